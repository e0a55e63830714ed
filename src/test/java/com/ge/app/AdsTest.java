/*
 * Checks the ad behaviour of MainActivity and AdmobAds.shared under Robolectric, where no ad
 * loads. One test checks that the banner bar stays collapsed and holds a single AdView across
 * pause and resume. The other checks which status a full-screen request reports under different
 * showSchedule settings.
 */
package com.ge.app;

import android.view.ViewGroup;

import com.ge.R;
import com.google.android.gms.ads.AdView;
import com.miridex.rjads.admob.AdmobAds;
import com.miridex.rjads.common.AdCompletion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ad stand-in's part (job 19); the screens that wait for an ad are opened in the other tests. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    // 19
    @Test
    public void bannerBarCollapsesWhenNoAdLoadsAndHoldsOneBannerAfterResume() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        App.idle();
        ViewGroup container = c.get().findViewById(R.id.adContainer);
        // The loop runs two passes. The second pass shows that a pause and resume neither opens
        // the bar nor adds a second AdView.
        for (int i = 0; i < 2; i++) {
            assertEquals(0, c.get().findViewById(R.id.adBar).getLayoutParams().height);
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
            c.pause().resume();
            App.idle();
        }
    }

    private static AdCompletion.AdCompletionStatus request() {
        // A one-element array lets the anonymous callback store the status. It is read right after
        // the call, so a callback that arrives later leaves null.
        final AdCompletion.AdCompletionStatus[] status = {null};
        AdmobAds.shared.showFullScreenAd(new AdCompletion() {
            @Override
            public void completedWith(AdCompletionStatus s, String message) {
                status[0] = s;
            }
        });
        return status[0];
    }

    // 19: off schedule a request is ignored; on schedule with no ad loaded it fails (callers go on).
    @Test
    public void fullScreenAdsFollowTheSchedule() {
        // MainActivity is launched first, as the launcher does, before AdmobAds.shared is used.
        App.start(null);
        AdmobAds.shared.showSchedule(0);
        assertEquals(AdCompletion.AdCompletionStatus.ignore, request());
        AdmobAds.shared.showSchedule(5);
        assertEquals(AdCompletion.AdCompletionStatus.failed, request());
        // With the first argument kept at 5, a second argument of Integer.MAX_VALUE gives ignore
        // and 1 gives failed.
        AdmobAds.shared.showSchedule(5, Integer.MAX_VALUE);
        assertEquals(AdCompletion.AdCompletionStatus.ignore, request());
        AdmobAds.shared.showSchedule(5, 1);
        assertEquals(AdCompletion.AdCompletionStatus.failed, request());
        App.idle();
    }
}
