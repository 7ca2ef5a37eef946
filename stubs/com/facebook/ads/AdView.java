package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for Facebook Audience Network: a banner view that serves no ad. */
public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /**
     * Empty, unlike the SDK, which requests an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
