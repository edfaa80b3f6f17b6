/*
 * Pair of empty-view setters, one public and one internal, for pull-to-refresh wrappers.
 */
package com.ixtalin.t1ool.common.ui.widget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
  void setEmptyViewInternal(View emptyView);

  void setEmptyView(View emptyView);
}
