// Stand-in for the ad SDK's interstitial ad: no network. A load makes it loaded at once; showing
// it makes it no longer loaded and calls the listener's closed callback c() at once.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    private String adUnitId;
    private a_2 listener;
    private boolean loaded;

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads the ad for the request. */
    public void a(c_2 request) {
        loaded = true;
    }

    /** Sets the listener; a listener not yet set is skipped. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Whether the ad is loaded. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad, which closes at once. */
    public void b() {
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }
}
