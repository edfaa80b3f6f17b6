/*
 * Shows a full-screen translucent dialog that downloads an image from a URL and shows it in a
 * zoomable view, grown out from the view that opened it and shrunk back into it on close. onCreate
 * reads startView's position and size to build the opening and closing animations. onStart starts
 * the download and registers the show and dismiss listeners. While the image loads, the progress
 * bar is shown and the image is hidden. Once the bitmap arrives, the image plays the opening
 * animation. A tap on the image plays the closing animation, whose end dismisses the dialog, and a
 * failed load shows a toast and dismisses at once.
 */
package com.ixtalin.t1ool.extentions;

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

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.common.ui.widget.TouchImageView;
import com.ixtalin.t1ool.framework.asynctask.LoadableAsyncTask;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.http.download.ImageDownloader;
import com.ixtalin.t1ool.utils.UiTools;

public class ZoomImageDialog extends Dialog implements View.OnClickListener,DialogInterface.OnShowListener,DialogInterface.OnDismissListener{

	
	private Activity context;
	private String url;
	private TouchImageView zoomView;
	View startView;
	/**
	 * Shared by both animation sets, so opening and closing take the same time.
	 */
	private static int durationMillis = 200;
	private AnimationSet inAnimation;
	private AnimationSet outAnimation;
	private View progressbar;
	
	/**
	 * startView must be non-null because onCreate reads its window position and size; null is
	 * rejected here, right after the superclass constructor.
	 */
	public ZoomImageDialog(Activity context, String url,View startView) {
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		this.url = url;
		this.context = context;
		this.startView = startView;
		if (startView==null) {
			throw new RuntimeException("startView must not be null!");
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and taps outside close the dialog directly, without the closing animation
		// that a tap on the image plays.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.layout_zoom_dialog);
		zoomView = (TouchImageView)findViewById(R.id.image_zoom);
		progressbar = findViewById(R.id.progressbar);
		// The image must be clickable for onClick to run and start the closing animation.
		zoomView.setClickable(true);
		zoomView.setOnClickListener(this);
		//unfolding
		int[] location = new int[2]; 
		// The opening translation starts at startView's horizontal centre and top edge in window
		// coordinates and ends at the image's laid-out position.
		startView.getLocationInWindow(location);
		TranslateAnimation translate = new TranslateAnimation(location[0]+startView.getWidth()/2, 0f,
				location[1], 0f);
		int screenH = context.getResources().getDisplayMetrics().heightPixels;
		int screenW = context.getResources().getDisplayMetrics().widthPixels;
		ScaleAnimation scaleA = new ScaleAnimation(startView.getWidth()/(screenW*2), 1f,startView.getHeight()/(screenH*2), 1f);
		// The sets share one interpolator, and the duration set on each set is also applied to
		// both of its child animations.
		inAnimation = new AnimationSet(true);
		inAnimation.addAnimation(scaleA);
		inAnimation.addAnimation(translate);
		inAnimation.setDuration(durationMillis);
		
		//closing
		TranslateAnimation translate1 = new TranslateAnimation(0f, location[0]+startView.getWidth()/2,
				0f, location[1]);
		ScaleAnimation scaleA2 = new ScaleAnimation(1f,startView.getWidth()/(screenW*2), 1f,startView.getHeight()/(screenH*2));
		outAnimation = new AnimationSet(true);
		outAnimation.addAnimation(scaleA2);
		outAnimation.addAnimation(translate1);
		outAnimation.setDuration(durationMillis);
		outAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Dismissing only when the closing animation ends keeps the shrink visible;
				// dismissing in onClick would cut it off.
				ZoomImageDialog.this.dismiss();
			}
		});
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so a dialog shown again downloads the image again.
		loadImage();
		setOnShowListener(this);
		setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		zoomView.startAnimation(outAnimation);
		
	}
	
	
	
	/**
	 * 从网络加载图片
	 */
	private void loadImage(){
		// Nothing is loaded without a URL, or before onCreate has found the image view.
		if(TextUtils.isEmpty(url) || zoomView==null){
			return;
		}
		LoadableAsyncTask<Void, Void, Bitmap> loadTask = new LoadableAsyncTask<Void, Void, Bitmap>(context, 0, 0, false, false, false) {

			@Override
			protected Bitmap doBackgroudJob() throws Exception {
				// The screen width is passed as both size limits for the download.
				int maxW = context.getResources().getDisplayMetrics().widthPixels;
				return ImageDownloader.getInstance(context).downloadFromHttp(context, url, zoomView, maxW, maxW);
			}

			@Override
			protected void doPostJob(Exception e, Bitmap result) throws Exception {
				// A recycled bitmap cannot be drawn, so it is treated as a failure.
				if(result !=null && !result.isRecycled()){
					zoomView.setImageBitmap(result);
					zoomView.setScaleType(ImageView.ScaleType.FIT_CENTER);

					progressbar.setVisibility(View.GONE);
					zoomView.setVisibility(View.VISIBLE);
					zoomView.startAnimation(inAnimation);
				}
				else {
					// Reached when the bitmap came back recycled but no exception was raised.
					if(e == null && result != null){
						UiTools.showToast(activity.get(), "加载失败");
						ZoomImageDialog.this.dismiss();
					} else if(e instanceof ResultException) {
						ZoomImageDialog.this.dismiss();
						UiTools.showToast(activity.get(), "加载失败");
					} else {
						// Any other exception is thrown back to the task framework.
						throw e;
					}
				}
			}

			@Override
			protected void dealUnhandleException(Exception e) {
				UiTools.showToast(activity.get(), "加载失败");
				ZoomImageDialog.this.dismiss();
			}
		};
		loadTask.execute();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// The image stays hidden until doPostJob shows it with the opening animation.
		progressbar.setVisibility(View.VISIBLE);
		zoomView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Resets the views to the loading state.
		progressbar.setVisibility(View.GONE);
		zoomView.setVisibility(View.INVISIBLE);
	}
	
	
}
