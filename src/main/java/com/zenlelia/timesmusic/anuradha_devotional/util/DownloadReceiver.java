/*
 * Handles a download broadcast by querying DownloadManager for the received id and reading the
 * status column of the first matching row, closing the cursor afterwards.
 */
package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		 // A missing id extra defaults to -1.
		 long receivedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

	        DownloadManager mgr = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
	        
			DownloadManager.Query query = new DownloadManager.Query();
	        query.setFilterById(receivedID);
	        Cursor cur = mgr.query(query);
	        int index = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
	        if (cur.moveToFirst()) {
	            if (cur.getInt(index) == DownloadManager.STATUS_SUCCESSFUL) {
	            }
	        }
	        cur.close();


	}
}
