// Stand-in for the consent SDK's ConsentStatus (the consent SDK is not served here).
package com.google.ads.consent;

/**
 * The SDK also has PERSONALIZED.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED
}
