package com.facebook.ads;

/** Stand-in for Facebook Audience Network: an ad that reports to a listener. */
public interface Ad {
}
