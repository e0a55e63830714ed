// Stand-in for the Google Mobile Ads SDK's InterstitialAd (the ad SDK is not served here and
// there is no ad network). Never loads: loadAd reports failure to the listener on the main
// thread, and isLoaded is always false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always fails; the SDK throws if no ad unit set.
     */
    public void loadAd(AdRequest adRequest) {
        final AdListener listener = adListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 2 is the SDK's network error code.
                listener.onAdFailedToLoad(2);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
