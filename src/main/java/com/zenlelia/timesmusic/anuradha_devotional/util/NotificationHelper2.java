/*
 * Builds and refreshes status-bar notifications for one song: a download notice with a percentage
 * bar, and a persistent song-info notice with open, close and playback buttons. The constructor
 * fixes the title and URL. createNotification or createSongInfoNotification then set the shared
 * manager, builder and notification id. progressUpdate, completed and clearNotification rely on
 * those, so one of the create methods must run first. Each update builds a fresh RemoteViews,
 * assigns it as the notification's contentView and posts under the same id, replacing what is
 * shown. Taps are delivered as broadcasts, except the info area, which opens MainActivity.
 */
package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.zenlelia.timesmusic.anuradha_devotional.CommonMethods;
import com.zenlelia.timesmusic.anuradha_devotional.Constants;
import com.zenlelia.timesmusic.anuradha_devotional.MainActivity;
import com.zenlelia.timesmusic.anuradha_devotional.R;

public class NotificationHelper2 implements NotificationHelper {
    private Context mContext;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Starts at 1, but both create methods overwrite it with their argument. progressUpdate,
     * completed and clearNotification then post or cancel under whichever id was set last, so they
     * act on the notification from the latest create call.
     */
    private int NOTIFICATION_ID = 1;
    private String title;
    private String url;
    /**
     * Only createSongInfoNotification assigns this field. createNotification and progressUpdate
     * build local views of the same name, so after a download notice it still holds the last
     * song-info view, or null.
     */
    public RemoteViews notificationView;
    int icon;
    /**
     * Shown on the download view's queue line. progressUpdate overwrites it with getCount(), which
     * returns 0, so after any update the line reads "Songs in Queue: 0".
     */
    public int cnt = 0;

    public NotificationHelper2(Context ctx, String sngURL) {

        mContext = ctx;
        // The title comes from a lookup on the song URL. A null result falls back to
        // Constants.DownloadTitle.
        title = CommonMethods.getTrackTitle(sngURL, mContext);
        if (title == null)
            title = Constants.DownloadTitle;
        url = sngURL;


    }

    /**
     * Sets the manager, builder and id that the update methods use. It posts an indeterminate bar
     * at "0%".
     */
    public void createNotification(int newtask) {

        mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        NOTIFICATION_ID = newtask;
        mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title).setDefaults(0);

        Intent notificationIntent = new Intent();
        notificationIntent.putExtra("song_url", url);
        notificationIntent.putExtra("from", "downloadNotification");
        notificationIntent.putExtra("song_title", title);
        // Request code 0 with an Intent that has no action or component means every call here
        // resolves to the same PendingIntent identity; FLAG_UPDATE_CURRENT refreshes its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingIntent);

        RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);


        notificationView.setTextViewText(R.id.title_in_notification1, title);
        notificationView.setTextViewText(R.id.percent_complete, "0%");
        notificationView.setTextViewText(R.id.songs_in_queue, "Songs in Queue: " + cnt);

        // The last argument true makes the bar indeterminate, since no progress is known yet.
        // progressUpdate switches it to a determinate bar.
        notificationView.setProgressBar(R.id.songProgressBar1, 100, 0, true);

        Notification noti = mBuilder.build();
        // Assigning contentView after build() replaces the builder's standard layout with the
        // custom download layout.
        noti.contentView = notificationView;
        mNotificationManager.notify(NOTIFICATION_ID, noti);
    }

    public int getCount() {
        return 0;
    }


    public void createSongInfoNotification(int newtask) {
        // Skips posting when the title is null or blank; for example "  " trims to empty. In that
        // case this method sets no manager, builder or id.
        if (title == null || (title != null && title.trim().equalsIgnoreCase(""))) {
            return;
        }
        String artistName = Constants.strCurrentSong_Artist_Name;
        notificationView = new RemoteViews(mContext.getPackageName(),
                R.layout.songinfo_persistent_noti);
        notificationView.setTextViewText(R.id.title, title);
        if (artistName != null)
            notificationView.setTextViewText(R.id.song_name, artistName);
        else
            notificationView.setTextViewText(R.id.song_name, "JIVE ARTIST");

        // Takes the thumbnail URL's last path segment with its leading slash, e.g. ".../img/a.jpg"
        // gives "/a.jpg". That segment is appended to the albumThumbnails cache folder to find a
        // local copy.
        String strUrl = Constants.strCurrentSong_Thumbnail_URL.substring(Constants.strCurrentSong_Thumbnail_URL.lastIndexOf("/"), Constants.strCurrentSong_Thumbnail_URL.length());
        if (strUrl != null) {
            String filename = Constants.ApplicationCachePath + "/albumThumbnails" + strUrl;
            Bitmap mIcon_val = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 decodes at half width and half height, so a 300x300 file gives a
                // 150x150 bitmap for the remote view.
                options.inSampleSize = 2;
                // decodeFile returns null when the file is absent or can't be decoded, so the
                // image view then gets a null bitmap rather than an exception.
                mIcon_val = BitmapFactory.decodeFile(filename, options);
                notificationView.setImageViewBitmap(R.id.item_thunbnail1, mIcon_val);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(title).setDefaults(0);

        // This launcher-style intent makes a tap on the info area open MainActivity with the
        // startSplash flag and the song URL.
        Intent intent = new Intent(mContext, MainActivity.class);

        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtra("startSplash", "1");
        intent.putExtra("song_url", url);
        Intent intentClose = new Intent("com.timesmusic.ghazal_queens.CLOSENOTI");
        Intent intentInfo = new Intent("com.timesmusic.ghazal_queens.ACTION_PLAY_SONGINFONOTI");
        intentInfo.putExtra("from", "songInfoNotification");
        intentInfo.putExtra("song_url", url);
        mNotificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        NOTIFICATION_ID = newtask;
        Notification noti = mBuilder.build();
        // contentView is attached before the click intents are set. This still works because it is
        // the same RemoteViews object, so the later setOnClickPendingIntent calls are included
        // when notify runs.
        noti.contentView = notificationView;

        PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.ll_songinfo, pi);

        // The close broadcast has its own action string, so its PendingIntent is distinct from the
        // info one despite the shared request code 0.
        PendingIntent close = PendingIntent.getBroadcast(mContext, 0, intentClose,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.close, close);

        // prev, play and next share one broadcast PendingIntent, which FLAG_UPDATE_CURRENT keeps
        // valid while refreshing its extras; the receiver opens the player on that song.
        PendingIntent prev = PendingIntent.getBroadcast(mContext, 0, intentInfo,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_prev, prev);

        PendingIntent play = PendingIntent.getBroadcast(mContext, 0, intentInfo,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_play, play);

        PendingIntent next = PendingIntent.getBroadcast(mContext, 0, intentInfo,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.btn_next, next);

        // Constants.bIsSongNoti is set only after posting. An early return at the blank-title
        // check leaves the flag unchanged.
        mNotificationManager.notify(NOTIFICATION_ID, noti);
        Constants.bIsSongNoti = true;
    }


    /**
     * Needs mBuilder and mNotificationManager from an earlier create call. The whole view is
     * rebuilt each time; for example, 45 shows "45%" with the bar at 45 of 100.
     */
    public void progressUpdate(int percentageComplete) {
        cnt = getCount();
        RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
        notificationView.setTextViewText(R.id.title_in_notification1, title);
        notificationView.setTextViewText(R.id.percent_complete, percentageComplete + "%");
        notificationView.setTextViewText(R.id.songs_in_queue, "Songs in Queue: " + cnt);
        notificationView.setProgressBar(R.id.songProgressBar1, 100, percentageComplete, false);

        Notification noti = mBuilder.build();
        noti.contentView = notificationView;

        mNotificationManager.notify(NOTIFICATION_ID, noti);
    }

    public void completed() {
        // Cancels the progress notice first. It then reposts under the same id as a finished
        // notice, or leaves it cancelled when there is no URL.
        mNotificationManager.cancel(NOTIFICATION_ID);
        try {

            Intent notificationIntent = new Intent();

            if (url == null) {
                clearNotification();
                return;
            }

            notificationIntent.putExtra("song_url", url);
            notificationIntent.putExtra("from", "downloadNotification");
            notificationIntent.putExtra("song_title", title);
            // Setting an action makes this PendingIntent distinct from the action-less one in
            // createNotification, even though both use request code 0.
            notificationIntent.setAction("com.timesmusic.ghazal_queens.ACTION_PLAY");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentTitle("Download of Song " + title);
            // setProgress(0, 0, false) removes the bar, and auto-cancel dismisses the notice when
            // it is tapped. The title becomes "Download of Song " followed by the song title.
            mBuilder.setContentText("complete").setProgress(0, 0, false).setAutoCancel(true);

            mBuilder.setContentIntent(pendingIntent);

            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearNotification() {
        // Cancels whichever id was set last. It needs mNotificationManager from an earlier create
        // call.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Returns a notification whose content view hides R.id.dummynotification.
     */
    public Notification createNotificationForForeground() {
        // The notification is returned, not posted, so no id is used. It replaces mBuilder, so a
        // later progressUpdate or completed builds from this builder, which has no title or
        // content intent.
        RemoteViews notificationView = new RemoteViews(mContext.getPackageName(), R.layout.activity_download_noti);
        notificationView.setViewVisibility(R.id.dummynotification, View.GONE);

        mBuilder = new NotificationCompat.Builder(mContext).setSmallIcon(R.drawable.noti_icon);
        Notification noti = mBuilder.build();
        noti.contentView = notificationView;


        return noti;

    }
}
