/*
 * Static helpers that give screens uniform ways to set backgrounds, show toasts, alerts and a
 * tap-to-close image dialog, toggle the soft keyboard, move the cursor, start phone calls, wire a
 * help button, and build Intents for the camera, image picking and cropping. No state is kept
 * between calls. The toast overloads differ in null handling: the int-resource overloads and the
 * short String overload skip a null Context, while the String-plus-duration overload relies only
 * on its try/catch. The three crop builders request a 1:1 aspect and send the result to a file
 * path obtained from FileUtils.
 */
package com.ixtalin.t1ool.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.compileImg.ActCropImage;
import com.ixtalin.t1ool.common.ui.widget.compileImg.CropImageUI;
import com.ixtalin.t1ool.model.Cookies;

import java.io.File;

/**
 * 简单的UI方面的工具函数，用以UI上的各种统一
 *
 */
public class UiTools {

    /**
     * setBackground exists only from API 16 (Jelly Bean), so older levels use
     * setBackgroundDrawable. A null Context makes the call do nothing.
     */
    @SuppressLint("NewApi")
    public static void setViewBackground(Context ctx, View view, int resId) {
        if (ctx != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(ctx.getResources().getDrawable(resId));
            } else {
                view.setBackground(ctx.getResources().getDrawable(resId));
            }
        }
    }

    /**
     * 把view设置为不可控状态，在300ms后自动可控
     *
     * @param view 控件
     */
    public static void delayEnable(final View view) {
        delayEnable(view, 300);
    }

    /**
     * 把view设置为不可控状态，在指定毫秒后自动可控
     *
     * @param view              控件
     * @param timeInMillSecond
     */
    public static void delayEnable(final View view, int timeInMillSecond) {
        // Disables the view right away. The no-argument Handler binds to the calling thread's
        // Looper, so this must be called on a thread that has one, normally the UI thread, and
        // that is where re-enabling happens.
        view.setEnabled(false);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                view.setEnabled(true);
            }
        };
        // The message's what value is irrelevant: handleMessage re-enables the view for any
        // message.
        handler.sendEmptyMessageDelayed(0, timeInMillSecond);
    }

    /**
     * 显示Toast信息
     *
     * @param msgRes   信息内容，内容类型为字符串资源如 R.string.*
     */
    public static void showToast(Context ctx, int msgRes) {
        showToast(ctx, msgRes, Toast.LENGTH_SHORT);
    }

    /**
     * 显示Toast信息
     *
     * @param text 信息内容， 内容类型为字符串
     */
    public static void showToast(Context ctx, String text) {
        if (ctx != null) {
            showToast(ctx, text, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示Toast信息
     *
     * @param msgRes   信息内容，内容类型为字符串资源如 R.string.*
     * @param duration 显示持续时间,常量参见Toast
     */
    public static void showToast(Context ctx, int msgRes, int duration) {
        if (ctx != null) {
            try {
                // Any duration other than LENGTH_LONG is mapped to LENGTH_SHORT, so passing 5000
                // shows a short toast.
                Toast.makeText(ctx, msgRes, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Failures from makeText or show, such as an unknown resource id, are printed
                // rather than thrown to the caller.
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示Toast信息
     *
     * @param text     信息内容， 内容类型为字符串
     * @param duration 显示持续时间,常量参见Toast
     */
    public static void showToast(Context ctx, String text, int duration) {
        try {
            // Same mapping of duration as the resource overload, but with no null check on ctx
            // first.
            Toast.makeText(ctx, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置自定义Toast
     *
     * @param ctx
     * @param text 显示的文本
     */
    public static void showCustomToast(Context ctx, String text) {
        Toast toast = new Toast(ctx);
        // Inflated with no parent. The layout must contain a TextView with id tv_content for the
        // text to be set.
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_custom_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setText(text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(2500);
        toast.setView(view);
        toast.show();
    }

    /**
     * 标准弹窗，只有一个确认按钮
     *
     * @param msg 信息内容，内容类型为字符串
     * @param ctx
     */
    public static void showSimpleAlert(String msg, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(msg);
        // A null listener means the button only dismisses the dialog.
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    /**
     * 标准弹窗，只有一个确认按钮
     *
     * @param msgRes 信息内容，内容类型为字符串的ID
     * @param ctx
     */
    public static void showSimpleAlert(int msgRes, Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Resolves the resource through ctx, so ctx must not be null here.
        builder.setMessage(ctx.getString(msgRes));
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param v 隐藏v所对应的键盘， 可以为空
     */
    public static void hideSoftInputWindow(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing while the input method manager reports itself inactive.
        if (imm.isActive()) {
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } else {
                // Without a view there is no window token, so the token-less call is made with
                // null.
                imm.hideSoftInputFromInputMethod(null, 0);
            }
        }
    }

    /**
     * 显示虚拟键盘
     *
     * @param v 显示v所对应的键盘
     */
    public static void showSoftInputWindow(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            imm.showSoftInput(null, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 将光标移动到最后
     *
     * @param v 输入框
     */
    public static void moveMarkerToLast(EditText v) {
        CharSequence text = v.getText();
        // Only Spannable text can hold a selection. Setting the selection at length puts the
        // cursor after the last character, for example index 5 for five characters.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 呼叫服务中心
     *
     * @param ctx
     */
    public static void callToServiceCenter(Context ctx) {
        // ACTION_CALL places the call directly, which requires the CALL_PHONE permission. No
        // FLAG_ACTIVITY_NEW_TASK is added, so ctx should be an Activity.
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The number comes from Cookies and is appended after tel: as is.
        Uri data = Uri.parse("tel:" + Cookies.getServiceCenterPhoneNumber());
        intent.setData(data);
        ctx.startActivity(intent);
    }

    /**
     * 呼叫指定人
     *
     * @param ctx
     */
    public static void makeCall(Context ctx, String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        // The number is appended after tel: without escaping, and the same permission and Context
        // rules apply as for the service-center call.
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        ctx.startActivity(intent);
    }


    /**
     *  显示一张无边框的点击可关闭的图片
     * @param activity
     */
    public static void showImageDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.NoFrameDialog);
        dialog.getWindow().addFlags(Window.FEATURE_NO_TITLE);
        // Tapping outside the dialog closes it, and the click listener below closes it when the
        // image is tapped.
        dialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout's root must be an ImageView for this cast to succeed.
        ImageView view = (ImageView) inflater.inflate(R.layout.layout_image_view, null);
        view.setImageResource(R.drawable.ic_launcher);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     *  根据Activity 集成的帮助按钮
     * @param activity
     */
    public static void makeHelpButton(final Activity activity, View view) {
        // Forces the view to be clickable, labeled and visible so the help action works whatever
        // state the layout left it in.
        if (!view.isClickable()) {
            view.setClickable(true);
        }
        if (view instanceof TextView) {
            ((TextView) view).setText("帮助");
        }
        if (view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String customerServicePhone = "4000000000";
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerServicePhone));
                activity.startActivity(intent);

            }
        });
    }

    /**
     * 打开系统相机
     * @param tempPic
     * @return
     */
    public static Intent getCameraIntent(String tempPic){
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT asks the camera app to write the full-size photo to tempPic, which the
        // caller reads after the result comes back.
        Uri mImageCaptureUri = Uri.fromFile(new File(tempPic));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        intent.putExtra("return-data", true);
        return intent;
    }
    /**
     * 打开文件浏览器选择一张图片
     * @return
     */
	public static Intent getFileIntent(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
		intent.setType("image/*"); 
		return intent;
	}
    /**
     * 裁剪图片使用的Intent
     * @param context
     * @param photoPathUri
     * @param width
     * @param hight
     * @return
     */
	public static Intent getCropImageIntent(Context context,Uri photoPathUri,int width,int hight,boolean drawBorder) {
		// Explicit Intent to CropImageUI. The extras below are the keys that activity is expected
		// to read.
		Intent intent = new Intent();
		intent.setClass(context, CropImageUI.class);
		intent.setDataAndType(photoPathUri, "image/*");
		
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", hight);
		
		// An aspect of 1 by 1 asks for a square crop, while outputX and outputY carry the
		// requested width and height.
		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("drawBorder", drawBorder);
		// The cropped result is directed to the file path returned by FileUtils.getTempFilePath.
		intent.putExtra("output",
                Uri.fromFile(new File(FileUtils.getTempFilePath())));

		return intent;
	}

	/**
	 * 裁剪图片使用的Intent
	 * @param context
	 * @param photoPathUri
	 * @param width
	 * @param hight
	 * @return
	 */
	public static Intent getCropImageIntent2(Context context,Uri photoPathUri,int width,int hight,boolean drawBorder) {
		// Builds the same target and extras as getCropImageIntent.
		Intent intent = new Intent();
		intent.setClass(context, CropImageUI.class);
		intent.setDataAndType(photoPathUri, "image/*");

		intent.putExtra("outputX", width);
		intent.putExtra("outputY", hight);

		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("drawBorder", drawBorder);
		intent.putExtra("output",
				Uri.fromFile(new File(FileUtils.getTempFilePath())));

		return intent;
	}
    /**
     * Unlike the other two builders, this one targets ActCropImage and writes to the path that
     * FileUtils.getIdentityFilePath derives from fileName.
     */
    public static Intent getCropImageIntentWithPath(Context context,Uri photoPathUri,int width,int hight,boolean drawBorder,String fileName) {
        Intent intent = new Intent();
        intent.setClass(context, ActCropImage.class);
        intent.setDataAndType(photoPathUri, "image/*");
		
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", hight);
		
		intent.putExtra("aspectX",1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("drawBorder", drawBorder);
		intent.putExtra("output",
                Uri.fromFile(new File(FileUtils.getIdentityFilePath(fileName))));

		return intent;
	}
}
