/*
 * When playback finishes, the progress view ends with no delay and returns to the play label.
 */
package com.ixtelin.watch.fragment;

import android.media.MediaPlayer;

import com.ixtelin.watch.R;

class MapFragment$7 implements MediaPlayer.OnCompletionListener {

	final MapFragment    fragment;

	MapFragment$7(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.progressView.finish(R.string.playback_play,
				0, null, true);
	}

}
