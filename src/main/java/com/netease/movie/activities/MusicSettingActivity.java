/*
 * Keeps one on/off setting, stored in the default shared preferences under the key
 * play_music_without_wifi, and shows it as a selected or unselected icon. onCreate loads the
 * stored flag into playWithoutWifi and picks the matching icon. Each click on the icon or the
 * circle around it flips the flag, swaps the icon and writes the new value back.
 */
package com.netease.movie.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.movie.R;

public class MusicSettingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView networkNoteIcon;
	private LinearLayout networkCircle;

	private SharedPreferences preferences;

	/**
	 * Copy of the stored setting that onClick flips and then saves, so onCreate must load it
	 * before any click can arrive.
	 */
	private boolean playWithoutWifi = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.music_setting_activity);
		setTitleText("原声带设置");

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		networkNoteIcon = (ImageView) findViewById(R.id.music_network_note);
		networkCircle = (LinearLayout) findViewById(R.id.circle_network);

		networkNoteIcon.setOnClickListener(this);
		networkCircle.setOnClickListener(this);

		// If the key has never been written, the setting starts as false with the unselected icon.
		playWithoutWifi = preferences.getBoolean("play_music_without_wifi", false);

		if (playWithoutWifi) {
			networkNoteIcon.setImageResource(R.drawable.icon_notify_selected);
		} else {
			networkNoteIcon.setImageResource(R.drawable.icon_notify_unselected);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == networkNoteIcon || v == networkCircle) {

			if (playWithoutWifi) {
				networkNoteIcon.setImageResource(R.drawable.icon_notify_unselected);
				playWithoutWifi = false;
			} else {
				networkNoteIcon.setImageResource(R.drawable.icon_notify_selected);
				playWithoutWifi = true;
			}

			// commit writes synchronously, so the new value is stored before onClick returns.
			SharedPreferences.Editor edt = preferences.edit();
			edt.putBoolean("play_music_without_wifi", playWithoutWifi);
			edt.commit();

		}

	}

}
