// Stand-in for the ad service's NativeAppInstallAd (not served by a registry): a placeholder ad
// with a headline.
package com.google.android.gms.ads.formats;

public class NativeAppInstallAd {
	private final CharSequence headline;

	public NativeAppInstallAd(CharSequence headline) {
		this.headline = headline;
	}

	public CharSequence getHeadline() {
		return headline;
	}

	public interface OnAppInstallAdLoadedListener {
		void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd);
	}
}
