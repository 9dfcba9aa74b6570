/*
 * Keeps the song catalogue in a SQLite database seeded from app assets and serves it to the
 * screens, along with small helpers that the player and the list share. Each query opens the
 * database, copies the cursor into a String[][] and closes it again. Callers get plain arrays with
 * one column per selected field and null for SQL NULL. Loading a list also publishes it through
 * HomeFragment.strTitle and Constants.AudioData, which CallSongListAdapter reads, so a list must
 * be loaded before its adapter is built. Queue checks compare songs by URL only, and cached files
 * are looked up under Constants.ApplicationCachePath.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.zenlelia.timesmusic.anuradha_devotional.util.SongListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CommonMethods {

	// Opens the song database; a fresh install creates it from assets/schema.sql and fills it
	// from assets/songs.tsv (list, url, title, artist, duration, image; an empty field is null).
	private static SQLiteDatabase openDatabase(final Context context) {
		// Version 1 with an empty onUpgrade means onCreate runs only when songs.db does not yet
		// exist, so edits to the asset files reach a device only on a fresh install or after its
		// app data is cleared.
		return new SQLiteOpenHelper(context.getApplicationContext(), "songs.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				try {
					db.execSQL(readAsset(context, "schema.sql"));
					// The text from readAsset ends in a newline, and String.split drops trailing
					// empty strings, so no empty last row is inserted; every other line must carry
					// six fields to bind the six placeholders.
					for (String line : readAsset(context, "songs.tsv").split("\n")) {
						// The -1 limit keeps trailing empty fields, so a line whose image column
						// is empty still yields six values, the last one null.
						String[] fields = line.split("\t", -1);
						Object[] values = new Object[fields.length];
						for (int i = 0; i < fields.length; i++)
							values[i] = fields[i].isEmpty() ? null : fields[i];
						db.execSQL("INSERT INTO songs VALUES (?, ?, ?, ?, ?, ?)", values);
					}
				} catch (IOException e) {
					// A failed asset read aborts the creation, so opening the database throws
					// instead of returning.
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getReadableDatabase();
	}

	private static String readAsset(Context context, String name) throws IOException {
		// Reads the asset as UTF-8 and rebuilds it line by line, ending every line, the last
		// included, with '\n'.
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"));
		StringBuilder text = new StringBuilder();
		for (String line = reader.readLine(); line != null; line = reader.readLine())
			text.append(line).append('\n');
		reader.close();
		return text.toString();
	}

	private static String[][] query(Context context, String sql, String... args) {
		SQLiteDatabase db = openDatabase(context);
		Cursor cursor = db.rawQuery(sql, args);
		// The array is sized from the cursor up front; an empty result gives a zero-length array,
		// not null.
		String[][] rows = new String[cursor.getCount()][cursor.getColumnCount()];
		for (int i = 0; cursor.moveToNext(); i++)
			for (int c = 0; c < rows[i].length; c++)
				rows[i][c] = cursor.getString(c);
		cursor.close();
		db.close();
		return rows;
	}

	public static String[][] getListTitlesFromDatabase(Context context) {
		// One single-column row per list title (Constants.LIST_TITLE), ordered by where the title
		// first appears in songs.tsv, since rows were inserted in file order.
		return query(context, "SELECT list_title FROM songs GROUP BY list_title ORDER BY MIN(rowid)");
	}

	public static String[][] getProgramSongListFromDatabase(String strListTitle, Context context) {
		// Rows come back in seed-file order, in the five-column layout that Constants.SONG_URI
		// through IMAGE_URI2 index.
		String[][] data = query(context,
				"SELECT url, title, artist, duration, image FROM songs WHERE list_title = ? ORDER BY rowid",
				strListTitle);
		HomeFragment.strTitle = strListTitle;
		Constants.AudioData = data;
		// bSongs_Loaded is only ever raised here; loading an empty list leaves its earlier value.
		if (data.length > 0)
			Constants.bSongs_Loaded = true;
		return data;
	}

	public static String getTrackTitle(String url, Context context) {
		String[][] rows = query(context, "SELECT title FROM songs WHERE url = ?", url);
		// Returns null when no song has this URL; when several do, it returns the first row the
		// query gives.
		return rows.length > 0 ? rows[0][0] : null;
	}

	public static void CallSongListAdapter(Context context, String[][] data) {
		// Takes its title from HomeFragment.strTitle, so it shows the title of the list most
		// recently loaded, and it needs lv_SongList from HomeFragment.onCreateView to exist.
		HomeFragment.audioAdapter = new SongListAdapter(null, context, HomeFragment.strTitle, data);
		HomeFragment.lv_SongList.setAdapter(HomeFragment.audioAdapter);
	}

	private static boolean contains(ArrayList<String[]> queue, String[] song) {
		for (String[] row : queue) {
			// TextUtils.equals treats two null URLs as equal, so ad-slot rows (null column 0)
			// match one another.
			if (TextUtils.equals(row[Constants.SONG_URI], song[Constants.SONG_URI]))
				return true;
		}
		return false;
	}

	public static boolean CheckSongExistsinPlayerQueue(String[] song) {
		return contains(Constants.player_queue, song);
	}

	public static boolean CheckSongExistsinFavourite(String[] song) {
		return contains(Constants.Favourite_queue, song);
	}

	// A cached file keeps the tail of its URL from the last '/' on, under a folder of the cache.
	private static File cachedFile(String folder, String url) {
		// For example, folder /favourites and a URL ending in /songs/morning_bhajan.mp3 map to
		// <cache>/favourites/morning_bhajan.mp3; a URL with no '/' makes substring(-1) throw.
		return new File(Constants.ApplicationCachePath + folder + url.substring(url.lastIndexOf("/")));
	}

	public static boolean CheckFavSongExistInFavFolder(String url, Context context) {
		return cachedFile("/favourites", url).exists();
	}

	public static void setBackgroundImage(View v, String imageUrl, Context context) {
		File image = cachedFile("/albumThumbnails", imageUrl);
		// When the thumbnail is not cached, nothing changes and the root view keeps its
		// background.
		if (image.exists()) {
			v.getRootView().setBackground(new BitmapDrawable(context.getResources(),
					BitmapFactory.decodeFile(image.getPath())));
		}
	}

	private static void openAlert(Context context, String message) {
		// The flag is raised before the dialog shows and lowered only by its dismiss listener, so
		// it is true for exactly as long as the dialog is on screen.
		Constants.ERR_MSG_SHOWN = true;
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						Constants.ERR_MSG_SHOWN = false;
					}
				}).show();
	}

	public static void openConnetionTimeoutAlert(Context context) {
		openAlert(context, "Connection timed out. Please try again.");
	}

	public static void openInternalServerAlert(Context context) {
		openAlert(context, "Internal server error. Please try again later.");
	}

	public static void openNetworkAlert(Context context) {
		openAlert(context, "No network connection. Please check your network.");
	}
}
