/*
 * Registers itself on the pool when constructed and keeps the ids that are still waiting to be
 * played.
 */
package com.ixtalin.t1ool.common.ui.widget;

import android.media.SoundPool;

import java.util.HashSet;
import java.util.Set;

/**
 * Listens on a SoundPool for the sounds added to it and plays each once it has loaded; a
 * subclass may do otherwise.
 */
public class OnLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

	private final Set<Integer> sounds = new HashSet<Integer>();

	public OnLoadCompleteListener(SoundPool soundPool) {
		soundPool.setOnLoadCompleteListener(this);
	}

	public void addSound(int soundId) {
		sounds.add(soundId);
	}

	/**
	 * Plays an added sound once it has loaded.
	 */
	@Override
	public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
		// Status 0 means the load succeeded; remove returns true only for an id still waiting, so
		// each added sound plays once and all other ids are ignored.
		if (status == 0 && sounds.remove(soundId)) {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}
}
