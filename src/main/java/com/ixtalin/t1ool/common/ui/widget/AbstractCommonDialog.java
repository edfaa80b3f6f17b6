/*
 * Builds one-off dialogs from fixed layouts and sends every button press to the two abstract
 * callbacks. onClickPositive receives an index: 0 for the first or only confirming button, 1 for
 * the second choice in the three-button layouts. onClickNegative covers the cancel buttons and the
 * second button of showCustomTwoChoice. Each show method creates a new Dialog on the stored
 * context, removes the title feature before setting content, binds texts and listeners by fixed
 * view ids and shows the dialog. Every listener calls its callback first and dismisses afterwards.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixtalin.t1ool.R;

public abstract class AbstractCommonDialog {
	/**
	 * Used as the owner of every dialog, so it must be a context that can show windows, such as an
	 * Activity.
	 */
	private Context context;
	public AbstractCommonDialog(Context context) {
		this.context = context;
	}
	
	public void showCustomMessage(String pTitle, String pMsg, String ok, String cancel) {
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		// requestWindowFeature has to come before setContentView, which is why this order repeats
		// in every method.
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.iphonestyle_okcanceldialogview);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(pMsg);
		((Button) lDialog.findViewById(R.id.ok)).setText(ok);
		((Button) lDialog.findViewById(R.id.cancel)).setText(cancel);
		((Button) lDialog.findViewById(R.id.cancel)).setPressed(true);
		((Button) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNegative();
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(0);
				lDialog.dismiss();
			}
		});
		lDialog.show();
	}
	
	/**
	 * Single-button alert; setCancelable(false) stops back from closing it, so only ok closes it,
	 * reporting onClickPositive(0).
	 */
	public void showCustomMessageOK(String pTitle, String pMsg, String ok) {
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.iphonestyle_okdialogview);
		((TextView) lDialog.findViewById(R.id.dialog_title)).setText(pTitle);
		((TextView) lDialog.findViewById(R.id.dialog_message)).setText(pMsg);
		((Button) lDialog.findViewById(R.id.ok)).setText(ok);
		((Button) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(0);
				lDialog.dismiss();
			}
		});
		lDialog.setCancelable(false);
		lDialog.show();
	}
	
	/**
	 * btn1 reports onClickPositive(0) and btn2 reports onClickNegative. Back or a touch outside
	 * closes the dialog without calling either callback.
	 */
	public void showCustomTwoChoice(String btn1, String btn2, String cancel) {
		final Dialog lDialog = new Dialog(context, R.style.NobackDialog);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.iphonestyle_choice);
		((Button) lDialog.findViewById(R.id.btn1)).setText(btn1);
		((Button) lDialog.findViewById(R.id.btn1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(0);
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.btn2)).setText(btn2);
		((Button) lDialog.findViewById(R.id.btn2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNegative();
				lDialog.dismiss();
			}
		});
		lDialog.setCanceledOnTouchOutside(true);
		lDialog.setCancelable(true);
		lDialog.show();
	}
	
	public void showQQStyleDialog(String btnText1, String btnText2, String cancel) {
		showQQStyleDialogWithTitle(null, btnText1, btnText2, cancel);
	}
	
	/**
	 * btn_1 reports onClickPositive(0), btn_2 onClickPositive(1) and btn_cancel onClickNegative;
	 * back closes the dialog with no callback.
	 */
	public void showQQStyleDialogWithTitle(String title, String btnText1, String btnText2, String cancel) {
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.layout_qq_style_dialog);
		// TextUtils.isEmpty treats null and "" alike, so for either the title view is left as the
		// layout declares it.
		if(!TextUtils.isEmpty(title)) {
			((TextView) lDialog.findViewById(R.id.dialog_title)).setText(title);
			lDialog.findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
		}
		((Button) lDialog.findViewById(R.id.btn_1)).setText(btnText1);
		((Button) lDialog.findViewById(R.id.btn_1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(0);
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.btn_2)).setText(btnText2);
		((Button) lDialog.findViewById(R.id.btn_2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(1);
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.btn_cancel)).setText(cancel);
		((Button) lDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNegative();
				lDialog.dismiss();
			}
		});
		lDialog.setCancelable(true);
		// The animation is set on the dialog's own window before show, so it applies when the
		// dialog appears.
		lDialog.getWindow().setWindowAnimations(R.style.StyleDialogAnim);
		lDialog.show();
	}

	/**
	 * Same layout, callback indices and animation as showQQStyleDialogWithTitle with no title.
	 */
	public void showQQDialogChooseType(String btnText1, String btnText2, String cancel) {
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.layout_qq_style_dialog);
		((Button) lDialog.findViewById(R.id.btn_1)).setText(btnText1);
		((Button) lDialog.findViewById(R.id.btn_1)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(0);
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.btn_2)).setText(btnText2);
		((Button) lDialog.findViewById(R.id.btn_2)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(1);
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.btn_cancel)).setText(cancel);
		((Button) lDialog.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNegative();
				lDialog.dismiss();
			}
		});
		lDialog.setCancelable(true);
		lDialog.getWindow().setWindowAnimations(R.style.StyleDialogAnim);
		lDialog.show();
	}
	
	/**
	 * A positive layoutID replaces the default layout. Whichever layout is used must hold ok and
	 * cancel views, since both are bound every time. Title and message are set only when non-null,
	 * so passing null lets a layout leave those views out.
	 */
	public void showCustomView(int layoutID, String pTitle, String pMsg, String ok, String cancel) {
		final Dialog lDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (layoutID > 0) {
			lDialog.setContentView(layoutID);
		} else {
			lDialog.setContentView(R.layout.iphonestyle_okdialogview);
		}
		if (pTitle != null)
			((TextView) lDialog.findViewById(R.id.dialog_title)).setText(pTitle);
		if (pMsg != null)
			((TextView) lDialog.findViewById(R.id.dialog_message)).setText(pMsg);
		
		((Button) lDialog.findViewById(R.id.ok)).setText(ok);
		((Button) lDialog.findViewById(R.id.cancel)).setText(cancel);
		
		((Button) lDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickNegative();
				lDialog.dismiss();
			}
		});
		((Button) lDialog.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickPositive(0);
				lDialog.dismiss();
			}
		});
		lDialog.show();
	}
	
	/**
	 * which is 0 or 1, as passed by the show methods above.
	 */
	public abstract void onClickPositive(int which);
	public abstract void onClickNegative();
}
