// Stand-in for the ad SDK's interstitial listener: every callback does nothing unless overridden.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
