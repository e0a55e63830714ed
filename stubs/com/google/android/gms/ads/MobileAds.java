// Stand-in for the Google Mobile Ads SDK's MobileAds (the ad SDK is not served here and there is
// no ad network); initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
