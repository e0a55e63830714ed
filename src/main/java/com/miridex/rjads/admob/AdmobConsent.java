/*
 * Runs the AdMob GDPR consent flow with the Consent SDK and remembers whether the user chose
 * non-personalized ads, which AdmobAds reads when building ad requests. checkGDPRConsent ends with
 * ignore outside the EEA and otherwise fetches the consent status for one publisher id. A known
 * status reports success, while an unknown one leads to a consent form offering personalized and
 * non-personalized ads. Results reach the caller only through the given completion.
 */
package com.miridex.rjads.admob;

import android.content.Context;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.miridex.rjads.common.AdCompletion;

import java.net.MalformedURLException;
import java.net.URL;

class AdmobConsent {
    static final AdmobConsent shared = new AdmobConsent();

    /**
     * False means personalized until a status update or a closed form sets NON_PERSONALIZED; the
     * singleton shares this value with every caller.
     */
    private boolean nonPersonalized = false;
    /**
     * Kept as a field so the loaded callback can show the same form.
     */
    private ConsentForm form;

    /**
     * True when the request location is in the EEA or unknown.
     */
    boolean isGDPRApplicable(Context context){
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    boolean isNonPersonalized(){
        return nonPersonalized;
    }

    void checkGDPRConsent(Context context, String pubId, String privacyUrl, boolean testEEA, AdCompletion completion){

        //------ TESTING ONLY
        if (testEEA){
            // With testEEA, this registers a test device and forces EEA geography, and the
            // location check is skipped so the flow always continues.
            ConsentInformation consentInformation = ConsentInformation.getInstance(context);
            consentInformation.addTestDevice("8BB52656010108CD2F3C08A73F7CCA45");
            consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        //------------------

        else {
            //if not in geo region
            if (!isGDPRApplicable(context)) {
                // Outside the EEA no consent request is made.
                completion.completedWith(AdCompletion.AdCompletionStatus.ignore, "Not in EEA");
                return;
            }
        }

        //check needs update
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The listener runs once the SDK answers, after this method has returned.
        String[] publisherIds = {pubId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Reassigned for every status, so PERSONALIZED or UNKNOWN resets it to false.
                nonPersonalized = consentStatus == ConsentStatus.NON_PERSONALIZED;

                if (consentStatus == ConsentStatus.UNKNOWN) {
                    openConsentForm(context, privacyUrl, completion);
                } else {
                    completion.completedWith(AdCompletion.AdCompletionStatus.success, "Info");
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                completion.completedWith(AdCompletion.AdCompletionStatus.failed, "Consent info update failed");
            }
        });
    }

    //private methods

    private void openConsentForm(Context context, String privacyUrl, AdCompletion completion){

        //// check new consent status
        if (ConsentInformation.getInstance(context).getConsentStatus() != ConsentStatus.UNKNOWN){
            // The status is read again, so one already set since the update reports success
            // without a form.
            completion.completedWith(AdCompletion.AdCompletionStatus.success, "Consent received");
        }
        else if (privacyUrl != null) {

            // A malformed URL is only printed, and the builder then receives null.
            URL privacyURL = null;
            try {
                privacyURL = new URL(privacyUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // Both ad options are offered and no ad-free option is requested; load() below fetches
            // the form, which is shown once it has loaded.
            form = new ConsentForm.Builder(context, privacyURL)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            // Consent form loaded successfully.
                            Log.d(null, "form loaded");
                            form.show();
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            // Consent form error
                            Log.d(null, "form error");
                            completion.completedWith(AdCompletion.AdCompletionStatus.failed, "Consent form error");
                        }

                        @Override
                        public void onConsentFormOpened() {
                            // Consent form was displayed.
                            super.onConsentFormOpened();

                        }

                        @Override
                        public void onConsentFormClosed(
                                ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            Log.d(null, "form closed");
                            // Reports success for any choice, including ad-free, after keeping the
                            // user's choice of non-personalized ads.
                            nonPersonalized = consentStatus == ConsentStatus.NON_PERSONALIZED;
                            completion.completedWith(AdCompletion.AdCompletionStatus.success, "Consent received");
                            // Consent form was closed.
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();

            form.load();
        }
        else {
            // Without a privacy URL no form can be shown, and the status stays unknown.
            completion.completedWith(AdCompletion.AdCompletionStatus.failed, "No privacy URL");
        }
    }
}
