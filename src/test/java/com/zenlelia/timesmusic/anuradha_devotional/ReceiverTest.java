/*
 * Sends broadcasts to the app's receivers and checks what they start, play, post or schedule, both
 * with the app never opened and with MainActivity running. It covers notification actions, the
 * clear action, music and call commands, error alerts, the program-list result and download
 * completion. Each broadcast is delivered by idling the main looper, and started activities are
 * popped in order from the application's shadow.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zenlelia.timesmusic.anuradha_devotional.util.AudioPlayerBroadcastReceiver;
import com.zenlelia.timesmusic.anuradha_devotional.util.DownloadReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ReceiverTest extends AppTest {
	/**
	 * This prefix is shared by the receiver's custom actions, the same one Constants.RELOAD and
	 * the error actions use.
	 */
	static final String ACTION = "com.timesmusic.ghazal_queens.";
	/**
	 * A song row in Constants column order: URL, title, artist, duration, thumbnail.
	 */
	static final String[] SONG = { "http://localhost/anuradha/songs/peace_mantra.mp3", "Peace Mantra", "Anuradha", "7:21",
			"http://localhost/anuradha/images/peace_mantra.jpg" };
	final Application app = RuntimeEnvironment.getApplication();
	final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	/**
	 * Robolectric delivers the broadcast when the main looper runs, so the looper is idled before
	 * any assertion.
	 */
	void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pops the next activity start and checks its class, so calls must follow the order in which
	 * the starts happened.
	 */
	Intent started(Class<?> activity) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(activity.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void appClosedNotificationActionsOpenTheApp() {
		// With no activity created, the play action opens MainSplash, which forwards its extras;
		// creating MainActivity from that intent plays the song from noti_songDetails.
		send(new Intent(ACTION + "ACTION_PLAY_NOTIFICATION").putExtra("noti_songDetails", SONG));
		Intent splash = started(MainSplash.class);
		Robolectric.buildActivity(MainSplash.class, splash).setup();
		Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup();
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertEquals(SONG[0], Constants.strCurrentSong_URL);

		// With appExited set, each action opens the launcher or MainSplash and passes its extras
		// on: noti_item_id is copied when present and absent otherwise, upgrade gets the value
		// upgrade, and from reaches MainSplash as from1.
		MainActivity.appExited = true;
		send(new Intent(ACTION + "ACTION_OPEN_ALBUM").putExtra("noti_item_id", "42"));
		assertEquals("42", started(SplashActivity.class).getStringExtra("noti_item_id"));
		send(new Intent(ACTION + "ACTION_OPEN_ALBUM"));
		assertNull(started(SplashActivity.class).getStringExtra("noti_item_id"));
		send(new Intent(ACTION + "ACTION_UPGRADE"));
		assertEquals("upgrade", started(SplashActivity.class).getStringExtra("upgrade"));
		send(new Intent(ACTION + "ACTION_PLAY_SONGINFONOTI").putExtra("from", "songInfoNotification"));
		assertEquals("songInfoNotification", started(MainSplash.class).getStringExtra("from1"));
	}

	@Test
	public void appNeverOpenedClearNotiCancelsTheNotificationAndItsAlarm() {
		notifications.notify(1000000, new Notification());
		Intent clear = new Intent(app, AudioPlayerBroadcastReceiver.class).setAction(ACTION + "CLEARNOTI");
		// The test expects the receiver to cancel an equal PendingIntent, one with the same
		// component, action and request code 0, which removes this alarm.
		alarms.set(AlarmManager.RTC, 100000, PendingIntent.getBroadcast(app, 0, clear, PendingIntent.FLAG_CANCEL_CURRENT));
		send(new Intent(ACTION + "CLEARNOTI"));
		assertNull(shadowOf(notifications).getNotification(1000000));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void appRunningPlaysPausesAndAlerts() {
		MainActivity main = startApp();
		// While the activity runs, the play action plays the song and opens the player drawer.
		send(new Intent(ACTION + "ACTION_PLAY_NOTIFICATION").putExtra("noti_songDetails", SONG));
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());

		// The now-playing notification's buttons reach the receiver.
		View playing = shadowOf(notifications).getNotification(1000000).contentView.apply(app, null);
		MainActivity.mainPlayerDrawer.close();
		// The prev button, reached through the inflated RemoteViews, starts MainActivity again and
		// reopens the drawer closed just above.
		playing.findViewById(R.id.btn_prev).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(MainActivity.mainPlayerDrawer.isOpened());

		// The close button pauses playback, cancels notification 1000000 and lowers bIsSongNoti.
		playing.findViewById(R.id.close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		assertNull(shadowOf(notifications).getNotification(1000000));
		assertFalse(Constants.bIsSongNoti);

		// The platform music-service command play resumes playback, while an outgoing call and the
		// pause command both pause it.
		send(new Intent("com.android.music.musicservicecommand").putExtra("command", "play"));
		assertTrue(GenericOnTouchListner.mediaPlayer.isPlaying());
		send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());
		send(new Intent("com.android.music.musicservicecommand").putExtra("command", "play"));
		send(new Intent("com.android.music.musicservicecommand").putExtra("command", "pause"));
		assertFalse(GenericOnTouchListner.mediaPlayer.isPlaying());

		// ERR_TIMEOUT shows the dialog from CommonMethods.openConnetionTimeoutAlert, and
		// dismissing it lowers ERR_MSG_SHOWN through the dismiss listener.
		send(new Intent(Constants.ERR_TIMEOUT));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Connection timed out. Please try again.", shadowOf(alert).getMessage().toString());
		alert.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Constants.ERR_MSG_SHOWN);
		send(new Intent(Constants.ERR_NETWORK));
		// After the dismissal, a network error leaves the latest dialog unchanged, so no new
		// dialog is expected.
		assertEquals(alert, ShadowAlertDialog.getLatestAlertDialog());

		// With the manufacturer overridden, starting the download service schedules an alarm.
		ShadowBuild.setManufacturer("xiaomi");
		send(new Intent(ACTION + "START_DOWNLOAD_SERVICE"));
		assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
	}

	@Test
	public void programListResultToastsFailureAndLogsEachSong() {
		// Results reach ProgramListBroadcastReceiver as explicit intents, with the action in the
		// action1 extra and the body in returnResponse.
		Intent result = new Intent(app, ProgramListBroadcastReceiver.class)
				.putExtra("action1", "com.sonymusic.sonyjive.ProgramListDownloadComplete");
		send(new Intent(result).putExtra("returnResponse", "failed"));
		assertEquals("Error getting main lists", ShadowToast.getTextOfLatestToast());

		// A body with status_code 200 logs each programmed list title under the tag SavingSong, in
		// order, two here.
		send(new Intent(result).putExtra("returnResponse", "{\"status\":{\"status_code\":200},"
				+ "\"programmed_list_details\":[{\"title\":\"Morning Bhajan\"},{\"title\":\"Peace Mantra\"}]}"));
		assertEquals(2, ShadowLog.getLogsForTag("SavingSong").size());
		assertEquals("Peace Mantra", ShadowLog.getLogsForTag("SavingSong").get(1).msg);

		send(new Intent(result).putExtra("returnResponse", "Service Unavailable"));
		// Across the three results, exactly two toasts have been shown.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void downloadCompleteQueriesTheDownload() {
		DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		long id = downloads.enqueue(new DownloadManager.Request(Uri.parse(SONG[0])));
		Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
		// DOWNLOAD_COMPLETE resolves to DownloadReceiver, and the test passes when handling the
		// completed download does not throw.
		assertTrue(shadowOf(app).getReceiversForIntent(complete).get(0) instanceof DownloadReceiver);
		send(complete);
	}
}
