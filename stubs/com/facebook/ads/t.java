// Stand-in for the ad SDK's native ad listener.
package com.facebook.ads;

public interface t {

    /** Failed to load. */
    void a(Ad ad, AdError adError);

    /** Loaded. */
    void a(Ad ad);

    /** Clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);

    /** Media downloaded. */
    void d(Ad ad);
}
