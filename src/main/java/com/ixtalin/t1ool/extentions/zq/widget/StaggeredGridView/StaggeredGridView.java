package com.ixtalin.t1ool.extentions.zq.widget.StaggeredGridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A two-column grid of cells; its cells size themselves (STGVImageView).
 */
public class StaggeredGridView extends GridView {

    /** Told when the grid has been scrolled to its last cell. */
    public interface OnLoadmoreListener {
        void onLoadmore();
    }

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(2);
    }
}
