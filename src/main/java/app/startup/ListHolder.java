/*
 * Keeps the list of mediation configurations given at construction; the context, bundle and ad
 * size arguments are accepted but not stored.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;

public class ListHolder {
    private final List<MediationConfiguration> items;

    public ListHolder(@RecentlyNonNull Context context, @RecentlyNonNull List<MediationConfiguration> list, @RecentlyNonNull Bundle bundle, AdSize sizeSpec) {
        // Stores the caller's list by reference, so later changes to that list show here.
        this.items = list;
    }
}
