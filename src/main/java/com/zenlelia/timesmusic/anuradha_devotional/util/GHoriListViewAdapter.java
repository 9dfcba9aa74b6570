/*
 * Backs a list of program titles from Constants.astrListTitle, one bold TextView per row, and
 * serves as the click listener for each title. A click loads that program's songs from the
 * database and appends those not already in Constants.player_queue. It then highlights the title,
 * animates HomeFragment's song list and refreshes the song list adapter. The selected title is
 * kept in Constants.setCurrentListSelectedItem so that rebuilt rows show it highlighted.
 */
package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlelia.timesmusic.anuradha_devotional.CommonMethods;
import com.zenlelia.timesmusic.anuradha_devotional.Constants;
import com.zenlelia.timesmusic.anuradha_devotional.HomeFragment;
import com.zenlelia.timesmusic.anuradha_devotional.MainActivity;
import com.zenlelia.timesmusic.anuradha_devotional.R;

public class GHoriListViewAdapter extends BaseAdapter implements
		OnClickListener {
	Context context;
	private LayoutInflater inflater;
	/**
	 * Static and overwritten by each getView and setTextColor call, so they refer to the last row
	 * built or clicked, shared across all adapter instances.
	 */
	public static TextView tv_ProgTitleL, tv_ProgTitleM, tv_ProgTitleR;
	public static String strNameL,strNameM;
	public static String strNameR = "Top Songs";
	public static int iCount = 0;
	public Animation animRightToLeft;
	public static LinearLayout ll_txt_progList_container;
	public GHoriListViewAdapter(Context co) {
		this.context = co;
	}

	@Override
	public int getCount() {
		int iListCount = Constants.astrListTitle.length;
		// An array length is never negative, so this returns the number of titles.
		return iListCount > 0 ? iListCount : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vi = inflater.inflate(R.layout.adapter_ghorlist, parent, false);

		tv_ProgTitleL = (TextView) vi.findViewById(R.id.listNameL);

		// Loaded here because onClick starts it. A click can only come from a row built here, so
		// the field is set by then.
		animRightToLeft = AnimationUtils.loadAnimation(MainActivity.cContext, R.anim.righttoleft);
		strNameL = Constants.astrListTitle[pos][Constants.LIST_TITLE];

		tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);

		tv_ProgTitleL.setText(strNameL);

		tv_ProgTitleL.setOnClickListener(this);

		
		tv_ProgTitleL.setTextColor(Color.BLACK);
		
		// Highlight the currently selected list, e.g. after the app was restarted
	    if(Constants.setCurrentListSelectedItem != null && Constants.setCurrentListSelectedItem.equalsIgnoreCase(strNameL))
		{
			tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));
		}
		
		return vi;
	}

	@Override
	public void onClick(View v) {


		String [][] data = null; 
		strNameL = ((TextView)v).getText().toString();

		data = CommonMethods.getProgramSongListFromDatabase(strNameL,context);

		if(data != null)
		{
			// Skips songs that CheckSongExistsinPlayerQueue reports as queued: a 5-song program
			// with 2 already queued adds 3. A null result adds nothing.
			for(int i = 0; i < data.length ; i++)
			{
				if(!CommonMethods.CheckSongExistsinPlayerQueue(data[i]))
					Constants.player_queue.add(data[i]);
			}
		}
		setTextColor(v, strNameL);
		HomeFragment.lv_SongList.startAnimation(animRightToLeft);
		CommonMethods.CallSongListAdapter(MainActivity.cContext,Constants.AudioData);
	}


	/**
	 * v is the clicked TextView, and findViewById on a view returns that view when its own id
	 * matches, so this restyles the clicked title white and bold.
	 */
	public static void setTextColor(View v, String strNameL) {
		Constants.setCurrentListSelectedItem = strNameL;
		tv_ProgTitleL = (TextView) v.findViewById(R.id.listNameL);
		
		tv_ProgTitleL.setTextColor(Color.parseColor("#ffffff"));

		tv_ProgTitleL.setTypeface(tv_ProgTitleL.getTypeface(), Typeface.BOLD);
	}

	

}
