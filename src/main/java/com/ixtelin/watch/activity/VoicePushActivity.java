/*
 * Builds its screen in code: a list whose header names the current watch and whose rows are the
 * saved message file names, filled only when the isLocalMessage extra is true. Tapping a row
 * releases any playing message and plays that file; the player is released again when the screen
 * is destroyed.
 */
package com.ixtelin.watch.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The voice message screen of watches that record on their own (type 34). With isLocalMessage it
 * lists the voice messages kept on the phone (the map's downloads under RECORED_DIR), newest
 * first; a tap plays one.
 */
public class VoicePushActivity extends BaseActivity {

	private final List<File> messages = new ArrayList<File>();
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listFiles gives null when the folder is missing or unreadable, which leaves the list
		// empty.
		File[] saved = new File(ManbuConfig.RECORED_DIR).listFiles();
		if (getIntent().getBooleanExtra("isLocalMessage", false) && saved != null) {
			messages.addAll(Arrays.asList(saved));
			Collections.sort(messages, new Comparator<File>() {
				@Override
				public int compare(File a, File b) {
					// Compares b before a, so the larger modification time, the newest file, comes
					// first.
					return Long.compare(b.lastModified(), a.lastModified());
				}
			});
		}
		List<String> names = new ArrayList<String>();
		for (File message : messages) {
			names.add(message.getName());
		}
		ListView list = new ListView(this);
		TextView title = new TextView(this);
		title.setText(getString(R.string.voice_push) + "\n"
				+ (ManbuConfig.CurDevice == null ? "" : ManbuConfig.CurDevice.getDeviecName()));
		// The header is not selectable and takes list position 0, which is why a tap subtracts
		// one.
		list.addHeaderView(title, null, false);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(messages.get(position - 1));
			}
		});
		setContentView(list);
	}

	private void play(File message) {
		// Only one player exists at a time; the earlier one is released before a new one starts.
		stop();
		try {
			player = new MediaPlayer();
			player.setDataSource(message.getAbsolutePath());
			player.prepare();
			player.start();
			ToastUtil.show(this, R.string.play_record_start);
		} catch (Exception e) {
			logger.error("play()", e);
			stop();
		}
	}

	private void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		stop();
		super.onDestroy();
	}
}
