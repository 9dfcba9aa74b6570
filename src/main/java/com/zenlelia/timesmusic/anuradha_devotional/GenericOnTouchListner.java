/*
 * Pause stops the shared player and swaps the buttons, while play hands the current URL back to
 * MainActivity.firePlayButtonTouch. The player and progress widgets are statics that MainActivity
 * fills in, and the current song is found in Constants.player_queue by URL.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.SeekBar;
import android.widget.TextView;

/** Touch listener of the player's play and pause buttons, and the player's shared state. */
public class GenericOnTouchListner implements OnTouchListener {
	public static MediaPlayer mediaPlayer;
	public static TextView duration;
	public static SeekBar seekBar;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_UP and returns true to consume the whole gesture; any view other
		// than playButton is taken as the pause button.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v == MainActivity.playButton)
				playButtonClick(v);
			else
				pauseButtonClick(v);
		}
		return true;
	}

	public static void playButtonClick(View v) {
		// Before the first song has played there is no player, so play does nothing.
		if (mediaPlayer != null)
			MainActivity.firePlayButtonTouch(Constants.strCurrentSong_URL);
	}

	public static void pauseButtonClick(View v) {
		if (mediaPlayer == null)
			return;
		// The buttons swap even when the player was already paused.
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
		MainActivity.pauseButton.setVisibility(View.GONE);
		MainActivity.playButton.setVisibility(View.VISIBLE);
	}

	public static int GetCurrentSongPostion(String url) {
		for (int i = 0; i < Constants.player_queue.size(); i++) {
			if (TextUtils.equals(Constants.player_queue.get(i)[Constants.SONG_URI], url))
				return i;
		}
		// Returns -1 when the URL is not queued, and SetCurrentSong(-1) would then throw, so
		// PlaySong queues a song before looking it up.
		return -1;
	}

	public static void SetCurrentSong(int position) {
		String[] song = Constants.player_queue.get(position);
		Constants.strCurrentSong_URL = song[Constants.SONG_URI];
		Constants.strCurrentSong_Artist_Name = song[Constants.ARTIST_NAME];
		Constants.strCurrentSong_Thumbnail_URL = song[Constants.IMAGE_URI2];
	}
}
