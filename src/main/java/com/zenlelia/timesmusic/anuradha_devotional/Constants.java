/*
 * Holds the app-wide static state that the activity, fragment, player listener and broadcast
 * receiver all read and write: the column layout of a song row, the loaded lists, the play and
 * favourite queues, the current song, flags, and the broadcast actions MainActivity registers for.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import java.util.ArrayList;

public class Constants {

	// Columns of a song row (String[]); a row whose column 0 is null is an ad slot.
	public static final int SONG_URI = 0;
	public static final int SONG_TITILE = 1;
	public static final int ARTIST_NAME = 2;
	public static final int SONG_DURATION = 3;
	public static final int IMAGE_URI2 = 4;

	// Column of an astrListTitle row.
	public static final int LIST_TITLE = 0;

	/**
	 * Rows from CommonMethods.getListTitlesFromDatabase; empty until HomeFragment loads them.
	 */
	public static String[][] astrListTitle = new String[0][];
	/**
	 * The song rows of the list that getProgramSongListFromDatabase loaded last.
	 */
	public static String[][] AudioData = new String[0][];
	/**
	 * Songs handed to MainActivity.PlaySong, at most one per URL; SetCurrentSong indexes into it.
	 */
	public static ArrayList<String[]> player_queue = new ArrayList<String[]>();
	public static ArrayList<String[]> Favourite_queue = new ArrayList<String[]>();
	public static ArrayList<String[][]> astrProgramListSong = new ArrayList<String[][]>();
	public static ArrayList<String> arrDirtyProgramList = new ArrayList<String>();

	/**
	 * Set by GenericOnTouchListner.SetCurrentSong from the queued row; the play button replays
	 * this URL.
	 */
	public static String strCurrentSong_URL = "";
	public static String strCurrentSong_Artist_Name;
	public static String strCurrentSong_Thumbnail_URL = "";
	public static String strCurrentSongYoutube_URL;
	public static String setCurrentListSelectedItem;

	public static boolean bSongs_Loaded = false;
	public static boolean bVideoButton = false;
	public static boolean bInFavourite = false;
	public static boolean bIsSongNoti = false;
	/**
	 * True while an alert from CommonMethods.openAlert is on screen.
	 */
	public static boolean ERR_MSG_SHOWN = false;

	/**
	 * Set from the app's cache directory in MainActivity.onCreate; the cached-file checks need it
	 * first.
	 */
	public static String ApplicationCachePath;
	public static String DownloadTitle = "";
	// Placeholder: the ad stand-in in stubs/ serves no real unit.
	public static String Native_Advance_Unit_Id = "placeholder-native-ad-unit";

	/**
	 * These four actions are the ones MainActivity's receiver is registered for.
	 */
	public static final String RELOAD = "com.timesmusic.ghazal_queens.RELOAD";
	public static final String ERR_TIMEOUT = "com.timesmusic.ghazal_queens.ERR_TIMEOUT";
	public static final String ERR_SERVER = "com.timesmusic.ghazal_queens.ERR_SERVER";
	public static final String ERR_NETWORK = "com.timesmusic.ghazal_queens.ERR_NETWORK";
}
