// Stand-in for the ad SDK's banner sizes.
package com.facebook.ads;

public class g {

    /** A banner 50 dp high. */
    public static final g c = new g(50);

    final int heightDp;

    private g(int heightDp) {
        this.heightDp = heightDp;
    }
}
