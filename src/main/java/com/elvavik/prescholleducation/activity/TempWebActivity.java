/*
 * Shows a web page whose address and title arrive as the intent extras "url" and "title", under
 * the shared top bar. While the first page loads, a progress dialog is shown. The nested client
 * closes it when a page finishes, and the back key closes it early and stops loading. Links
 * followed in the page open in the same WebView, which is destroyed with the activity.
 */
package com.elvavik.prescholleducation.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class TempWebActivity extends CommonActivity {

	private ProgressDialog progressBar;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View view = mLayoutInflater.inflate(R.layout.activity_tempweb, null);
		addContentView(view);
		
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);// 打开插件
		mWebView.getSettings().setJavaScriptEnabled(true);// 打开javascript脚本
		mWebView.setWebChromeClient(new WebChromeClient() {
		});
		
		Intent intent = getIntent();
		String targetURL = "";
		String title = "";
		if(intent!=null) {
			targetURL = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			if (!TextUtils.isEmpty(targetURL)) {
				progressBar = ProgressDialog.show(this, title, "加载中，请稍等片刻...");
				// The client is attached only after progressBar is set, so onPageFinished never
				// sees it null; with an empty URL both stay unset.
				mWebView.setWebViewClient(new MyWebViewClient());
				mWebView.loadUrl(targetURL);
			}else {
				Toast.makeText(TempWebActivity.this, "URL为空", Toast.LENGTH_SHORT).show();
			}
		}

		setTopTitle(title);
		showTopBar();
		hideTopRightBtn();
    }
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(mWebView != null) {
    		mWebView.onPause();
    		mWebView.destroy();
    	}
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the dialog is up, back cancels the load and consumes the key instead of leaving
		// the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
			if(progressBar != null && progressBar.isShowing()){
				mWebView.stopLoading();
				try {
					progressBar.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
			
		} 
		return super.onKeyDown(keyCode, event);
	}

	
	
	private class MyWebViewClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            // Returning true after loading the URL here keeps navigation inside this WebView.
            return true;
        }

        public void onPageFinished(WebView view, String url) {
        	// This runs for every finished page, including later navigations, so the check skips
        	// an already closed dialog.
        	if(progressBar.isShowing()) {
        		try {
        			progressBar.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        }
    }
}
