// Stand-in for the consent SDK's DebugGeography (the consent SDK is not served here).
package com.google.ads.consent;

/**
 * The SDK also has DISABLED and NOT_EEA values.
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
