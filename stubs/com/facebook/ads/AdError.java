// Stand-in for the ad SDK's load error. The stand-ins load at once, so none makes one.
package com.facebook.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
