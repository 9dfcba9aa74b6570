/*
 * Builds and updates the app's notifications through one Notification.Builder and one RemoteViews
 * kept in fields and replaced by each create call. createNotification starts a download
 * notification, progressUpdate fills it with title, percent and queue count, and completed turns
 * it into a tappable finished entry. createSongInfoNotification posts a player notification whose
 * buttons send broadcasts, and createNotificationForForeground only builds one. NOTIFICATION_ID
 * and the manager are set by the two posting create methods and reused later, so one of them must
 * be called first.
 */
package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenlelia.timesmusic.anuradha_devotional.CommonMethods;
import com.zenlelia.timesmusic.anuradha_devotional.Constants;
import com.zenlelia.timesmusic.anuradha_devotional.MainActivity;
import com.zenlelia.timesmusic.anuradha_devotional.R;

public class NotificationHelper1 implements NotificationHelper {
	int icon;
	CharSequence tickerText;
	private Notification.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private String url;
	private String title;
	private int NOTIFICATION_ID = 1;
	public RemoteViews notificationView;
	private Context mContext;
	/**
	 * Public queue count set by other code; progressUpdate displays it.
	 */
	public int cnt = 0;

	/**
	 * The title comes from url through CommonMethods.getTrackTitle once, at construction; every
	 * later notification reuses it.
	 */
	public NotificationHelper1(Context context, String url) {
		mContext = context;
		this.title = CommonMethods.getTrackTitle(url, context);
		this.url = url;
	}

	public void createNotification(int newtask) {

		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

		NOTIFICATION_ID = newtask;
		mBuilder = new Notification.Builder(mContext)
		.setSmallIcon(R.drawable.noti_icon) 
		.setContentTitle(title)
		.setDefaults(0);

		Intent notificationIntent = new Intent();

		// These extras match what the receiver's ACTION_PLAY branch reads when from is
		// downloadNotification.
		notificationIntent.putExtra("song_url", url);
		notificationIntent.putExtra("from", "downloadNotification");
		notificationIntent.putExtra("song_title", title);

		PendingIntent pendingIntent =
				PendingIntent.getBroadcast(mContext, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		Log.e("NOTIFICATION HELPER", "COMPLETED");
		mBuilder.setContentIntent(pendingIntent);

		Notification noti = mBuilder.build();
		// The custom layout replaces the standard content after build; progressUpdate writes its
		// fields into this same RemoteViews.
		notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
		noti.contentView = notificationView;
		mNotificationManager.notify(NOTIFICATION_ID, noti);
	}

	public int getCount() {
		return cnt;
	}

	public void createSongInfoNotification(int newtask) {
		// Posts only when title is non-null and not blank after trimming; otherwise nothing is
		// shown and the song-notification flag is unchanged.
		if (title != null) {
		if (title == null || !title.trim().equalsIgnoreCase("")) {
			String artistName = Constants.strCurrentSong_Artist_Name;

			notificationView = new RemoteViews(mContext.getPackageName(),R.layout.songinfo_persistent_noti);
			
			notificationView.setTextViewText(R.id.title, title);
			if (artistName != null) {
				notificationView.setTextViewText(R.id.song_name, artistName);
			} else {
				notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");
			}
			// Keeps the thumbnail URL from its last slash onward: ".../img/a.jpg" gives "/a.jpg",
			// which is appended to the cache's albumThumbnails folder.
			String strUrl = Constants.strCurrentSong_Thumbnail_URL.substring(
					Constants.strCurrentSong_Thumbnail_URL.lastIndexOf("/"),
					Constants.strCurrentSong_Thumbnail_URL.length());

			if (strUrl != null) {

				String filename = Constants.ApplicationCachePath
						+ "/albumThumbnails" + strUrl;

				Bitmap mIcon_val;

				try {

					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at half width and height, a quarter of the pixels.
					options.inSampleSize = 2;
					mIcon_val = BitmapFactory.decodeFile(filename, options);
					notificationView.setImageViewBitmap(R.id.item_thunbnail1,
							mIcon_val);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mBuilder = new Notification.Builder(mContext)
			.setSmallIcon(R.drawable.noti_icon)
			.setContentTitle(title)
			.setDefaults(0);	
			

			// Tapping the body launches MainActivity as the launcher entry, with startSplash "1"
			// and the song URL.
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			intent.putExtra("startSplash", "1");
			
			
			intent.putExtra("song_url", url);


			mNotificationManager = (NotificationManager) mContext
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NOTIFICATION_ID = newtask;
			Notification noti = mBuilder.build();
			noti.contentView = notificationView;

			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);

			notificationView.setOnClickPendingIntent(R.id.ll_songinfo,
					pendingIntent);
			
			Intent intentInfo = new Intent("com.timesmusic.ghazal_queens.ACTION_PLAY_SONGINFONOTI");
			intentInfo.putExtra("from", "songInfoNotification");
			intentInfo.putExtra("song_url", url);

			// Close sends CLOSENOTI, which the receiver handles by pausing playback and clearing
			// the notification.
			PendingIntent close = PendingIntent.getBroadcast(mContext, 0,
					new Intent("com.timesmusic.ghazal_queens.CLOSENOTI"), PendingIntent.FLAG_CANCEL_CURRENT);

			notificationView.setOnClickPendingIntent(R.id.close,
			close);

			// Previous, play and next get one shared PendingIntent: equal intents with request
			// code 0 return the same one, so all three send ACTION_PLAY_SONGINFONOTI from
			// songInfoNotification.
			PendingIntent prev = PendingIntent.getBroadcast(mContext, 0,
					intentInfo, PendingIntent.FLAG_UPDATE_CURRENT);

			notificationView.setOnClickPendingIntent(R.id.btn_prev,
			prev);

			PendingIntent play = PendingIntent.getBroadcast(mContext, 0,
					intentInfo, PendingIntent.FLAG_UPDATE_CURRENT);

			notificationView.setOnClickPendingIntent(R.id.btn_play,
			play);

			PendingIntent next = PendingIntent.getBroadcast(mContext, 0,
					intentInfo, PendingIntent.FLAG_UPDATE_CURRENT);

			notificationView.setOnClickPendingIntent(R.id.btn_next,
			next);


			mNotificationManager.notify(NOTIFICATION_ID, noti);
			// The receiver's close handling resets this flag to false.
			Constants.bIsSongNoti = true;
		}
		}



	}

	/**
	 * Expects a prior create call that set the builder, manager and layout. For example, 40 shows
	 * "40%", a bar at 40 of 100, and "Songs in Queue: " plus cnt.
	 */
	public void progressUpdate(int percentageComplete) {
		cnt = getCount();
		notificationView.setTextViewText(R.id.title_in_notification1, title);
		notificationView.setTextViewText(R.id.percent_complete,
				percentageComplete + "%");
		notificationView.setTextViewText(R.id.songs_in_queue, "Songs in Queue: "+cnt);
		notificationView.setProgressBar(R.id.songProgressBar1, 100,percentageComplete, false);
		Notification noti = mBuilder.build();
		noti.bigContentView = notificationView;
		noti.contentView = notificationView;
		mNotificationManager.notify(NOTIFICATION_ID, noti);
	}

	public void completed() {
		// Cancels the progress entry first. With a known URL, it reposts it under the same id as
		// an auto-cancelling "download complete" entry whose tap broadcasts ACTION_PLAY with the
		// song extras; a null URL just cancels again.
		mNotificationManager.cancel(NOTIFICATION_ID);

		try {
			Intent notificationIntent = new Intent();

			if(url == null) {
				clearNotification();
			} else {
				notificationIntent.putExtra("song_url", url);
				notificationIntent.putExtra("from", "downloadNotification");
				notificationIntent.putExtra("song_title", title);
				notificationIntent.setAction("com.timesmusic.ghazal_queens.ACTION_PLAY");

				PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
						notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

				// Removes the progress bar
				mBuilder.setContentTitle(title);
				mBuilder.setContentText("download complete").setProgress(0, 0, false).setAutoCancel(true);
				Log.e("NOTIFICATION HELPER", "COMPLETED");
				mBuilder.setContentIntent(pendingIntent);
				mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the manager afresh and cancels the last stored id, which is 1 if no create call has
	 * set it.
	 */
	public void clearNotification() {
		((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE))
		.cancel(NOTIFICATION_ID);
	}

	@Override
	public Notification createNotificationForForeground() {
		// Builds a notification with the service layout without posting it, and replaces the
		// shared builder and layout that later updates use.
		notificationView = new RemoteViews(mContext.getPackageName(),R.layout.activity_service_noti);
		mBuilder = new Notification.Builder(mContext)
		.setSmallIcon(R.drawable.noti_icon) 
		.setContentTitle(title)
		.setDefaults(0);	
		Notification noti = mBuilder.build();
		noti.contentView = notificationView;
		return noti;
		
	}
}
