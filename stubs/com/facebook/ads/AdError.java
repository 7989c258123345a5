// Stand-in for the Audience Network SDK: why a load failed.
package com.facebook.ads;

public class AdError {

    public final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
