package com.ixtalin.t1ool.common.ui;

/**
 * Shows the web page of a banner or task link (extra "url"); the page is shown as
 * ViewWebContentActivity shows it, with no title.
 */
public class BannerLinkActivity extends ViewWebContentActivity {
}
