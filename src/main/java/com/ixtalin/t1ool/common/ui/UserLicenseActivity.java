/*
 * Shows the user agreement from the bundled asset user_license.html in a WebView, under a titled
 * header whose left image button closes the screen.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

/**
 * 用户协议界面
 *
 */
public class UserLicenseActivity extends CommonActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_license);
        findViewById(R.id.btn_title_left_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_license);
        mWebView = (WebView) findViewById(R.id.wv_license);
        mWebView.loadUrl("file:///android_asset/user_license.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before mWebView was assigned. The WebView is paused
        // before destroy() releases it.
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.destroy();
        }
    }
}
