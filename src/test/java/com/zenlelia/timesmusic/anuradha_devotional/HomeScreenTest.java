/*
 * Drives the home screen through the UI on the seeded asset database: picking lists, styling and
 * playing song rows, favourites, the ad slot online and offline, and the player buttons. Each test
 * starts the app as a launcher tap would, then reads rows from the live ListView. The assertions
 * therefore depend on the order and contents of songs.tsv, where the first list's third row is an
 * ad slot and its fourth has a duration that does not parse.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zenlelia.timesmusic.anuradha_devotional.util.SongListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class HomeScreenTest extends AppTest {

	/**
	 * Runs pending main-thread work, then measures and lays the list out at 480×800 so the
	 * ListView creates its child views; getChildAt(position) equals the row position only while
	 * the list is scrolled to the top.
	 */
	static View row(int position) {
		shadowOf(Looper.getMainLooper()).idle();
		HomeFragment.lv_SongList.measure(0, 0);
		HomeFragment.lv_SongList.layout(0, 0, 480, 800);
		return HomeFragment.lv_SongList.getChildAt(position);
	}

	static TextView title(View row) {
		return (TextView) row.findViewById(R.id.txtPrimary_SongTitle);
	}

	/**
	 * Puts a real image file at the cache path the app checks, creating the folders first and
	 * copying a drawable from the source tree.
	 */
	static File cacheFile(String path) throws Exception {
		File file = new File(Constants.ApplicationCachePath + path);
		file.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/fav.png"), file.toPath());
		return file;
	}

	@Test
	public void pickingAListQueuesItsNewSongsOnceAndShowsThem() {
		MainActivity main = startApp();
		GridView titles = (GridView) main.findViewById(R.id.listTitles);

		// Child 1 of the title grid is the second list, whose first song is Diya Aarti.
		TextView aartis = (TextView) titles.getChildAt(1);
		aartis.performClick();
		assertEquals(Color.WHITE, aartis.getCurrentTextColor());
		assertNotNull(HomeFragment.lv_SongList.getAnimation());
		// Picking a list queues its songs, three here, and shows the same three rows.
		assertEquals(3, Constants.player_queue.size());
		assertEquals(3, HomeFragment.lv_SongList.getAdapter().getCount());
		assertEquals("Diya Aarti", title(row(0)).getText());

		// Evening Bhajan is in both lists: it is not queued again.
		titles.getChildAt(0).performClick();
		assertEquals(6, Constants.player_queue.size());
		assertEquals("Morning Bhajan", title(row(0)).getText());
	}

	@Test
	public void songRowsAreStyledByTypeCurrentSongAndFavouriteFile() throws Exception {
		MainActivity main = startApp();
		cacheFile("/favourites/morning_bhajan.mp3");
		// Plays the first list's second song, Evening Bhajan, so row 1 becomes the current song.
		MainActivity.PlaySong(Constants.AudioData[1]);
		CommonMethods.CallSongListAdapter(main, Constants.AudioData);

		View first = row(0);
		// A song that is neither current nor an ad shows black bold text. Its favourite icon
		// follows the cached favourite file, not Constants.Favourite_queue, which is empty here.
		assertEquals(Color.BLACK, title(first).getCurrentTextColor());
		assertEquals(Typeface.BOLD, title(first).getTypeface().getStyle());
		ImageView favSong = (ImageView) first.findViewById(R.id.btn_favSong);
		assertEquals(R.drawable.fav, shadowOf(favSong.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_fav).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_options_container).getVisibility());
		// The current song's title turns red, and without a cached file its favourite icon is not
		// the fav drawable.
		assertEquals(Color.parseColor("#b61102"), title(row(1)).getCurrentTextColor());
		assertFalse(R.drawable.fav == shadowOf(((ImageView) row(1).findViewById(R.id.btn_favSong)).getDrawable()).getCreatedFromResId());

		((GridView) main.findViewById(R.id.listTitles)).getChildAt(1).performClick();
		// After switching to the second list, its third row is expected in #BF360C rather than the
		// current-song red.
		assertEquals(Color.parseColor("#BF360C"), title(row(2)).getCurrentTextColor());
	}

	@Test
	public void playingFromARowPlaysQueuesNotifiesAndMovesTheSeekBar() throws Exception {
		MainActivity main = startApp();
		cacheFile("/albumThumbnails/evening_bhajan.jpg");
		View evening = row(1);
		// Tapping a row's play button plays that song: the row's duration fills the label, the
		// song is queued and made current, and its cached thumbnail becomes the window background.
		evening.findViewById(R.id.playButton).performClick();

		String url = "http://localhost/anuradha/songs/evening_bhajan.mp3";
		// The media registered for every URL lasts 275000 ms, so 5:02 comes from the row's
		// duration field; the seek bar maximum below is that length in seconds, 5 × 60 + 2 = 302.
		assertEquals("5:02", GenericOnTouchListner.duration.getText());
		assertEquals(Color.parseColor("#b61102"), title(evening).getCurrentTextColor());
		assertEquals(1, Constants.player_queue.size());
		assertEquals(url, Constants.strCurrentSong_URL);
		assertTrue(main.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(url), shadowOf(GenericOnTouchListner.mediaPlayer).getDataSource());
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(1000000));

		// Advances the main looper's clock by three seconds, then waits up to 50 × 100 ms of real
		// time for progress to reach 4.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// SeekBarHandler polls once a second on its own thread.
		for (int i = 0; i < 50 && GenericOnTouchListner.seekBar.getProgress() != 4; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(302, GenericOnTouchListner.seekBar.getMax());
		// Progress is counted in seconds, like the maximum of 302.
		assertEquals(4, GenericOnTouchListner.seekBar.getProgress());

		// A tap on the current song toggles pause and play.
		evening.findViewById(R.id.playButton).performClick();
		// The pause comes with this toast, and the queue still holds one entry after both taps.
		assertEquals("Song is playing currently", ShadowToast.getTextOfLatestToast());
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		evening.findViewById(R.id.playButton).performClick();
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(1, Constants.player_queue.size());
	}

	@Test
	public void aDurationThatDoesNotParseShowsFourMinutes() {
		startApp();
		// Row 3's duration does not parse, and the media's 275000 ms would read 4:35, so 4:00 is a
		// fixed fallback; playback still starts.
		row(3).findViewById(R.id.playButton).performClick();
		assertEquals("4:00", GenericOnTouchListner.duration.getText());
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
	}

	@Test
	public void favouriteAddsTheSongOnce() {
		startApp();
		// The favourite button adds the row to Constants.Favourite_queue only the first time and
		// shows a different toast the second time.
		View favourite = row(0).findViewById(R.id.favButton);
		favourite.performClick();
		assertEquals("Song added in Favourite", ShadowToast.getTextOfLatestToast());
		assertEquals("Morning Bhajan", Constants.Favourite_queue.get(0)[Constants.SONG_TITILE]);
		favourite.performClick();
		assertEquals("Song already added in Favourite", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Constants.Favourite_queue.size());
	}

	@Test
	public void adSlotShowsTheAdOnline() {
		// A list that starts with an ad slot, bound before any song row (no row buttons yet).
		SongListAdapter.btn_fav = null;
		// new String[1][5] gives one row of five nulls, and a null column 0 marks it as an ad
		// slot.
		new SongListAdapter(null, RuntimeEnvironment.getApplication(), "Ads", new String[1][5])
				.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
		startApp();
		// Row 2 of the first list is the ad slot; online it is bound as a NativeAppInstallAdView.
		NativeAppInstallAdView ad = (NativeAppInstallAdView) row(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
		// Once the main looper has run, the ad view is visible and shows the loaded ad's headline.
		assertEquals("Placeholder ad", ((TextView) ad.findViewById(R.id.appinstall_headline)).getText().toString());
	}

	@Test
	public void adSlotIsEmptyOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Utilities.isNetworkAvailable returns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		startApp();
		View slot = row(2);
		assertFalse(slot instanceof NativeAppInstallAdView);
		// Offline, the ad slot is a plain view laid out with zero height.
		assertEquals(0, slot.getHeight());
	}

	@Test
	public void playerButtonsPauseAndResume() {
		startApp();
		row(0).findViewById(R.id.playButton).performClick();

		// A raw ACTION_UP touch reaches GenericOnTouchListner, which pauses and swaps the buttons;
		// a touch on play then resumes the same URL without reloading it.
		MainActivity.pauseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, MainActivity.playButton.getVisibility());
		assertEquals(View.GONE, MainActivity.pauseButton.getVisibility());

		MainActivity.playButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, MainActivity.pauseButton.getVisibility());
	}
}
