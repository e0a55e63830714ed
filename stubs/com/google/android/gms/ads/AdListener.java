// Stand-in for the Google Mobile Ads SDK's AdListener (the ad SDK is not served here and there
// is no ad network); callers override the callbacks they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
