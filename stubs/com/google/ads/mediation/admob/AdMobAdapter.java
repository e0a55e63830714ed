// Stand-in for the ad SDK's AdMobAdapter (the ad SDK is not served here); callers only use its
// class to key network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
