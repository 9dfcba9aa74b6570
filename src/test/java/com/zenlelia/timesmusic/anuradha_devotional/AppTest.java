package com.zenlelia.timesmusic.anuradha_devotional;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Resets the app's static state before each test and opens the app as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void resetApp() throws Exception {
		// These fields are static and outlive a single test, so each one is reset here.
		Constants.player_queue.clear();
		Constants.Favourite_queue.clear();
		Constants.strCurrentSong_URL = "";
		Constants.strCurrentSong_Thumbnail_URL = "";
		Constants.setCurrentListSelectedItem = null;
		Constants.bSongs_Loaded = false;
		Constants.bIsSongNoti = false;
		Constants.ERR_MSG_SHOWN = false;
		MainActivity.cContext = null;
		MainActivity.appExited = false;
		MainActivity.mNotificationHelper = null;
		GenericOnTouchListner.mediaPlayer = null;
		// The seeded songs, described to Robolectric as media the device can play.
		for (String line : Files.readAllLines(Paths.get("src/main/assets/songs.tsv"))) {
			// Column 1 of songs.tsv is the url; rows with an empty url are ad slots and are
			// skipped.
			String url = line.split("\t", -1)[1];
			if (!url.isEmpty())
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(275000, 0));
		}
	}

	@After
	public void stopSeekBar() {
		MainActivity.isViewOn = false;
		GenericOnTouchListner.mediaPlayer = null;
	}

	/** Opens the launcher, then the activity it starts, as Android would. */
	static MainActivity startApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash only starts MainActivity, so its intent is taken and used to build that
		// activity.
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// Runs the work posted to the main looper so the list and its rows exist before the test
		// looks.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
