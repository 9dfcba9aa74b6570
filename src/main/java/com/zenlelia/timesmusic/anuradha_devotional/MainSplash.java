package com.zenlelia.timesmusic.anuradha_devotional;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Opened from a notification while the app is closed: opens MainActivity with its extras. */
public class MainSplash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are forwarded unchanged, so noti_songDetails reaches MainActivity.onCreate.
		startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
		finish();
	}
}
