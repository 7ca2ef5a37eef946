package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK: what an ad reports. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
