package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK: a request leaves the ad loaded at once; showing it reports
 * it closed, as a user who closes it at once, and leaves it unloaded. */
public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once; the real ad waits.
     */
    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
