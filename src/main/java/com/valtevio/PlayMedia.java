package com.valtevio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one of the raw feedback sounds and releases the player when it completes.
 */
public class PlayMedia {

	private Context context;

	public PlayMedia(Context context) {
		this.context = context;
	}

	public void Play(int rawId) {
		// create returns null where the sound can't be played; then nothing plays
		MediaPlayer player = MediaPlayer.create(context, rawId);
		if (player == null)
			return;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
