package com.facebook.ads;

/** Stand-in for Facebook Audience Network: the error an ad reports. */
public class AdError {
}
