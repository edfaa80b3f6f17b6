/*
 * Full-screen translucent dialog that zooms an image out from a tapped view. On start it downloads
 * the image at url in the background. When the bitmap arrives it shows it in a TouchImageView with
 * a scale-and-slide animation anchored at startView's position in the window. Tapping the image
 * runs the reverse animation, whose end listener dismisses the dialog. A progress bar shows while
 * loading, and a failed load shows a toast and dismisses.
 */
package com.elvavik.prescholleducation.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.framework.asynctask.LoadableAsyncTask;
import com.elvavik.prescholleducation.framework.exception.ResultException;
import com.elvavik.prescholleducation.network.http.ImageDownloader;
import com.ixtalin.t1ool.common.ui.widget.TouchImageView;

/**
 * 缩放显示图片的Dialog
 */
public class ZoomImageDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    /**
     * Activity used for resources, the image download and the load task.
     */
    private Activity context;
    /**
     * Anchor view the zoom starts from and returns to; onCreate reads its position and size.
     */
    View startView;
    private String url;// 图片path

    /**
     * zoom expand and fold speed. in milliseconds
     */
    private static int durationMillis = 200;

    private TouchImageView zoomView;
    private AnimationSet inAnimation;
    private AnimationSet outAnimation;
    private View progressbar;

    /**
     * The translucent no-title theme keeps the activity visible behind the image. A null startView
     * throws here because onCreate depends on it.
     */
    public ZoomImageDialog(Activity context, String url, View startView) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.url = url;
        this.context = context;
        this.startView = startView;
        if (startView == null) {
            throw new RuntimeException("startView must not be null!");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_zoom_dialog_lib);
        zoomView = (TouchImageView) this
                .findViewById(R.id.image_zoom);
        progressbar = findViewById(R.id.progressbar);
        zoomView.setClickable(true);
        zoomView.setOnClickListener(this);

        // Fills [x, y] with startView's top-left corner in its window; both animations are built
        // from this one reading, taken when the dialog is created.
        int[] location = new int[2];
        startView.getLocationInWindow(location);

        // scale in
        TranslateAnimation translate = new TranslateAnimation(
                location[0] + startView.getWidth() / 2, 0, location[1], 0);
        final int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ScaleAnimation scale = new ScaleAnimation(
                startView.getWidth() / (screenWidth * 2),
                1.0f,
                startView.getHeight() / (screenHeight * 2),
                1.0f);
        // The in-set slides from an offset of the anchor's horizontal centre and top edge back to
        // the resting place while scaling to full size. Example: an anchor at x=100, y=300 that is
        // 80 px wide starts 140 px right and 300 px down. true makes both parts share one
        // interpolator, and the set runs for durationMillis (200 ms).
        inAnimation = new AnimationSet(true);
        inAnimation.addAnimation(scale);
        inAnimation.addAnimation(translate);
        inAnimation.setDuration(durationMillis);


        // scale out
        TranslateAnimation translateOut = new TranslateAnimation(0,
                location[0] + startView.getWidth() / 2, 0, location[1]);
        ScaleAnimation scaleOut = new ScaleAnimation(1.0f,
                startView.getWidth() / (screenWidth * 2),
                1.0f,
                startView.getHeight() / (screenHeight * 2));

        // Mirror of the in-set: shrinks and slides back toward the anchor.
        outAnimation = new AnimationSet(true);
        outAnimation.addAnimation(scaleOut);
        outAnimation.addAnimation(translateOut);
        outAnimation.setDuration(durationMillis);

        // Dismissal waits for the fold animation to finish, so onClick only has to start it.
        outAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ZoomImageDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadImage();// 加载大图片
        // Registers the dialog as its own show and dismiss listener; those callbacks toggle the
        // progress bar and image visibility.
        this.setOnShowListener(this);
        this.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // Starts the fold animation; the dialog is dismissed from that animation's end listener.
        zoomView.startAnimation(outAnimation);
    }

    private void loadImage() {

        // Nothing loads for an empty url or before onCreate has found the image view.
        if (TextUtils.isEmpty(url) || zoomView == null)
            return;
        new LoadableAsyncTask<Void, Void, Bitmap>(context, 0, 0, false, false, false) {

            protected Bitmap doBackgroudJob() throws Exception {
                // Requests the image sized to the screen width in both dimensions.
                int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
                Bitmap bitmap = ImageDownloader.getInstance(context)
                        .downloadFromHttp(context, url, zoomView,
                                mScreenWidth, mScreenWidth);
                return bitmap;
            };

            ;

            @Override
            protected void doPostJob(Exception ex, Bitmap result)
                    throws Exception {
                // A usable bitmap is shown fit-to-centre, the progress bar is hidden and the
                // zoom-in starts.
                if (result != null && !result.isRecycled()) {
                    zoomView.setImageBitmap(result);
                    zoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    progressbar.setVisibility(View.GONE);
                    zoomView.setVisibility(View.VISIBLE);
                    zoomView.startAnimation(inAnimation);
                } else if (ex == null && result != null) {
                    UiTools.showToast(activity.get(),
                            "加载失败");
                    ZoomImageDialog.this.dismiss();
                } else if (ex instanceof ResultException) {
                    ZoomImageDialog.this.dismiss();
                    UiTools.showToast(activity.get(),
                            "加载失败");
                } else
                    throw ex;
            }

            // Exceptions the task routes here get the same treatment: a toast, then dismiss.
            protected void dealUnhandleException(Exception e) {
                UiTools.showToast(activity.get(),
                        "加载失败");
                ZoomImageDialog.this.dismiss();
            };

        }.execute();

    }

    /**
     * While loading, the progress bar is shown and the image view keeps its space but stays
     * invisible.
     */
    public void onShow(DialogInterface dialog) {
        progressbar.setVisibility(View.VISIBLE);
        zoomView.setVisibility(View.INVISIBLE);
    }

    /**
     * Resets both views on dismiss so the progress bar is gone and the image hidden.
     */
    public void onDismiss(DialogInterface dialog) {
        progressbar.setVisibility(View.GONE);
        zoomView.setVisibility(View.INVISIBLE);
    }
}
