// Stand-in for the Hikvision demo's UtilAudioPlay: plays a raw sound resource once.
package com.util;

import android.content.Context;
import android.media.MediaPlayer;

public class UtilAudioPlay {

	public static void playAudioFile(Context context, int rawId) {
		try {
			MediaPlayer player = MediaPlayer.create(context, rawId);
			if (player != null) {
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				player.start();
			}
		} catch (RuntimeException e) {
			// no sound: the snapshot itself is kept
		}
	}
}
