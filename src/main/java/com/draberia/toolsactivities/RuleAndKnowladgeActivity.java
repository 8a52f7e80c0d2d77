/*
 * Shows a titled WebView page whose source comes from the launching intent: a bundled asset named
 * by html_name, else the twitter_url address, else an empty URL. Links open inside the same
 * WebView, Back moves through its history before closing the screen, and the WebView is destroyed
 * along with the activity.
 */
package com.draberia.toolsactivities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

/**
 * 规则 Activity
 * 
 */
public class RuleAndKnowladgeActivity extends BaseAcivityWithTitle {

	WebView mWebView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Extras must be supplied by the caller; without them bundle is null and the getString
		// calls throw.
		Bundle bundle = getIntent().getExtras();
		String html_file = bundle.getString("html_name");
		String title = bundle.getString("title");

		super.initId(R.layout.rule_knowladge_webview);
		super.onCreate(savedInstanceState);
		super.setTileName(title);
		super.setRightBtnGone();

		mWebView = (WebView) findViewById(R.id.default_webview);
		mWebView.setWebViewClient(new MyWebViewClient());

		String url = "";
		if (html_file != null) {
			url = "file:///android_asset/" + html_file;
		} else {
			String twitter = bundle.getString("twitter_url");
			if (twitter != null) {
				url = twitter;
			}
		}
		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSaveFormData(true);
		mWebView.getSettings().setBuiltInZoomControls(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.destroy();
		}

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this WebView and reported as handled, so links stay in
			// the app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView webview, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through page history first and closes the activity only when there is
			// none; the key is consumed either way.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
