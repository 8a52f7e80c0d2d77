/*
 * Shows one of the bundled HTML pages, chosen by the list position that AssitFixListActivity sends
 * under POSITION. Links open inside the same WebView, and Back steps through page history before
 * closing the activity.
 */
package com.draberia.toolsactivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draberia.R;
import com.draberia.base.BaseAcivityWithTitle;

/**
 * @ClassName: AssistFixDutyActivity
 * @Description: 服务中的辅助定责, 这个Activity负责展示辅助定责的，具体事项
 */
public class AssistFixDutyActivity extends BaseAcivityWithTitle{
	private WebView mWebView;
	
	@Override
	public void onCreate(Bundle bundle) {
		initId(R.layout.webview);
		super.onCreate(bundle);
		setTileName("辅助定责");
		setRightBtnGone();
		Intent intent = getIntent();
		// Position 0 loads dz1.html, and so on; with no extra the default -1 gives dz0.html.
		int pos = intent.getIntExtra(AssitFixListActivity.POSITION, -1);
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.setHorizontalScrollBarEnabled(false);//水平滚动条不显示
		mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
		mWebView.setWebViewClient(new WebViewClient() {
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	mWebView.loadUrl(url);
	            return true;
	        }
	    });
		mWebView.loadUrl("file:///android_asset/dz"+(pos+1)+".html");
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both paths consume the Back key: it goes back one page if there is history, and
        // otherwise finishes.
        if( keyCode==KeyEvent.KEYCODE_BACK) {
        	if(mWebView.canGoBack()) {
        		mWebView.goBack();//返回上一页
                return true;
            }
            else{
            	finish();//退出Activity
            	return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
  
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // The WebView is hidden and then destroyed after the activity's own teardown.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
    }
}
