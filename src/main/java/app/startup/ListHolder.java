package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import config.ConfigEntry;

import java.util.List;

import sizing.SizeSpec;

public class ListHolder {
    private final List<ConfigEntry> items;

    /**
     * Only the list is kept, stored by reference. The context, bundle and size spec are accepted
     * but not retained.
     */
    public ListHolder(@RecentlyNonNull Context context, @RecentlyNonNull List<ConfigEntry> list, @RecentlyNonNull Bundle bundle, SizeSpec sizeSpec) {
        this.items = list;
    }
}
