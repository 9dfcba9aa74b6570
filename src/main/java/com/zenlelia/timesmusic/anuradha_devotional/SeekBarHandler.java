/*
 * Background task that, while the shared player is playing and the main view is on, wakes once a
 * second and moves the shared seek bar to the player's position. The bar's maximum comes from the
 * "m:ss" text of the duration label, so the bar counts in seconds. onProgressUpdate is called
 * directly from the worker thread, so the progress change is posted to the activity's UI thread.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import android.app.Activity;
import android.os.AsyncTask;

public class SeekBarHandler extends AsyncTask<Void, Void, Void> {
	@Override
	protected Void doInBackground(Void... params) {
		try {
			// All three conditions are rechecked before each sleep, so the task ends once playback
			// stops, the player is cleared or the view goes off.
			while (GenericOnTouchListner.mediaPlayer!=null && GenericOnTouchListner.mediaPlayer.isPlaying() && MainActivity.isViewOn) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.onProgressUpdate();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Void... progress) {
		if (GenericOnTouchListner.mediaPlayer == null) {
			return;
		}

		double position = GenericOnTouchListner.mediaPlayer.getCurrentPosition();
		double iMin = Double.parseDouble(GenericOnTouchListner.duration.getText().toString()
				.split(":")[0]);
		double iSec = Double.parseDouble(GenericOnTouchListner.duration.getText().toString()
				.split(":")[1]);

		// For example, a label of "3:25" gives 3 × 60 + 25 = 205 seconds.
		int iDuration = (int) ((iMin * 60) + iSec);

		// Milliseconds become seconds; 61500 ms gives 61.5, which the +1 below turns into a
		// progress of 62.
		final double iSeekBarPostion = (position / 1000);
		GenericOnTouchListner.seekBar.setMax(iDuration);
		((Activity) MainActivity.cContext).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(GenericOnTouchListner.seekBar!=null)
				GenericOnTouchListner.seekBar.setProgress((int) iSeekBarPostion + 1);		
			}
		});
		
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}
}
