/*
 * Plays a sound resource once at half volume on the music stream, using a new SoundPool for each
 * call and starting playback from the load-complete callback.
 */
package com.ixtalin.t1ool.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixtalin.t1ool.common.ui.widget.OnLoadCompleteListener;

public class SoundUtil {

	public static void playFinishSound(Context context,int soundResId){
		  final SoundPool mySoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);  
		  OnLoadCompleteListener completionListener=new OnLoadCompleteListener(mySoundPool){
			  @Override  
			  public void onLoadComplete(SoundPool soundPool, int soundId, int status) {  
			  // Plays with left and right volume 0.5, priority 1, no loop and normal rate 1.0.
			  mySoundPool.play(soundId, (float) 0.5, (float) 0.5, 1, 0, 1.0f);  
			  } 
		  };
		  
		  // SoundPool.load only starts an asynchronous load, so playback has to wait for
		  // onLoadComplete rather than happen here.
		  int soundID = mySoundPool.load(context, soundResId, 1); // 加载音效的ID值  
		  completionListener.addSound(soundID);
	}
}
