/*
 * Feeds a ListView from a String[][] of songs, one row per entry. Entries whose first column is
 * null become ad slots: an empty view when offline, or a native app-install ad loaded
 * asynchronously when online. Other entries inflate a song row, fill in title and artist, colour
 * it by file type and playing state, and show or hide button containers according to flags in
 * Constants. Each container is tagged with its row array so the click handlers can recover the
 * song. A play tap adds the song to Constants.player_queue and hands off to PlaySongFromMenu; a
 * favourite tap appends it to Constants.Favourite_queue.
 */
package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.zenlelia.timesmusic.anuradha_devotional.CommonMethods;
import com.zenlelia.timesmusic.anuradha_devotional.Constants;
import com.zenlelia.timesmusic.anuradha_devotional.GenericOnTouchListner;
import com.zenlelia.timesmusic.anuradha_devotional.HomeFragment;
import com.zenlelia.timesmusic.anuradha_devotional.MainActivity;
import com.zenlelia.timesmusic.anuradha_devotional.R;
import com.zenlelia.timesmusic.anuradha_devotional.SplashActivity;

import org.json.JSONArray;

@SuppressWarnings("deprecation")
public class SongListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts at 0 and is compared against fixed values in getView to decide whether btn_fav is
     * hidden.
     */
    private int iPosition = 0;
    LinearLayout Llayout;
    public String strURL;
    /**
     * Default duration text. PlaySongFromMenu overwrites it with the tapped row's duration column.
     */
    String duration = "4.0";
    private Context context;
    private String strListTitle;
    public String[][] audioData;
    NativeExpressAdView adView;
    /**
     * These static view references are shared by every adapter instance and reassigned on each
     * getView call for a song row. Outside getView they point at the views of the last row bound.
     */
    public static TextView tv_SongTitle, tv_SongArtist;
    public static ImageView btn_fav, imv_SongThumb, btn_Play, btn_options, btn_favSong, btn_favClose, btn_video;
    public static LinearLayout ll_btn_option_container, ll_btn_download_container, ll_btn_caller_container, ll_btn_play_container, ll_btn_fav_container,
        ll_btn_textConatai, ll_btn_favList_cancle_container, ll_btn_video_container;
    public static ProgressBar asyncLoading;
    public RelativeLayout showThumbnail;
    public long avlbl_memory;
    public static String strUrl;
    public String[] arrOperators1 = new String[10];
    public SongListAdapter(JSONArray mtitle, Context _context, String strListTitle, String[][] audioData) {
        this.context = _context;
        this.mtitle = mtitle;
        this.strListTitle = strListTitle;
        this.audioData = audioData;
    }

    JSONArray mtitle;

    /**
     * Counts every entry of audioData, ad slots included, so the list shows one item per array
     * row.
     */
    @Override
    public int getCount() {
        return audioData.length;
    }

    public static boolean bFromRemoveSongfromQ = false;

    /**
     * Returns the position itself as the item, boxed to Integer. Row data is read from audioData,
     * not from this.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // The inflater is fetched on every call and convertView is never reused, so each song row
        // and ad slot is freshly inflated.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View itemView;
        // A null first column marks an ad slot. Offline it shows an empty placeholder. Online it
        // starts an asynchronous native ad load into the inflated view. Both return early.
        if (audioData[position][0] == null) {

            if (!Utilities.isNetworkAvailable(context)) {
                itemView = inflater.inflate(R.layout.nullview, parent,
                        false);
                return itemView;
            } else {
                // This layout's root must be a NativeAppInstallAdView, because the load callback
                // casts itemView to that type.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_advanced_appinstalled,
                                parent, false);

                // The ad unit id comes from Constants. The view is returned before the ad arrives,
                // and the callback fills it in when it does.
                AdLoader.Builder builder = new AdLoader.Builder(context, Constants.Native_Advance_Unit_Id);
                builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener()
                {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd)
                    {

                        NativeAppInstallAdView adView = (NativeAppInstallAdView) itemView;
                        SplashActivity.populateAppInstallAdView(nativeAppInstallAd, adView);

                        adView.setVisibility(View.VISIBLE);
                    }

                }).withAdListener(new AdListener() {
                    // A failed load is ignored, leaving the inflated ad layout as it was.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
                return itemView;

            }

        } else {
            itemView = inflater.inflate(R.layout.new_list_item, parent,
                    false);
            tv_SongTitle = (TextView) itemView
                    .findViewById(R.id.txtPrimary_SongTitle);
            tv_SongArtist = (TextView) itemView
                    .findViewById(R.id.txtSecondary_SongArtist);

            imv_SongThumb = (ImageView) itemView
                    .findViewById(R.id.item_thunbnail);
            asyncLoading = (ProgressBar) itemView.findViewById(R.id.asyncLoadingPB);
            btn_fav = (ImageView) itemView
                    .findViewById(R.id.btn_fav);
            btn_options = (ImageView) itemView
                    .findViewById(R.id.btn_options);

            btn_Play = (ImageView) itemView
                    .findViewById(R.id.btn_play);
            btn_video = (ImageView) itemView
                    .findViewById(R.id.btn_video);

            btn_favSong = (ImageView) itemView
                    .findViewById(R.id.btn_favSong);
            btn_favClose = (ImageView) itemView
                    .findViewById(R.id.btn_cross);

            ll_btn_textConatai = (LinearLayout) itemView
                    .findViewById(R.id.mainLayout);

            ll_btn_option_container = (LinearLayout) itemView
                    .findViewById(R.id.btn_options_container);
            ll_btn_download_container = (LinearLayout) itemView
                    .findViewById(R.id.btn_download_container);
            ll_btn_video_container = (LinearLayout) itemView
                    .findViewById(R.id.btn_video_container);

            ll_btn_caller_container = (LinearLayout) itemView
                    .findViewById(R.id.btn_caller_container);
            ll_btn_play_container = (LinearLayout) itemView
                    .findViewById(R.id.playButton);
            ll_btn_fav_container = (LinearLayout) itemView
                    .findViewById(R.id.favButton);


            // The favourite container is hidden in every song row, though a click listener is
            // still attached to it below.
            ll_btn_fav_container.setVisibility(View.GONE);

            showThumbnail = (RelativeLayout) itemView.findViewById(R.id.asyncLoadingProgress1);

            // strURL holds the row's song URI. Because it is a field, it keeps the last bound
            // row's value after getView returns.
            strURL = audioData[position][Constants.SONG_URI];
            // Video mode shows the thumbnail area and the video button, and hides the download,
            // caller, options and play containers.
            if (Constants.bVideoButton) {
                showThumbnail.setVisibility(View.VISIBLE);
                ll_btn_video_container.setVisibility(View.VISIBLE);

                ll_btn_download_container.setVisibility(View.GONE);
                ll_btn_caller_container.setVisibility(View.GONE);
                ll_btn_option_container.setVisibility(View.GONE);
                ll_btn_play_container.setVisibility(View.GONE);

            }
            // Inside the favourites list every row gets the filled fav icon. Elsewhere the icon is
            // set only when the URI is found in the favourites folder.
            if (Constants.bInFavourite) {
                btn_favSong.setImageResource(R.drawable.fav);
                ll_btn_favList_cancle_container.setVisibility(View.VISIBLE);

            } else if (CommonMethods.CheckFavSongExistInFavFolder(strURL, context)) {
                btn_favSong.setImageResource(R.drawable.fav);
            }

            // Colours rows by file type: .mp3 rows are black and bold, .mp4 rows deep orange.
            // Later setTextColor calls override earlier ones, so a matching current song turns
            // white in video mode or dark red on the home list.
            if (strURL != null && strURL.contains(".mp3")) {
                tv_SongTitle.setTextColor(Color.parseColor("#000000"));
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                tv_SongArtist.setTextColor(Color.parseColor("#000000"));
                if (Constants.bVideoButton) {
                    // Compares the current YouTube URL with the row's title column, not with its
                    // URI.
                    if (Constants.strCurrentSongYoutube_URL != null && Constants.strCurrentSongYoutube_URL.equalsIgnoreCase(audioData[position][Constants.SONG_TITILE])) {
                        tv_SongTitle.setTextColor(Color.parseColor("#ffffff"));
                        tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                        tv_SongArtist.setTextColor(Color.parseColor("#ffffff"));
                    }

                }
                // Highlights a row only on the list whose title equals HomeFragment.strTitle, only
                // outside video mode, and only when the row's URI matches the playing song.
                if (strListTitle != null && strListTitle.equalsIgnoreCase(HomeFragment.strTitle) && !Constants.bVideoButton) {
                    if (Constants.strCurrentSong_URL.equalsIgnoreCase(strURL)) {
                        tv_SongArtist.setTextColor(Color.parseColor("#b61102"));
                        tv_SongTitle.setTextColor(Color.parseColor("#b61102"));
                        tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                    }
                }

            } else if (strURL != null && strURL.contains(".mp4")) {
                tv_SongTitle.setTextColor(Color.parseColor("#BF360C"));
                tv_SongTitle.setTypeface(tv_SongTitle.getTypeface(), Typeface.BOLD);
                tv_SongArtist.setTextColor(Color.parseColor("#BF360C"));

            }
            // Each container carries the whole row array as its tag. The click handlers cast
            // getTag() back to String[] to learn which song was tapped.
            ll_btn_download_container.setTag(audioData[position]);
            ll_btn_caller_container.setTag(audioData[position]);
            ll_btn_option_container.setTag(audioData[position]);
            ll_btn_video_container.setTag(audioData[position]);
            ll_btn_play_container.setTag(audioData[position]);
            ll_btn_fav_container.setTag(audioData[position]);

            tv_SongTitle.setText(audioData[position][Constants.SONG_TITILE]);
            tv_SongArtist.setText(audioData[position][Constants.ARTIST_NAME]);

            tv_SongTitle.setText(audioData[position][Constants.SONG_TITILE]);

            tv_SongArtist.setText(audioData[position][Constants.ARTIST_NAME]);


            // When songs are loaded, .mp3 rows show the fav and options buttons and other rows
            // hide fav. This branch needs strURL to be non-null.
            if (Constants.bSongs_Loaded) {
                if (strURL.contains(".mp3")) {
                    btn_fav.setVisibility(View.VISIBLE);
                    ll_btn_option_container.setVisibility(View.VISIBLE);
                } else btn_fav.setVisibility(View.GONE);
            }

            // With iPosition at 0, this reduces to !Constants.bSongs_Loaded, so btn_fav is hidden
            // whenever songs are not marked loaded.
            if (iPosition != 1 && iPosition != 2 && iPosition != 9 && iPosition != 8 && !Constants.bSongs_Loaded && iPosition != 10) {

                btn_fav.setVisibility(View.GONE);
            }

            if (iPosition == 11) {
                btn_fav.setVisibility(View.GONE);
            }
        }


        // Reached only for song rows, since both ad branches return earlier. Each tag joins the
        // URI with a button suffix, e.g. "a.mp3::btn_fav".
        btn_fav.setTag(audioData[position][Constants.SONG_URI] + "::btn_fav");
        btn_options.setTag(audioData[position][Constants.SONG_URI] + "::btn_options");


        // A play tap highlights this row dark red through the container's grandparent. That
        // grandparent must be a LinearLayout holding the title and artist views.
        ll_btn_play_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] strTag = (String[]) v.getTag();
                HomeFragment.setViewTransparent(HomeFragment.lv_SongList);
                LinearLayout linlayout = (LinearLayout) v.getParent().getParent();
                TextView Primary_SongTitle = (TextView) linlayout.findViewById(R.id.txtPrimary_SongTitle);
                TextView Secondary_SongArtist = (TextView) linlayout.findViewById(R.id.txtSecondary_SongArtist);
                Primary_SongTitle.setTextColor(Color.parseColor("#b61102"));
                Secondary_SongArtist.setTextColor(Color.parseColor("#b61102"));
                // If the tapped URI is the current song, this toggles pause and play through the
                // shared media player. If no player exists yet, it starts playback instead.
                if (Constants.strCurrentSong_URL.equalsIgnoreCase(strTag[Constants.SONG_URI])) {
                    Toast.makeText(context, "Song is playing currently", Toast.LENGTH_SHORT).show();
                    if (GenericOnTouchListner.mediaPlayer != null) {
                        // toggle between pause and play
                        if (GenericOnTouchListner.mediaPlayer.isPlaying()) {
                            GenericOnTouchListner.pauseButtonClick(MainActivity.pauseButton);
                        } else {
                            GenericOnTouchListner.playButtonClick(MainActivity.playButton);
                        }
                    } else {
                        PlaySongFromMenu(v);
                    }
                } else {
                    // A song already in the queue is not added again. Either way, playback then
                    // starts from the menu.
                    if (CommonMethods.CheckSongExistsinPlayerQueue(strTag))
                        ;
                    else {
                        Constants.player_queue.add(strTag);
                    }
                    PlaySongFromMenu(v);
                }
            }
        });
        ll_btn_fav_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] strData = (String[]) v.getTag();
                    // A duplicate only triggers a toast. A new song is appended to
                    // Constants.Favourite_queue and the list is rebuilt from Constants.AudioData.
                    if (CommonMethods.CheckSongExistsinFavourite(strData)) {
                        Toast.makeText(context, "Song already added in Favourite", Toast.LENGTH_SHORT).show();

                    } else {
                        Constants.Favourite_queue.add(strData);
                        CommonMethods.CallSongListAdapter(context, Constants.AudioData);
                        Toast.makeText(context, "Song added in Favourite", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // On any failure the row, the home list and both adapters are asked to redraw,
                    // so the display catches up with the queues.
                    e.printStackTrace();
                    v.invalidate();
                    HomeFragment.lv_SongList.invalidateViews();
                    HomeFragment.audioAdapter.notifyDataSetChanged();
                    SongListAdapter.this.notifyDataSetChanged();
                }
            }
        });
        return itemView;
    }

    /**
     * Starts playback of the tag's song: shows its duration, marks it current in
     * GenericOnTouchListner, sets the background and fires the main play button.
     */
    private void PlaySongFromMenu(View v) {


        String[] strTagdata = (String[]) v.getTag();
        duration = strTagdata[Constants.SONG_DURATION]; // duration

        // The duration label is looked up from the clicked view's root, so it must sit in the same
        // window hierarchy as the list.
        TextView textview_duration = (TextView) v.getRootView().findViewById(R.id.songTotalDurationLabel);
        try {
            // Only checks that the duration parses once ':' becomes '.'. For example, "5:32"
            // parses as 5.32 and is shown as "5:32"; the parsed value is discarded.
            Double.parseDouble(duration.replace(":", "."));
        } catch (Exception e) {
            duration = "4.00";// assign 4.00 as duration if can't parse string
        }
        // replacing . with : (e.g. 4:00)
        textview_duration.setText(duration.replace(".", ":"));


        // The URI is mapped to its position in the player's list, and that position becomes the
        // current song before the play button fires.
        int iCurrentSongPostion = GenericOnTouchListner.GetCurrentSongPostion(strTagdata[Constants.SONG_URI]);

        GenericOnTouchListner.SetCurrentSong(iCurrentSongPostion);

        CommonMethods.setBackgroundImage(v, strTagdata[Constants.IMAGE_URI2], context);
        MainActivity.firePlayButtonTouch(strTagdata[Constants.SONG_URI]);

    }

}
