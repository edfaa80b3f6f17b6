/*
 * Callback contract a wheel picker uses to get item views, an empty placeholder view and the item
 * count, and to watch data changes.
 */
package com.ixtalin.t1ool.common.ui.widget.locselector.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
  View getItem(int index, View convertView, ViewGroup parent);

  int getItemsCount();

  View getEmptyItem(View convertView, ViewGroup parent);

  void registerDataSetObserver(DataSetObserver observer);

  void unregisterDataSetObserver(DataSetObserver observer);
}
