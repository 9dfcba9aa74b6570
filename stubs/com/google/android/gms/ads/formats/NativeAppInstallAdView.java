// Stand-in for the ad service's NativeAppInstallAdView (not served by a registry): a FrameLayout
// that keeps the ad registered on it and its headline view.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {
	private View headlineView;
	private NativeAppInstallAd nativeAd;

	public NativeAppInstallAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	/**
	 * Only stored, unlike the library's ad registration.
	 */
	public void setNativeAd(NativeAppInstallAd ad) {
		nativeAd = ad;
	}
}
