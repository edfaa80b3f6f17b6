/*
 * Plays raw 8000 Hz mono 16-bit PCM on the music stream. init must succeed before write is called,
 * because write uses the track directly. stop releases the track and clears it to null.
 */
package com.elvavik.prescholleducation.service;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class AudioPlayer {
	private AudioTrack track = null;
	
	public boolean init(){
		boolean ret = true;
		try {
			int frequency = 8000;
			int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
			int encodingBitrate = AudioFormat.ENCODING_PCM_16BIT;
			int bufSize = AudioTrack.getMinBufferSize(frequency, channelConfiguration, encodingBitrate);
			// The buffer is eight times the platform minimum, which gives streamed writes room
			// before playback runs short.
			track = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfiguration, encodingBitrate, bufSize * 8,AudioTrack.MODE_STREAM);
			track.play();
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}
	
	public void write(byte[] audiodata) {
		track.write(audiodata, 0, audiodata.length);
	}
	
	public void stop(){
		try {
			if (null != track){
				track.pause();//暂停播放
				track.stop();//停止播放
				track.release();//释放底层资源。
				track = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
