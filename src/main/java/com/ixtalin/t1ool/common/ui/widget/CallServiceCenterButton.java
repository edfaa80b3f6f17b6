/*
 * A LinearLayout that acts as a single button: it inflates layout_call_service_center as its child
 * and makes that child non-clickable, so taps reach the container. On click it passes its context
 * to UiTools.callToServiceCenter.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.utils.UiTools;

public class CallServiceCenterButton extends LinearLayout implements View.OnClickListener{

	private Context ctx = null;
	
	public CallServiceCenterButton(Context ctx) {
		super(ctx);
		this.ctx = ctx;
		init();
	}
	
	public CallServiceCenterButton(Context ctx,AttributeSet abs) {
		super(ctx,abs);
		this.ctx = ctx;
		init();
	}
	
	private void init(){
		setBackgroundResource(R.drawable.btn_orange2);
		setGravity(Gravity.CENTER);
		setClickable(true);
		View btnView = LayoutInflater.from(ctx).inflate(R.layout.layout_call_service_center, null);
		btnView.setClickable(false);
		addView(btnView);
		
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UiTools.callToServiceCenter(ctx);
	}

}
