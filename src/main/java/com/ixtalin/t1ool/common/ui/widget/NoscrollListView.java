/*
 * A ListView measured AT_MOST a very large height, so it grows to show every row instead of
 * scrolling inside its parent.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不进行循环的 ListView 主要用于在Adapter或者 Fragment中完全平铺显示所有项目
 */
public class NoscrollListView extends ListView {

	public NoscrollListView(Context context) {
		super(context);
	}

	public NoscrollListView(Context ctx, AttributeSet attr) {
		super(ctx, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting right by two keeps the size within the bits MeasureSpec reserves for a size.
		int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}
}
