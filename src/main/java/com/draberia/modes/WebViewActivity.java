/*
 * Displays a web page in a zoomable WebView under the shared title bar. The address comes from the
 * launching Intent's EXTRAL_URL extra, and the view is torn down in onDestroy.
 */
package com.draberia.modes;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

public class WebViewActivity extends BaseAcivityWithTitle{

	private WebView mWebView;
	private int screenWidth ;
	private int screenHeight ;
	private float dmDensity;
	/**
	 * Intent extra key under which callers pass the address to load.
	 */
	public static final String EXTRAL_URL = "Url";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id goes to the base class before super.onCreate, and the webview lookup below
		// depends on that layout.
		super.initId(R.layout.webview);
		
		super.onCreate(savedInstanceState);
		mRight.setVisibility(View.GONE);
		getDefaultDisPlay();
		mWebView = (WebView) findViewById(R.id.webview);
		 mWebView.getSettings().setBuiltInZoomControls(true);

		 WebSettings ws = mWebView.getSettings();

		 mWebView.getSettings().setSupportZoom(true);
		 // A wide viewport together with zoom lets a page laid out for a wide screen render at its
		 // own width while the user zooms.
		 ws.setUseWideViewPort(true);
		 
		 String url = getIntent().getStringExtra(EXTRAL_URL);
		 
		 Log.d("test", "EXTRAL_URL"+EXTRAL_URL);

		mWebView.loadUrl(url);
	}
	
	/**
	 * Reads the default display's pixel width, height and density into the fields and logs each
	 * value.
	 */
	private void getDefaultDisPlay(){
		DisplayMetrics dm = new DisplayMetrics();
		 getWindowManager().getDefaultDisplay().getMetrics(dm);
		 screenWidth = dm.widthPixels;
		 Log.d("test", "screenWidth"+screenWidth);

		 screenHeight = dm.heightPixels;
		 Log.d("test", "screenHeight"+screenHeight);

		 dmDensity = dm.density;
		 Log.d("test", "dmDensity"+dmDensity);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers an onCreate that ended before the view was found.
		if(mWebView!=null){
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}
	}

}
