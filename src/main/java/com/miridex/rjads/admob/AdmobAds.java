/*
 * Drives AdMob interstitial and banner ads through one shared instance. initialize210 stores the
 * context, params and privacy URL, starts MobileAds when params exist and preloads an
 * interstitial. Each showFullScreenAd call counts as a request, and an ad is shown only when the
 * showSchedule rules allow it and one is loaded; closing it reports success and preloads the next.
 * showBannerAd runs the GDPR check in AdmobConsent, then builds an adaptive banner in the caller's
 * layout and reports load results to the banner completion.
 */
package com.miridex.rjads.admob;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.miridex.rjads.common.AdCompletion;
import com.miridex.rjads.common.AdParams;

public class AdmobAds {

    public static final AdmobAds shared = new AdmobAds();

    //disable and enable
    private boolean disableFullscreen = false;
    private boolean disableBanner = false;
    /**
     * Counts every fullscreen request, including disabled or off-schedule ones, and is never
     * reset; the gaps are compared with this running total.
     */
    private int requestCounter = 0;
    private int showCounter = 0; //this is used when ad shows or not. this will increase on ad shows.

    //fullscreen
    private boolean admobLoading = false;
    /**
     * Set when a caller asked to wait but no ad was loaded; onAdLoaded clears it and shows the ad
     * with the stored completion.
     */
    private boolean showWhenLoaded = false;
    public int bannerHeight = 0; //making this as PUBLIC

    //Banners completion
    private AdCompletion completion;
    private AdCompletion completionBanner;

    private LinearLayout adBar;
    private AdView admobBanner;
    private InterstitialAd admobAd;

    private Context context;
    private String privacyUrl;

    private AdParams admobParams;

    private int[] gaps = null;
    /**
     * With maxShows at 0, no interstitial shows until showSchedule raises it, because the first
     * schedule check fails while showCounter is 0.
     */
    private int maxShows = 0;

    private boolean testAds = false;
    private boolean testEEA = false; //used for testing eeea

    /**
     * No method in this class clears the disable flags again; closeBanner tells the last banner
     * completion to hide.
     */
    public void disableAllAds(){
        this.disableBanner = true;
        this.disableFullscreen = true;
        this.admobParams = null;
        this.admobAd = null;
        closeBanner();
    }

    /**
     * The test flags are set first so the load started by the other overload already uses them.
     */
    public void initialize210(AdParams adParams, String privacyUrl, Context context, boolean testAds, boolean testEEA){
        this.testAds = testAds;
        this.testEEA = testEEA;
        initialize210(adParams,privacyUrl,context);
}


    public void initialize210(AdParams adParams, String privacyUrl, Context context){

        this.context = context;
        this.privacyUrl = privacyUrl;

        this.admobParams = adParams;
        if (this.admobParams != null){
            MobileAds.initialize(context, adParams.appId);
        }

        //load fullscreen
        loadInterstitial();

    }


    /**
     * With no gaps, every request may show an ad until maxShows is reached.
     */
    public void showSchedule(int maxShows, int ...gaps){
        if (gaps.length == 0){
            this.gaps = null;
        }
        else {
            this.gaps = gaps;
        }

        this.maxShows = maxShows;
    }

    /**
     * Gap i is the total request count needed before show i+1, not a spacing between shows. Trace
     * for maxShows 3, gaps {2, 5}: request 1 gives false and request 2 gives true; after that
     * show, requests 3 and 4 give false and 5 gives true; after two shows the loop finds no
     * matching index and returns false, although maxShows allows three. If no ad is loaded when a
     * show is allowed, showCounter stays the same, so the next request is allowed again.
     */
    private boolean shouldShowOnSchedule(){

        //check exceeded max shows
        if (this.maxShows <= showCounter){
            return false;
        }

        //check gap
        if (this.gaps == null){
            return true;
        }

        //loop, and check requestCounter & gapcounter
        for (int i = 0; i < this.gaps.length; i++) {
            int gap = this.gaps[i];

            if (i == showCounter && gap <= requestCounter) {
                return true;
            }

            if (i >= showCounter){
                return false;
            }
        }
        //else return false
        return false;

    }

    public void showFullScreenAd(){
        showFullScreenAd(false, new AdCompletion() {
            @Override
            public void completedWith(AdCompletion.AdCompletionStatus completionStatus, String message) {

            }
        });
    }

    public void showFullScreenAdWhenLoaded(){
        showFullScreenAd(true, new AdCompletion() {
            @Override
            public void completedWith(AdCompletion.AdCompletionStatus completionStatus, String message) {
                System.out.println("ad completed");
            }
        });
    }

    public void showFullScreenAdWhenLoaded(AdCompletion completion){
        showFullScreenAd(true, completion);
    }

    public void showFullScreenAd(AdCompletion completionBlock){
        showFullScreenAd(false, completionBlock);
    }

    /**
     * The completion is stored only when the schedule allows a show; onAdClosed reports to it and
     * clears it once the ad is dismissed.
     */
    private void showFullScreenAd(boolean showWhenLoaded, AdCompletion completionBlock){
        this.requestCounter = this.requestCounter + 1;

        if (!disableFullscreen){
            if (shouldShowOnSchedule()) {
                this.completion = completionBlock;
                if (this.admobAd != null && this.admobAd.isLoaded()) {
                    showCounter = showCounter + 1;
                    this.admobAd.show();
                } else {
                    // The caller hears failed right away even when waiting; if onAdLoaded later
                    // shows the ad, the same completion also hears success on close.
                    this.showWhenLoaded = showWhenLoaded;
                    loadInterstitial();
                    completionBlock.completedWith(AdCompletion.AdCompletionStatus.failed, "Fullscreen Ads Not Loaded");
                }
            }
            else{
                completionBlock.completedWith(AdCompletion.AdCompletionStatus.ignore, "Fullscreen Ads Disabled");
            }
        }
        else{
            completionBlock.completedWith(AdCompletion.AdCompletionStatus.ignore, "Fullscreen Ads Disabled");
        }
    }

    /**
     * Starts a load only when none is in flight and no loaded ad is waiting, so repeated calls
     * don't stack requests.
     */
    private void loadInterstitial(){

        if (disableFullscreen){
            admobLoading = false;
            this.admobAd = null;
            return;
        }

        if (this.admobParams == null || this.admobParams.interstitial == null){
            return;
        }

        if (!admobLoading && (admobAd == null || !admobAd.isLoaded())){
            //load interstitial ad
            this.admobAd = new InterstitialAd(context);
            this.admobAd.setAdUnitId(this.admobParams.interstitial);
            this.admobAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    Log.d("MSG", "XXXX ADMOB interstitial loaded");
                    admobLoading = false;

                    // The deferred show re-enters showFullScreenAd, so it counts as another
                    // request and checks the schedule again.
                    if (showWhenLoaded){
                        showWhenLoaded = false;
                        showFullScreenAd(false,completion);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("MSG", "XXXX ADMOB interstitial failed to load");
                    admobLoading = false;
                }

                @Override
                public void onAdClosed() {
                    Log.d("MSG", "XXXX ADMOB interstitial closed");
                    admobLoading = false;

                    // completion holds the one stored just before show(), which is the only place
                    // an ad is shown; it is cleared after reporting, then the next ad preloads.
                    completion.completedWith(AdCompletion.AdCompletionStatus.success, "Ad Closed");
                    completion = null;

                    loadInterstitial();
                }
            });

            AdRequest.Builder builder;

            // npa=1 is sent only when the request falls under GDPR and the user chose
            // non-personalized ads.
            if (AdmobConsent.shared.isGDPRApplicable(context) && AdmobConsent.shared.isNonPersonalized()){
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
            }
            else {
                builder = new AdRequest.Builder();
            }

            if (testAds) {
                builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                builder.addTestDevice("8BB52656010108CD2F3C08A73F7CCA45");
            }

            // Set before loadAd so that a call made during loading starts no second load.
            admobLoading = true;
            this.admobAd.loadAd(builder.build());
        }
    }


    /**
     * Does nothing until showBannerAd has stored a banner completion; the banner view itself is
     * not removed here.
     */
    public void closeBanner(){
        if (completionBanner != null) {
            completionBanner.completedWith(AdCompletion.AdCompletionStatus.ignore,"Ad Disabled"); //hide ad bar.
        }
    }

    /**
     * The completion can fire several times: ignore for the reload, ignore again if no banner id
     * exists, then success or failed from the banner listener.
     */
    public void showBannerAd(LinearLayout adBar, AdCompletion completion){

        //remove banner if available
        Log.d(null,"requesting banner ad");
        // Detaches the old banner from the old bar before the new bar reference replaces it.
        if (this.adBar != null && admobBanner != null && admobBanner.getParent() != null) {
            this.adBar.removeView(admobBanner);
        }
        admobBanner = null;

        if (disableBanner){
            completion.completedWith(AdCompletion.AdCompletionStatus.ignore,"Banner Disabled");
            return;
        }

        completion.completedWith(AdCompletion.AdCompletionStatus.ignore,"Banner reloading");

        this.adBar = adBar;
        this.completionBanner = completion;

        //check and load banner
        if (this.admobParams == null || this.admobParams.banner == null){
            completion.completedWith(AdCompletion.AdCompletionStatus.ignore, "Banner id not available");
            return;
        }

        // The banner is created for every consent outcome, including failed and ignore; consent
        // only changes the npa extra through AdmobConsent's stored flag.
        AdmobConsent.shared.checkGDPRConsent(context, this.admobParams.pubId, privacyUrl, testEEA, new AdCompletion() {
            @Override
            public void completedWith(AdCompletion.AdCompletionStatus completionStatus, String message) {
                createAdMobBanner();
            }
        });
    }

    private void createAdMobBanner(){

        // Checked again because disableAllAds can null the params while the consent check is
        // pending.
        if (this.admobParams == null || this.admobParams.banner == null){
            return;
        }

        admobBanner = new AdView(context);
        AdSize adSize = getAdSize();
        admobBanner.setAdSize(adSize);
        admobBanner.setAdUnitId(this.admobParams.banner);
        // Added to the bar before loading; showBannerAd later removes it through the admobBanner
        // reference.
        adBar.addView(admobBanner);

        AdRequest.Builder builder;

        if (AdmobConsent.shared.isGDPRApplicable(context) && AdmobConsent.shared.isNonPersonalized()){
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        else {
            builder = new AdRequest.Builder();
        }

        if (testAds) {
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("8BB52656010108CD2F3C08A73F7CCA45");
        }

        admobBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                Log.d("MSG", "XXXX ADMOB banner loaded");
                if (completionBanner != null) {
                    completionBanner.completedWith(AdCompletion.AdCompletionStatus.success,"AdBob Banner Loaded");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("MSG", "XXXX ADMOB banner failed to loaded");
                if (completionBanner != null) {
                    completionBanner.completedWith(AdCompletion.AdCompletionStatus.failed,"AdBob Banner Not Loaded");
                }
            }
        });


        admobBanner.loadAd(builder.build());

        // Set as soon as loading starts, not after success, from the size computed above.
        bannerHeight = adSize.getHeightInPixels(context);
    }

    private AdSize getAdSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Adaptive width in dp is pixels over density, so 1080 px at density 3.0 gives 360;
            // SMART_BANNER is used when no WindowManager is returned.
            int adWidth = (int) (widthPixels / density);
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        }
        return AdSize.SMART_BANNER;
    }
}
