// Stand-in for the ad service's NativeAdOptions (not served by a registry): only what the app calls.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

	public static class Builder {
		public NativeAdOptions build() {
			return new NativeAdOptions();
		}
	}
}
