// Stand-in for the Google Mobile Ads SDK (not served here): loads succeed at once with a stand-in ad,
// show() reports shown then dismissed; no network.
package com.google.android.gms.internal.ads;

import java.util.UUID;

/** A stand-in ad response: only its response id. */
public class mw {
    private final String responseId = UUID.randomUUID().toString();

    public String a() {
        return responseId;
    }
}
