// Stand-in for the ad service's AdListener (not served by a registry): only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}
}
