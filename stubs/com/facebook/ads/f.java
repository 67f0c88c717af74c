// Stand-in for the ad SDK's settings: no network, so a test device id changes nothing.
package com.facebook.ads;

public class f {

    /** Adds a test device id. */
    public static void a(String deviceIdHash) {
    }
}
