/*
 * Hosts the home screen and the player controls, and owns playback. onCreate publishes the
 * context, cache path and player widgets into statics, wires both buttons to one
 * GenericOnTouchListner and registers the receiver for reload and error broadcasts, unregistering
 * it in onDestroy. PlaySong and the play button both end in firePlayButtonTouch. It loads a URL
 * into the shared MediaPlayer only when that URL differs from the loaded one, then starts it,
 * swaps the buttons, posts the now-playing notification and starts SeekBarHandler.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.zenlelia.timesmusic.anuradha_devotional.util.AudioPlayerBroadcastReceiver;
import com.zenlelia.timesmusic.anuradha_devotional.util.NotificationHelper;
import com.zenlelia.timesmusic.anuradha_devotional.util.NotificationHelperFactory;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
	public static Context cContext;
	/**
	 * Cleared on create and set in onDestroy, so it tells other code whether the activity has been
	 * torn down.
	 */
	public static boolean appExited = false;
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean isViewOn = false;
	public static Button playButton, pauseButton;
	public static SlidingDrawer mainPlayerDrawer;
	public static NotificationHelper mNotificationHelper;
	/**
	 * The URL currently loaded into the player; it is reset to null with each new MediaPlayer, so
	 * the first play always loads.
	 */
	private static String strPlayerSong_URL;
	private AudioPlayerBroadcastReceiver receiver = new AudioPlayerBroadcastReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cContext = this;
		appExited = false;
		// Set before setContentView, so any cached-file lookup during layout or later sees the
		// cache path.
		Constants.ApplicationCachePath = getCacheDir().getPath();
		setContentView(R.layout.activity_main);

		mainPlayerDrawer = (SlidingDrawer) findViewById(R.id.mainPlayerDrawer);
		playButton = (Button) findViewById(R.id.btnPlay);
		pauseButton = (Button) findViewById(R.id.btnPause);
		GenericOnTouchListner.seekBar = (SeekBar) findViewById(R.id.songProgressBar);
		GenericOnTouchListner.duration = (TextView) findViewById(R.id.songTotalDurationLabel);
		GenericOnTouchListner touchListner = new GenericOnTouchListner();
		playButton.setOnTouchListener(touchListner);
		pauseButton.setOnTouchListener(touchListner);

		IntentFilter filter = new IntentFilter(Constants.RELOAD);
		filter.addAction(Constants.ERR_TIMEOUT);
		filter.addAction(Constants.ERR_SERVER);
		filter.addAction(Constants.ERR_NETWORK);
		registerReceiver(receiver, filter);

		// A launch from MainSplash carries the tapped notification's song row here, and that song
		// starts playing at once.
		String[] arrSongDetails = getIntent().getStringArrayExtra("noti_songDetails");
		if (arrSongDetails != null)
			PlaySong(arrSongDetails);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isViewOn = true;
	}

	@Override
	protected void onPause() {
		isViewOn = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		appExited = true;
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	// Plays url, resuming it when it is the song the player holds, posts the now-playing
	// notification and moves the seek bar while it plays.
	public static void firePlayButtonTouch(String url) {
		try {
			if (GenericOnTouchListner.mediaPlayer == null) {
				GenericOnTouchListner.mediaPlayer = new MediaPlayer();
				strPlayerSong_URL = null;
			}
			// The comparison ignores case; on a match, reset and prepare are skipped, so start
			// resumes a paused song from where it stopped.
			if (!url.equalsIgnoreCase(strPlayerSong_URL)) {
				GenericOnTouchListner.mediaPlayer.reset();
				GenericOnTouchListner.mediaPlayer.setDataSource(url);
				// prepare() is synchronous, so an unreachable source blocks the calling thread
				// until it succeeds or throws.
				GenericOnTouchListner.mediaPlayer.prepare();
				strPlayerSong_URL = url;
			}
			GenericOnTouchListner.mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		playButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		mNotificationHelper = NotificationHelperFactory.getInstance(cContext, url);
		// Uses id 1000000, the id the notification tests and the receiver's clear action look for.
		mNotificationHelper.createSongInfoNotification(1000000);
		// A new SeekBarHandler is started on every successful play.
		new SeekBarHandler().execute();
	}

	public static void firePuaseButtonTouch() {
		GenericOnTouchListner.pauseButtonClick(pauseButton);
	}

	public static void PlaySong(String[] song) {
		if (!CommonMethods.CheckSongExistsinPlayerQueue(song))
			Constants.player_queue.add(song);
		GenericOnTouchListner.SetCurrentSong(GenericOnTouchListner.GetCurrentSongPostion(song[Constants.SONG_URI]));
		firePlayButtonTouch(song[Constants.SONG_URI]);
	}
}
