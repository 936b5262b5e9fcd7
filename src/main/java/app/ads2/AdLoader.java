/*
 * Wraps a mw instance and returns response.a() as the response id. The static loadAd builds an ae0
 * from the context, the request and options.getInternal(), passes null when no options are given,
 * and calls b with the callback.
 */
package app.ads2;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.ae0;
import com.google.android.gms.internal.ads.mw;

import options.AdOptions;

public class AdLoader {

    private final mw response;

    public AdLoader(mw response) {
        this.response = response;
    }

    @RecentlyNonNull
    public String getResponseId() {
        return response.a();
    }

    public static void loadAd(@RecentlyNonNull Context context, @RecentlyNonNull AdRequest adRequest, AdOptions options, @RecentlyNonNull AdLoadCallback adLoadCallback) {
        new ae0(context, adRequest, options == null ? null : options.getInternal()).b(adLoadCallback);
    }

}
