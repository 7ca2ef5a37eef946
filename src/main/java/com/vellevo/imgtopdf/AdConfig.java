package com.vellevo.imgtopdf;

/**
 * The app's ad switch and ad unit ids. Ads are off by default: the ids are placeholders, not a
 * real account's.
 */
public class AdConfig {
    /**
     * Not final: the settings tests set it and reset it.
     */
    public static boolean live_ads = false;
    public static final String ADS_FB_INTER_ID = "FB_INTERSTITIAL_PLACEMENT_ID";
    public static final String ADS_FB_BANNER_ID = "FB_BANNER_PLACEMENT_ID";
}
