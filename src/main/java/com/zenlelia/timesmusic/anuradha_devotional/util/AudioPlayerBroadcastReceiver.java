/*
 * Routes the app's broadcast actions to player and UI work through static state on MainActivity,
 * Constants and GenericOnTouchListner. When MainActivity has no context or has exited, the
 * notification, album and upgrade actions relaunch a splash activity with their extras and return
 * early. Otherwise the same actions drive the running player directly. Later checks handle pause
 * and play commands, outgoing calls, closing the song notification, refreshing dirty program lists
 * and error alerts, and some of these are throttled by a 5000 ms window kept in instance fields.
 */
package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlelia.timesmusic.anuradha_devotional.CommonMethods;
import com.zenlelia.timesmusic.anuradha_devotional.Constants;
import com.zenlelia.timesmusic.anuradha_devotional.GenericOnTouchListner;
import com.zenlelia.timesmusic.anuradha_devotional.MainActivity;
import com.zenlelia.timesmusic.anuradha_devotional.MainSplash;
import com.zenlelia.timesmusic.anuradha_devotional.SplashActivity;

import java.util.Date;
import java.util.Iterator;

public class AudioPlayerBroadcastReceiver extends BroadcastReceiver{


	/**
	 * Holds the context of the current broadcast; the reload handler reads it later to check the
	 * network.
	 */
	private Context cContext;
	private String[][] data;
	/**
	 * Last dirty-list entry taken by the reload loop; the handler removes whichever entry this
	 * holds when a message is handled.
	 */
	private String strItem;
	/**
	 * Both are epoch milliseconds; lLastTime stays 0 until the first alert pass, which lets that
	 * pass run once per instance.
	 */
	private long lCurrentTime = 0;
	private long lLastTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		cContext = context;
		
		Log.e("I m in Action", intent.getAction());
		Log.e("I m in App Exited", MainActivity.appExited?"true":"false");
		if(action != null) {
			Log.e("In play song","In play song"+action);
			Log.e("In play song","In play song"+intent.getExtras());
			
		
			// Each matched action here starts an activity from the receiver's context, which needs
			// FLAG_ACTIVITY_NEW_TASK. It then returns so the live-player branches below never
			// touch MainActivity's statics.
			if(MainActivity.cContext == null || cContext == null || (MainActivity.cContext != null && MainActivity.appExited))
			{
				
				Log.e("I m in null context","I m in null context ok");
				if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_PLAY_NOTIFICATION")) {
					Log.e("I m in play noti","I m in play noti ok");
					Intent i = new Intent();
					i.setClass(cContext, MainSplash.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("noti_songDetails", intent.getStringArrayExtra("noti_songDetails"));
					i.putExtra("fromNotification","1");
					cContext.startActivity(i);
					return;
				}



				if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_OPEN_ALBUM")) {
					Intent i = new Intent();
					i.setClass(cContext, SplashActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("noti_item_id", intent.getStringExtra("noti_item_id"));
					i.putExtra("fromAlbumNotification","1");
					cContext.startActivity(i);
					return;
				}

				if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_UPGRADE")) {

					Intent i = new Intent(cContext, SplashActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("upgrade", "upgrade");
					cContext.startActivity(i);
					return;
				}

				if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_PLAY_SONGINFONOTI")) {
					Log.e("In play song","In play song");
					
					String strFrom = intent.getStringExtra("from");
					String strSongUrl = intent.getStringExtra("song_url");

					Log.e("In play song","Song url "+strSongUrl+" From "+strFrom);


					// An absent URL is passed on as an empty string, so the started screen always
					// gets a non-null value.
					if(strSongUrl == null)
						strSongUrl = "";
						
					if(strFrom != null && strFrom.equalsIgnoreCase("songInfoNotification"))
					{
						Intent i = new Intent(cContext, MainSplash.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("from1", strFrom);
						i.putExtra("song_url",strSongUrl);
						cContext.startActivity(i);

					}
					return;

				}
			}

			// Standard music-service pause and play commands are acted on only when this app's
			// package name differs from the one in the action strings; play resumes
			// Constants.strCurrentSong_URL.
			if(!context.getApplicationInfo().packageName.equalsIgnoreCase("com.timesmusic.ghazal_queens")){
				if(action.equalsIgnoreCase("com.android.music.musicservicecommand")) {
					String strCommand = intent.getStringExtra("command");

					if(strCommand != null) {
						if(strCommand.equalsIgnoreCase("pause")) {
							MainActivity.firePuaseButtonTouch();
						}
						if(strCommand.equalsIgnoreCase("play")) {
							MainActivity.firePlayButtonTouch(Constants.strCurrentSong_URL);
						}
					}
				}
			}
			if (action.equalsIgnoreCase("android.intent.action.BOOT_COMPLETED"))
			{
				System.out.println("You are in boot completed");
				Log.e("In boot completed","In boot completed");

			}

			if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.START_DOWNLOAD_SERVICE"))
			{
				Log.e("Download Service","Download Service");
				final Thread service = new Thread(new Runnable() {
					public void run() {
					}
				}); 
				service.start();
				// On Xiaomi devices a one-shot RTC alarm re-sends this same action to this
				// receiver 100000 ms (100 s) later, so each arrival schedules the next.
				// FLAG_CANCEL_CURRENT replaces any pending one with request code 0.
				if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
					AlarmManager alarmManager = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
					Intent i = new Intent(cContext, AudioPlayerBroadcastReceiver.class);
					i.setAction("com.timesmusic.ghazal_queens.START_DOWNLOAD_SERVICE");
					PendingIntent pending = PendingIntent.getBroadcast(cContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100000, pending);
				}
			}

			if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.START_NOTIFY_SERVICE")) {
				Log.e("Notify Service","Notify Service");
				final Thread service = new Thread(new Runnable() {
					public void run() {
					}
				}); 
				service.start();

				if(Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
					AlarmManager alarmManager = (AlarmManager) cContext.getSystemService(Context.ALARM_SERVICE);
					Intent i = new Intent(cContext, AudioPlayerBroadcastReceiver.class);
					i.setAction("com.timesmusic.ghazal_queens.START_NOTIFY_SERVICE");
					PendingIntent pending = PendingIntent.getBroadcast(cContext, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
					alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100000, pending);
				}
			}

			if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.CLOSENOTI"))
			{
				// Runs only once a notification helper exists. Playback is paused before the
				// notification is removed, and the flag records that no song notification is
				// shown.
				if(MainActivity.mNotificationHelper != null)
				{
					MainActivity.firePuaseButtonTouch();
					MainActivity.mNotificationHelper.clearNotification();
					Constants.bIsSongNoti = false;
				}
			}
			
			// Pauses playback when an outgoing call starts, but only if the shared media player
			// exists and is playing.
			if(action.equalsIgnoreCase("android.intent.action.NEW_OUTGOING_CALL")) {
				if(GenericOnTouchListner.mediaPlayer != null) {
					if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
						MainActivity.firePuaseButtonTouch();
					}
				}
			}

			if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_PLAY")) {	
				String strFrom = intent.getStringExtra("from");

				if(strFrom != null && strFrom.equalsIgnoreCase("downloadNotification")) {				
					String strSongUrl = intent.getStringExtra("song_url");
					String strTitle   = intent.getStringExtra("song_title");


				}
			}

			// Reached only while the app is running, because the early path always returned for
			// this action. With a player present, it brings MainActivity forward and opens the
			// player drawer; every other action goes to the else branch.
			if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_PLAY_SONGINFONOTI")) {	
				
				String strFrom = intent.getStringExtra("from");

				if(strFrom != null) {	
					if(strFrom.equalsIgnoreCase("songInfoNotification")) {
						String strSongUrl  = intent.getStringExtra("song_url");
						String strTitle    = intent.getStringExtra("song_title");

						if (GenericOnTouchListner.mediaPlayer != null)
						{
						Intent intent1 = new Intent(MainActivity.cContext, MainActivity.class);
						MainActivity.cContext.startActivity(intent1);
						MainActivity.mainPlayerDrawer.open();
						}
					}
				}
			} else {
				// Plays the given song-detail array in the running app and opens the player
				// drawer; a missing bundle or array is ignored.
				if (action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_PLAY_NOTIFICATION"))
				{	
					Bundle b = intent.getExtras();
					if(b != null)
					{
						String [] arrSongDetails =  b.getStringArray("noti_songDetails");
						String strSongTitle     =  intent.getStringExtra("noti_songTitle");


						if(arrSongDetails != null)
						{
							MainActivity.PlaySong(arrSongDetails);
							MainActivity.mainPlayerDrawer.open();
						}
					}
				}

				
				if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.ACTION_OPEN_ALBUM")) {
					String noti_item_id       = intent.getStringExtra("noti_item_id");

					if(noti_item_id != null)
					{
					}
				}

				if(action.equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) 
				{       
					System.out.println("PHONE LOCK");
				}

				if(action.equalsIgnoreCase(Intent.ACTION_SCREEN_ON)){
					System.out.println("PHONE UNLOCK");
				}


				if(action.equalsIgnoreCase(Constants.RELOAD))
				{
					// Created on the thread running onReceive, so its messages are handled on that
					// thread's looper only after this loop has finished iterating the dirty list.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// A message changes state only when arg1 is 1, obj is non-null and the
							// network is up. The array replaces the program at index arg2 if that
							// index is below the list size, and strItem is dropped from the dirty
							// list.
							if(msg.arg1 == 1) {
								if(msg.obj != null) {
									if(Utilities.isNetworkAvailable(cContext)) {
										if(Constants.astrProgramListSong.size() > msg.arg2)
											Constants.astrProgramListSong.set(msg.arg2, (String[][]) msg.obj);
										int iIndex = Constants.arrDirtyProgramList.indexOf(strItem);
										if(iIndex != -1 && iIndex < Constants.arrDirtyProgramList.size())
											Constants.arrDirtyProgramList.remove(iIndex);


									}
								}
							}
						}
					};

					Iterator<String> dfIter = Constants.arrDirtyProgramList.iterator();
					while (dfIter.hasNext()) {
						strItem = dfIter.next();
						// Each entry is comma-separated with at least three fields, the first a
						// program index. For example, "4,a,b" sends a message with arg2=4. Fewer
						// fields throw here, and a non-numeric first field throws inside the
						// thread.
						final String[] arr = strItem.split(",");
						String s = arr[1];
						String s1    = arr[2];
						final Thread th = new Thread(new Runnable() {
							public void run() {
								int iCurrent = Integer.parseInt(arr[0]);
								Message message = new Message();
								message.arg1 = 1;
								message.arg2 = iCurrent;

								handler.sendMessage(message);
							}
						});

						th.start();

					}
				}

				// On a fresh instance lLastTime is 0, so the difference exceeds 5000 and the alert
				// checks run once, each only while no error message is shown. lLastTime is then
				// set, so this instance skips the alerts afterwards, and the checks below need
				// more than 5 s since that time.
				lCurrentTime = (new Date()).getTime();
				if((lCurrentTime - lLastTime) > 5000){
					if(lLastTime == 0){

						if(action.equalsIgnoreCase(Constants.ERR_TIMEOUT) && Constants.ERR_MSG_SHOWN == false){
							CommonMethods.openConnetionTimeoutAlert(context);
						}
						if(action.equalsIgnoreCase(Constants.ERR_SERVER) && Constants.ERR_MSG_SHOWN == false && context != null){
							CommonMethods.openInternalServerAlert(context);
						}
						if(action.equalsIgnoreCase(Constants.ERR_NETWORK) && Constants.ERR_MSG_SHOWN == false){
							CommonMethods.openNetworkAlert(context);
						}
						lLastTime = (new Date()).getTime();
					}

					if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.REG_CONNECTIVITY")){

						String strFrom = intent.getStringExtra("from");
						if(strFrom != null) {

						}
					}

					// When MainActivity has no context, this rebuilds an equal PendingIntent (same
					// action, request code 0) to cancel the pending CLEARNOTI alarm, then removes
					// the notification with id 1000000.
					if(action.equalsIgnoreCase("com.timesmusic.ghazal_queens.CLEARNOTI")) {
						if(MainActivity.cContext == null) {
							AlarmManager service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
							Intent i = new Intent(context, AudioPlayerBroadcastReceiver.class);
							i.setAction("com.timesmusic.ghazal_queens.CLEARNOTI");
							PendingIntent pending = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);
							service.cancel(pending);

							Log.e("Cancelled now", "Cancelled the alarm");

							NotificationManager notificationManager = 
									(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
							notificationManager.cancel(1000000);
						}
					}
				}
			}
		}
	}
}
