/*
 * Holds four ad identifier strings, set together through the public constructor.
 */
package com.miridex.rjads.common;

public class AdParams  {
    public String pubId,appId,interstitial, banner;

    /**
     * Private, so callers must supply all four identifiers.
     */
    private AdParams() {}

    public AdParams(String pubId, String appId, String interstitial, String banner) {
        this.pubId = pubId;
        this.appId = appId;
        this.interstitial = interstitial;
        this.banner = banner;
    }
}
