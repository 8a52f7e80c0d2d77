/*
 * Shows an online-insurance web page in a WebView. onCreate configures the WebView and loads a
 * fixed address. A private WebViewClient keeps followed links inside the same WebView, so they
 * build up its history. Back walks that history before closing the screen, and onDestroy hides and
 * destroys the WebView.
 */
package com.draberia.toolsactivities;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

public class InsureMainActivity extends BaseAcivityWithTitle{

	private WebView mWebView;
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.initId(R.layout.insure_main);
		super.onCreate(savedInstanceState);
		super.setTileName("网上投保");
		super.setRightBtnGone();
		
		mWebView = (WebView) findViewById(R.id.insure_webview);
		String url = "http://insure.example/ebswap/intentionx/selArea.jsp?kindName=1&risk";
	    mWebView.getSettings().setJavaScriptEnabled(true);
	    mWebView.getSettings().setSaveFormData(true);
	    mWebView.getSettings().setBuiltInZoomControls(true);    
	    mWebView.getSettings().setSupportZoom(true); 
	    DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // setInitialScale takes a percentage, so density 2.0 gives 200 and density 1.5 gives 150.
	    // The int cast truncates, so density 1.33 gives 133.
	    mWebView.setInitialScale((int)(100*dm.density));

	    mWebView.setWebViewClient(new MyWebViewClient());
	    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    mWebView.loadUrl(url);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       // While the WebView has history, Back returns to the previous page, and only on the
	       // first page does it finish the activity. Returning true consumes the key, so the base
	       // class never handles Back, while other keys fall through to it.
	       if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    		if(mWebView.canGoBack())
	    		{
	    			mWebView.goBack();  
	    		}
	    		else
	    		{
	    			finish();
	    		}
	             return true;
	         }
	       else
	       {
	    	   return super.onKeyDown(keyCode, event);	
	       }
	    }
    
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	if(mWebView != null){
    		mWebView.setVisibility(View.GONE);
        	mWebView.destroy();
    	}
    }
    
    private class MyWebViewClient extends WebViewClient{
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url){
    		view.loadUrl(url);
    		return true;
    	}
    	@Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
        }
    	
    	@Override
    	public void onPageFinished(WebView view, String url){//页面加载完
    		
    	}
    }
}
