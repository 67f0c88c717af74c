// Stand-in for the ad SDK's ad request: carries nothing, as no network is used.
package com.google.android.gms.ads;

public class c_2 {

    private c_2() {
    }

    /** Builder of a request. */
    public static class a {

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
