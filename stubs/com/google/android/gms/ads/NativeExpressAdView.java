// Stand-in for the ad service's NativeExpressAdView (not served by a registry): the app only
// names it as a field type.
package com.google.android.gms.ads;

/**
 * Not a View here, unlike the library's NativeExpressAdView.
 */
public class NativeExpressAdView {
}
