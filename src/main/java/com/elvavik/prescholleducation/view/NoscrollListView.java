/*
 * A ListView that measures to the full height of all its rows instead of a bounded height, for
 * placing it inside another scrolling container.
 */
package com.elvavik.prescholleducation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoscrollListView extends ListView {
    
    public NoscrollListView(Context context) {
        super(context);
    }

    public NoscrollListView(Context ctx , AttributeSet attr){
        super(ctx,attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
        // it can carry; AT_MOST then lets the list report its whole content height.
        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,mExpandSpec);
    }
}
