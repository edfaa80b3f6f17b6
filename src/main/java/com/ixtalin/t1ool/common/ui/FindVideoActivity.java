/*
 * Reuses the parent web screen and moves the link from the video_url extra to url.
 */
package com.ixtalin.t1ool.common.ui;

import android.os.Bundle;

/**
 * Opens the link of a Find banner (extra "video_url"), a page or a video, in the web view of
 * ViewWebContentActivity.
 */
public class FindVideoActivity extends ViewWebContentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so the extra is already in place whenever the parent reads
        // the intent.
        getIntent().putExtra("url", getIntent().getStringExtra("video_url"));
        super.onCreate(savedInstanceState);
    }
}
