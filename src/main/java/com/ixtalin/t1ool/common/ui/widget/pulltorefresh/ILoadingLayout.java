/*
 * Setters a pull-to-refresh header or footer exposes for its pull, release and refreshing labels,
 * last-updated text, typeface and loading image.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
  void setPullLabel(CharSequence pullLabel);

  void setRefreshingLabel(CharSequence refreshingLabel);

  void setReleaseLabel(CharSequence releaseLabel);

  void setTextTypeface(Typeface tf);

  void setLoadingDrawable(Drawable imageDrawable);

  void setLastUpdatedLabel(CharSequence label);
}
