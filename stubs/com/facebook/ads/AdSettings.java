// Stand-in for the ad SDK's settings: no network, so a test device id changes nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
