/*
 * Builds the home screen: a single-row grid of list titles and the song list of the first title.
 * onCreateView queries the titles, loads the first list into Constants.AudioData and hands it to
 * CommonMethods.CallSongListAdapter, which reads the static lv_SongList and strTitle.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zenlelia.timesmusic.anuradha_devotional.util.GHoriListViewAdapter;
import com.zenlelia.timesmusic.anuradha_devotional.util.SongListAdapter;

@SuppressWarnings("deprecation")
public class HomeFragment extends Fragment {
	public static ListView lv_SongList;
	public static SongListAdapter audioAdapter;
	public static String strTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		// Must be set before CallSongListAdapter runs below, because it installs the adapter
		// through this static.
		lv_SongList = (ListView) view.findViewById(R.id.lv_SongList);

		Constants.astrListTitle = CommonMethods.getListTitlesFromDatabase(getActivity());
		GridView listTitles = (GridView) view.findViewById(R.id.listTitles);
		// One column per title lays the titles out in a single row; with no titles the count is 1
		// rather than 0.
		listTitles.setNumColumns(Math.max(Constants.astrListTitle.length, 1));
		listTitles.setAdapter(new GHoriListViewAdapter(getActivity()));

		// An empty database leaves the song list without an adapter.
		if (Constants.astrListTitle.length > 0) {
			CommonMethods.getProgramSongListFromDatabase(Constants.astrListTitle[0][Constants.LIST_TITLE], getActivity());
			CommonMethods.CallSongListAdapter(getActivity(), Constants.AudioData);
		}
		return view;
	}

	public static void setViewTransparent(View v) {
		v.setBackgroundColor(Color.TRANSPARENT);
	}
}
