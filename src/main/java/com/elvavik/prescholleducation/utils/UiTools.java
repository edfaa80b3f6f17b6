/*
 * Static UI helpers for activities. They set backgrounds across API levels, briefly disable views
 * against repeated taps, show toasts and simple alerts, show and hide the keyboard, and place the
 * cursor. They also build intents for calling, camera capture, gallery picking and cropping. The
 * crop intent writes its output to FileUtils.getTempFilePath, so it shares that external storage
 * location.
 */
package com.elvavik.prescholleducation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.prescholleducation.activity.R;
import com.ixtalin.t1ool.common.ui.widget.compileImg.CropImageUI;

import java.io.File;

public class UiTools {

    /**
     * Uses setBackgroundDrawable below API 16 (JELLY_BEAN) and setBackground from there on. It
     * returns quietly if context is null.
     */
    @SuppressLint("NewApi")
    public static void setViewBackground(Context context, View view, int drawableId) {
        if(context == null) return;
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            view.setBackgroundDrawable(context.getResources().getDrawable(drawableId)) ;
        }else{
            view.setBackground(context.getResources().getDrawable(drawableId));
        }
    }

    /**
     * delay the view to enable, we do this for avoid the user mal-oprate a lot of
     * time.
     *
     * @param view
     */
    public static void delayEnable(final View view) {
        // Uses a default delay of 300 ms.
        delayEnable(view, 300);
    }

    /**
     * delay the view to enable, we do this for avoid the user mal-oprate a lot of
     * time.
     *
     * @param view
     */
    public static void delayEnable(final View view, int timeInMillSecond) {
        // Disables the view at once and re-enables it after the delay through a Handler. new
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread.
        view.setEnabled(false);
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                view.setEnabled(true);
            }
        };
        h.sendEmptyMessageDelayed(0, timeInMillSecond);
    }

    public static void showToast(Context context, int msgId) {
        showToast(context, msgId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Long-duration variant of the string toast.
     */
    public static void showToast2(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Any duration other than LENGTH_LONG is shown as short. A null context is skipped, and
     * exceptions from building or showing the toast are printed, not thrown.
     */
    public static void showToast(Context context, int msgId, int time) {
        if(context!=null){
            try { 
                	Toast.makeText(context, msgId,
                            time == Toast.LENGTH_LONG ? Toast.LENGTH_LONG
                                    : Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the resource-id version, but without the null-context check; a failure is caught and
     * printed.
     */
    public static void showToast(Context context, String msg, int time) {
        try {
            Toast.makeText(
                    context,
                    msg,
                    time == Toast.LENGTH_LONG ? Toast.LENGTH_LONG
                            : Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a one-button dialog. The OK button has no listener, so it only closes the dialog. The
     * context should be an Activity so the dialog has a window to attach to.
     */
    public static void showSimpleAlert(String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showSimpleAlert(int resId, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(resId));
        builder.setPositiveButton(R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Acts only when the input method reports active. With a view it hides using that view's
     * window token; otherwise it calls hideSoftInputFromInputMethod with a null token.
     */
    public static void hideSoftInputWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (view != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            else
                imm.hideSoftInputFromInputMethod(null, 0);
        }

    }

    /**
     * Requests the keyboard with SHOW_FORCED for the given view, or passes null when no view is
     * given.
     */
    public static void showSoftInputWindow(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        else
            imm.showSoftInput(null, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Places the cursor after the last character; text that isn't Spannable is left unchanged.
     */
    public static void moveMarkerToLast(EditText input) {
        CharSequence text = input.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * make call to some phone num.
     *
     * @param context
     * @param num
     */
    public static void makeCall(Context context, String num) {
        // ACTION_CALL places the call directly instead of opening the dialer, which needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(
                Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:"
                + num);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * make help btn.
     *
     * @param activity
     * @param btn
     */
    public static void makeHelpButton(final Activity activity, View btn) {
        // Makes btn clickable, labels it if it is a TextView and shows it if hidden. On click it
        // opens the dialer with a fixed number; ACTION_DIAL only fills in the number, and the user
        // still places the call.
        if (!btn.isClickable())
            btn.setClickable(true);
        if (btn instanceof TextView) {
            ((TextView) btn).setText("帮助");

        }
        if (btn.getVisibility() == View.INVISIBLE
                || btn.getVisibility() == View.GONE) {
            btn.setVisibility(View.VISIBLE);
        }
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String customerServicePhone = "4001234567";
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + customerServicePhone));
                activity.startActivity(intent);
            }

        });
    }

    /**
     * Builds a capture intent that asks the camera to save the photo at tempPic through
     * EXTRA_OUTPUT, and also sets a return-data extra.
     */
    public static Intent getCameraIntent(String tempPic) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mImageCaptureUri = Uri
                .fromFile(new File(tempPic));
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                mImageCaptureUri);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Lets the user pick any image through ACTION_GET_CONTENT.
     */
    public static Intent getFileIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        return intent;
    }

    /**
     * Targets CropImageUI explicitly, with the source image as data, a fixed 1:1 aspect, the
     * requested output size, scaling on, and output to the temp file from FileUtils. Example:
     * width 200 and hight 200 request a 200x200 square crop.
     */
    public static Intent getCropImageIntent(Context context, Uri origin, int width, int hight, boolean drawBorder) {
        Intent intent = new Intent();
        intent.setClass(context, CropImageUI.class);
        intent.setType("image/*");
        intent.setData(origin);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", hight);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("drawBorder", drawBorder);
        intent.putExtra("output",
                Uri.fromFile(new File(FileUtils.getTempFilePath())));
        return intent;
    }
}
