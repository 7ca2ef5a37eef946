package com.facebook.ads;

/** Stand-in for Facebook Audience Network: a banner size. */
public class AdSize {
    public static final AdSize a = new AdSize();
}
