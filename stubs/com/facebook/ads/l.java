// Stand-in for the ad SDK's interstitial ad: no network. A load makes it loaded at once; showing
// it makes it no longer loaded and calls the listener's dismissed callback e(Ad) at once.
package com.facebook.ads;

import android.content.Context;

public class l implements Ad {

    private o listener;
    private boolean loaded;

    public l(Context context, String placementId) {
    }

    /** Loads the ad. */
    public void a() {
        loaded = true;
    }

    /** Sets the listener; a listener not yet set is skipped. */
    public void a(o listener) {
        this.listener = listener;
    }

    /** Whether the ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the ad, which is dismissed at once. */
    public void c() {
        loaded = false;
        if (listener != null) {
            listener.e(this);
        }
    }
}
