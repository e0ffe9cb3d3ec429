/*
 * Plays one sound resource through a SoundPool, loading it at construction and playing it once
 * loading completes. play checks loadComplete and either plays the loaded sample at once or starts
 * another load whose completion listener plays it. soundPlay always uses the sample id from the
 * latest load.
 */
package com.galnedor.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

public class PlayAudioUtil {
	private SoundPool soundPool;
	private int sourceId;
	private Activity activity;
	private int maxStream = 10;
	private int srcQuality = 5;
	private int loadId = 0;
	private boolean loadComplete = false;

	public PlayAudioUtil(Activity activity, int resId) {
		get();
		load(activity, resId);
	}

	public SoundPool get(){
		if(soundPool==null)
			soundPool = new SoundPool(maxStream,AudioManager.STREAM_SYSTEM,srcQuality);
		return soundPool;
	}
	public void load(Activity activity, int resId){
		this.sourceId = resId;
		this.activity = activity;
		onCompleteListener(false);
	}
	/**
	 * Loads the sample only until a load completes. After that, calls just play, or do nothing
	 * when isPlay is false.
	 */
	public void onCompleteListener(final boolean isPlay){
		if (loadComplete) {
			if (isPlay) {
				play();
			}
			return;
		}
		loadId = soundPool.load(activity,sourceId, 1);
		soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool , int sampleId, int status) {
				loadComplete = true;
				if(isPlay){
					soundPlay();
				}
			}
		});
	}

	public void soundPlay(){
		// Plays at full volume on both channels, priority 0, with no loop and at normal rate.
		soundPool.play(loadId, 1, 1, 0, 0, 1);
	}

	public void play(){
		if (loadComplete) {
			soundPlay();
			return;
		}
		onCompleteListener(true);
	}
}
