// Stand-in for the ad service's AdLoader (not served by a registry): no ad network is reached;
// loadAd hands one plain placeholder ad to the app-install listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
	private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

	AdLoader(NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener) {
		this.appInstallListener = appInstallListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd("Placeholder ad"));
			}
		});
	}

	public static class Builder {
		private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;

		public Builder(Context context, String adUnitId) {
		}

		public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
			appInstallListener = listener;
			return this;
		}

		/**
		 * Ignored here, so onAdFailedToLoad never fires, unlike the library's loader.
		 */
		public Builder withAdListener(AdListener listener) {
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(appInstallListener);
		}
	}
}
