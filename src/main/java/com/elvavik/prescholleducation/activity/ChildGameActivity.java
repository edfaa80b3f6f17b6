/*
 * Plays a web game in a WebView inside the shared activity frame. The launching intent supplies
 * the game link and name, and a missing or empty link falls back to a fixed address. The WebView
 * is paused and destroyed when the activity is destroyed.
 */
package com.elvavik.prescholleducation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvavik.prescholleducation.R;

public class ChildGameActivity extends CommonActivity {
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View view = mLayoutInflater.inflate(R.layout.activity_gamey, null);
        addContentView(view);
        
        // This generic title is replaced below by the game name from the intent.
        setTopTitle(getString(R.string.gamegame));
        setTopLeftBtnText(getString(R.string.back));

        webView = (WebView) findViewById(R.id.webview);

        // Returning true after loadUrl keeps every link the page follows inside this WebView
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        
        
        Intent intent = getIntent();
        String mInfoString = intent.getStringExtra("strHtml5Link");
        String strGameName = intent.getStringExtra("strGameName");
        
        setTopTitle(strGameName);

        // Both null and the empty string count as no link.
        if (mInfoString == null || mInfoString.equals(""))
        {
        	mInfoString = "http://h5.igamesky.cn/qigame/2048/index.html";
        }

        webHtml(mInfoString);
        
        showTopBar();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The view is paused before it is destroyed.
    	if (webView != null) {
    		webView.onPause();
    		webView.destroy();
    	}
    }

    final String mimeType = "text/html";
    final String encoding = "utf-8";

    /**
     * Any exception from loading or from the settings is printed and otherwise ignored.
     */
    private void webHtml(String mUrl) {
        try {
            webView.loadUrl(mUrl);
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
