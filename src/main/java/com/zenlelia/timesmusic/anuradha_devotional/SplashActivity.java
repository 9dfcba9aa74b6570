/*
 * Serves as the launcher entry: it forwards straight to MainActivity and finishes, so Back does
 * not return to it. It also binds a native app-install ad's headline into the ad view.
 */
package com.zenlelia.timesmusic.anuradha_devotional;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This intent's extras are not passed on; notification extras reach MainActivity through
		// MainSplash instead.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	public static void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
		TextView headline = (TextView) adView.findViewById(R.id.appinstall_headline);
		headline.setText(nativeAppInstallAd.getHeadline());
		adView.setHeadlineView(headline);
		adView.setNativeAd(nativeAppInstallAd);
	}
}
