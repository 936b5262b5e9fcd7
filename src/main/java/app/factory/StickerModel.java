package app.factory;

import android.content.Context;

import config.AdConfig;

/**
 * What StickerModelFactory builds: the context, config and options it was given.
 */
public final class StickerModel {
    public final Context context;
    public final AdConfig config;
    public final AdConfig options;

    public StickerModel(Context context, AdConfig config, AdConfig options) {
        this.context = context;
        this.config = config;
        this.options = options;
    }
}
