// Stand-in for the ad SDK's common ad type.
package com.facebook.ads;

public interface Ad {
}
