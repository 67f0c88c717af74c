// Stand-in for the ad SDK's interstitial ad: no network. A load makes it loaded at once; showing
// it makes it no longer loaded and calls the listener's onInterstitialDismissed at once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
        // Calls no listener, unlike the SDK, which reports onAdLoaded later.
        loaded = true;
    }

    /** Sets the listener; a listener not yet set is skipped. */
    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the ad, which is dismissed at once. */
    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }
}
