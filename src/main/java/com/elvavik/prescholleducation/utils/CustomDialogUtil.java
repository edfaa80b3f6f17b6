/*
 * Builds and shows an AlertDialog with a message and two buttons. Each button click calls the
 * matching listener method with the dialog, and the dialog closes itself after either button.
 */
package com.elvavik.prescholleducation.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog with a positive and a negative button that report to one listener.
 */
public class CustomDialogUtil {

	public interface CustomDialogListener {
		void onPositive(DialogInterface dialog);

		void onNegative(DialogInterface dialog);
	}

	/**
	 * listener is not checked for null, so a button click with a null listener throws
	 * NullPointerException. Back or a touch outside cancels the dialog without calling either
	 * method.
	 */
	public static void showCustomerDialog(Context context, String message, String positiveText,
			String negativeText, final CustomDialogListener listener) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onPositive(dialog);
					}
				}).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onNegative(dialog);
					}
				}).show();
	}
}
