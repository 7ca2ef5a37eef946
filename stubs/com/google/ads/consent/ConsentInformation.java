package com.google.ads.consent;

import android.content.Context;

/**
 * Stand-in for Google's consent SDK. isRequestLocationInEeaOrUnknown() is the consent check; it
 * answers false unless a test sets {@code answer}.
 */
public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();
    public boolean answer;

    /**
     * The context is ignored here.
     */
    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return answer;
    }
}
