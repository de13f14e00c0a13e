/*
 * When the media player is ready, switches the progress text to the playing label and starts its
 * animation.
 */
package com.ixtelin.watch.fragment;

import android.media.MediaPlayer;

import com.ixtelin.watch.R;

class MapFragment$6 implements MediaPlayer.OnPreparedListener {

	final MapFragment    fragment;

	MapFragment$6(MapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		fragment.progressView.setText(R.string.button_playing);

		fragment.progressView.start(true);
	}

}
