/*
 * Displays the page named by the "url" intent extra under the "title" extra. The WebView has
 * JavaScript enabled, no caching and a plain WebViewClient, and the title bar's left image button
 * closes the screen.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

public class ViewWebContentActivity extends CommonActivity {

    private WebView mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_web_content);

        mView = (WebView) findViewById(R.id.webview);

        final String title = getIntent().getStringExtra("title");
        final String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        findViewById(R.id.btn_title_left_img).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_title_left_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        WebSettings webSettings = mView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // With a WebViewClient set, link navigation stays inside this WebView instead of being
        // handed to another app.
        mView.setWebViewClient(new WebViewClient());

        mView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is paused and then destroyed so it releases its resources with the activity.
        if (mView != null) {
            mView.onPause();
            mView.destroy();
        }
    }

}
