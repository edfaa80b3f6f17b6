// Stand-in for the Hikvision demo's LiveControl, the camera's live player. No device or decoder is
// behind it: an rtsp:// address plays as a reachable device would (state 2, messages 10000 and 10002)
// and shows a plain frame; any other address fails with 10006. Capture writes the plain frame as a
// JPEG file; audio is accepted while playing.
package com.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

public class LiveControl {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAYING = 2;
	private static final int FRAME_COLOR = 0xff37474f;

	private LiveCallBack callBack;
	private volatile int state = STATE_IDLE;
	private String url;
	private String user;
	private SurfaceView surface;
	private boolean audio;

	public void setLiveCallBack(LiveCallBack callBack) {
		this.callBack = callBack;
	}

	public int getLiveState() {
		return state;
	}

	public void setLiveParams(String url, String user, String password) {
		this.url = url;
		this.user = user;
	}

	public void startLive(final SurfaceView view) {
		if (url == null || !url.startsWith("rtsp://")) {
			message(10006);
			return;
		}
		surface = view;
		state = STATE_PLAYING;
		view.post(new Runnable() {
			public void run() {
				view.setBackgroundColor(FRAME_COLOR);
			}
		});
		message(10000);
		message(10002);
	}

	public void stop() {
		if (state == STATE_IDLE) {
			return;
		}
		state = STATE_IDLE;
		audio = false;
		final SurfaceView view = surface;
		if (view != null) {
			view.post(new Runnable() {
				public void run() {
					view.setBackgroundColor(Color.BLACK);
				}
			});
		}
		message(10003);
	}

	public boolean startAudio() {
		audio = state == STATE_PLAYING;
		return audio;
	}

	public void stopAudio() {
		audio = false;
	}

	/** Writes the current (plain) frame to dirPath/fileName; refused (10010) when not playing. */
	public boolean capture(String dirPath, String fileName) {
		if (state != STATE_PLAYING) {
			message(10010);
			return false;
		}
		File dir = new File(dirPath);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			message(10008);
			return false;
		}
		Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		canvas.drawColor(FRAME_COLOR);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTextSize(18);
		canvas.drawText(user == null ? "" : user, 12, 28, paint);
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			message(10009);
			return false;
		}
	}

	private void message(int code) {
		if (callBack != null) {
			callBack.onMessageCallback(code);
		}
	}
}
