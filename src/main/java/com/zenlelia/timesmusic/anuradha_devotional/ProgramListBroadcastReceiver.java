/*
 * Handles the broadcast sent when a program-list download finishes, reading the "action1" and
 * "returnResponse" extras. A "failed" response, or a body that is not JSON, shows an error toast.
 * Otherwise the body is parsed and, if its status passes the check, its list sections are walked
 * in order, logging each track title of the first detail section found. Any exception while
 * walking the sections is caught and printed, which ends the walk.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramListBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Overwritten with the receiving context on every broadcast.
	 */
	Context publicContext;
	@Override
	public void onReceive(Context context, Intent intent) {
		publicContext = context;
		String action = intent.getStringExtra("action1");
		String returnResponse = intent.getStringExtra("returnResponse");
		// Broadcasts with any other action value are ignored.
		if (action.equalsIgnoreCase("com.sonymusic.sonyjive.ProgramListDownloadComplete")) {
			if (returnResponse.equalsIgnoreCase("failed")) {
				Toast.makeText(context, "Error getting main lists", Toast.LENGTH_LONG).show();
			} else {
				JSONObject jObjTemp = null;
				String status = "";
				try {
					// A body that lacks "status" leaves status empty; one that is not JSON is
					// reported like a failed download.
					jObjTemp = new JSONObject(returnResponse); 
					JSONObject statusObj = jObjTemp.getJSONObject("status");
					// optInt gives 0 when "status_code" is missing, so status becomes "0" rather
					// than empty.
					status = statusObj.optInt("status_code")+"";
				} catch (Exception ex) {
					// A non-null object here means only the "status" lookup failed, so processing
					// goes on with status still empty.
					if (jObjTemp == null) {
						Toast.makeText(context, "Error getting main lists", Toast.LENGTH_LONG).show();
						return;
					}
				}
				Log.e("PLBR", status);
				// A body that lacks "albums_tracks" passes whatever its status; for example,
				// status "404" with "albums_tracks" present skips all processing.
				if (status.equalsIgnoreCase("200") || jObjTemp.isNull("albums_tracks")) {

					try {
						JSONArray jArrPr = null;

						// Fetching each entry as an object makes a non-object entry throw into the
						// catch below.
						if (!jObjTemp.isNull("programmed_lists") && jObjTemp.toString().contains("Featured Playlists")) {
							jArrPr = jObjTemp.getJSONArray("programmed_lists");
						} else if (!jObjTemp.isNull("programmed_lists")) {
							jArrPr = jObjTemp.getJSONArray("programmed_lists");

							for (int iProgramCount = 0; iProgramCount < jArrPr.length(); iProgramCount++) {
								jArrPr.getJSONObject(iProgramCount);
							}
						}

						if (!jObjTemp.isNull("albums_list")) {

							jArrPr = jObjTemp.getJSONArray("albums_list");
							for (int iProgramCount = 0; iProgramCount < jArrPr.length(); iProgramCount++) {

								jArrPr.getJSONObject(iProgramCount);

							}
						}

						if (!jObjTemp.isNull("albums_details")) {
							JSONObject album_details = jObjTemp.getJSONObject("albums_details");
							album_details.getInt("id");

						}
						if (!jObjTemp.isNull("artists")) {
							jArrPr = jObjTemp.getJSONArray("artists");
							for (int iProgramCount = 0; iProgramCount < jArrPr.length(); iProgramCount++) {
								jArrPr.getJSONObject(iProgramCount);

							}

						}
						// The source array is picked in priority order: "programmed_list_details",
						// then "items_by_tag", then "album_tracks". When only "albums_details" is
						// present, the last branch still reads "album_tracks", and its absence
						// throws into the catch.
						if (!jObjTemp.isNull("programmed_list_details") || !jObjTemp.isNull("items_by_tag")
								|| !jObjTemp.isNull("albums_details") || !jObjTemp.isNull("album_tracks") ) {
							Log.e("ProgramListDetails", "ProgramListDetails");
							// Stays "banner_songs" only for the "programmed_list_details" source.
							String type = "banner_songs";
							if (!jObjTemp.isNull("programmed_list_details")) {
								jArrPr = jObjTemp.getJSONArray("programmed_list_details");
							}else if (!jObjTemp.isNull("items_by_tag")) {
								jArrPr = jObjTemp.getJSONArray("items_by_tag");
								type = "top20";
							} else {
								jArrPr = jObjTemp.getJSONArray("album_tracks");
								type = "albumSongs";
							}

							for (int iProgramCount = 0; iProgramCount < jArrPr.length(); iProgramCount++) {
								JSONObject jsonObj = jArrPr.getJSONObject(iProgramCount);
								if (type.equalsIgnoreCase("top20")) {
									
								}else if(type.equalsIgnoreCase("albumSongs")){
									
								}
								Log.e("SavingSong", jsonObj.optString("title"));
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}

		}

	}

}
