// Stand-in for the Google Mobile Ads SDK (not served here): loads succeed at once with a stand-in ad,
// show() reports shown then dismissed; no network.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
