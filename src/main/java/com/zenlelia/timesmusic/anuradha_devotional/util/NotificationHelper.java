/*
 * Declares the notification operations used by player and download code: creating download,
 * song-info and foreground notifications, reporting progress and completion, and clearing.
 */
package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.app.Notification;

public interface NotificationHelper {

    public void createNotification(int newtask);
    public int getCount();
    public void createSongInfoNotification(int newtask);
    public void progressUpdate(int percentageComplete);
    public void completed();
    public void clearNotification();
    public Notification createNotificationForForeground();
    
}
