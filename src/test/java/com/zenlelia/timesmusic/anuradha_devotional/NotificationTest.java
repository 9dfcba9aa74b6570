/*
 * Exercises the notification helpers without starting any activity. It covers the now-playing
 * notification built by the factory and by NotificationHelper2, and the download-progress
 * notifications of NotificationHelper1 and NotificationHelper2. Notifications are read back from
 * the shadow NotificationManager by id, and their RemoteViews are inflated to check the text
 * shown.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlelia.timesmusic.anuradha_devotional.util.AudioPlayerBroadcastReceiver;
import com.zenlelia.timesmusic.anuradha_devotional.util.NotificationHelper;
import com.zenlelia.timesmusic.anuradha_devotional.util.NotificationHelper1;
import com.zenlelia.timesmusic.anuradha_devotional.util.NotificationHelper2;
import com.zenlelia.timesmusic.anuradha_devotional.util.NotificationHelperFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppTest {
	static final String URL = "http://localhost/anuradha/songs/morning_bhajan.mp3";
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * Inflates the notification's RemoteViews against the application and returns the text of the
	 * view with this id.
	 */
	String text(Notification notification, int id) {
		return ((TextView) notification.contentView.apply(app, null).findViewById(id)).getText().toString();
	}

	@Test
	public void nowPlayingShowsTitleAndArtistAndSkipsUnknownSongs() {
		// The artist is null here, so the notification shows the fallback label JIVE ARTIST; the
		// title is looked up from the URL, not taken from Constants.
		Constants.strCurrentSong_Thumbnail_URL = "http://localhost/anuradha/images/morning_bhajan.jpg";
		Constants.strCurrentSong_Artist_Name = null;
		NotificationHelperFactory.getInstance(app, URL).createSongInfoNotification(1000000);
		Notification playing = shadowOf(manager).getNotification(1000000);
		assertEquals("Morning Bhajan", text(playing, R.id.title));
		assertEquals("JIVE ARTIST", text(playing, R.id.song_name));
		// Posting the now-playing notification raises Constants.bIsSongNoti.
		assertTrue(Constants.bIsSongNoti);

		Constants.strCurrentSong_Artist_Name = "Anuradha";
		new NotificationHelper2(app, URL).createSongInfoNotification(2);
		assertEquals("Anuradha", text(shadowOf(manager).getNotification(2), R.id.song_name));
		// With the app closed, its prev button opens the app on that song.
		shadowOf(manager).getNotification(2).contentView.apply(app, null).findViewById(R.id.btn_prev).performClick();
		// The click fires the button's pending broadcast, so the main looper must run before the
		// started activity can be read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(MainSplash.class.getName(), splash.getComponent().getClassName());
		assertEquals(URL, splash.getStringExtra("song_url"));

		// A URL with no song in the database makes both helpers post nothing.
		NotificationHelperFactory.getInstance(app, "http://localhost/unknown.mp3").createSongInfoNotification(3);
		new NotificationHelper2(app, "http://localhost/unknown.mp3").createSongInfoNotification(4);
		assertNull(shadowOf(manager).getNotification(3));
		assertNull(shadowOf(manager).getNotification(4));
	}

	@Test
	public void downloadNotificationShowsProgressThenCompletes() {
		NotificationHelper helper1 = new NotificationHelper1(app, URL);
		helper1.createNotification(7);
		// A progress of 40 appears both as the percent text and as the progress bar's value.
		helper1.progressUpdate(40);
		Notification progress = shadowOf(manager).getNotification(7);
		assertEquals("40%", text(progress, R.id.percent_complete));
		assertEquals("Songs in Queue: 0", text(progress, R.id.songs_in_queue));
		assertEquals(40, ((ProgressBar) progress.contentView.apply(app, null).findViewById(R.id.songProgressBar1)).getProgress());
		// completed() replaces the notification under the same id with the text download complete.
		helper1.completed();
		assertEquals("download complete", shadowOf(manager).getNotification(7).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The foreground notification is built on the activity_service_noti layout.
		assertEquals(R.layout.activity_service_noti, helper1.createNotificationForForeground().contentView.getLayoutId());

		NotificationHelper helper2 = new NotificationHelper2(app, URL);
		helper2.createNotification(8);
		// NotificationHelper2 shows 0% before any progress update.
		assertEquals("0%", text(shadowOf(manager).getNotification(8), R.id.percent_complete));
		helper2.progressUpdate(60);
		assertEquals("60%", text(shadowOf(manager).getNotification(8), R.id.percent_complete));
		helper2.completed();
		Notification complete = shadowOf(manager).getNotification(8);
		// NotificationHelper2's finished text is complete, while NotificationHelper1's is download
		// complete.
		assertEquals("complete", complete.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Its tap reaches the app's receiver.
		Intent tap = shadowOf(complete.contentIntent).getSavedIntent();
		// Checked by resolving the saved intent against the receivers the app declares.
		assertEquals(AudioPlayerBroadcastReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(tap, 0).get(0).activityInfo.name);
		// clearNotification cancels the notification under that same id.
		helper2.clearNotification();
		assertNull(shadowOf(manager).getNotification(8));

		Notification foreground = helper2.createNotificationForForeground();
		// The foreground notification keeps its dummynotification view hidden and uses noti_icon
		// as its icon.
		assertFalse(foreground.contentView.apply(app, null).findViewById(R.id.dummynotification).getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.noti_icon, foreground.icon);
	}
}
