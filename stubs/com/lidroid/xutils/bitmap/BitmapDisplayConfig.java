// Stand-in for xUtils 2's BitmapDisplayConfig: the display settings handed to load callbacks;
// the app reads none of them, so it has no members.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
