/*
 * Dagger factory that builds a new StickerModel from a Context and two AdConfig values each time
 * get is called; create and newInstance are static shortcuts for the constructor and for the
 * StickerModel constructor.
 */
package app.factory;

import android.content.Context;

import config.AdConfig;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class StickerModelFactory implements Factory<StickerModel> {
    private final Provider<Context> contextProvider;

    private final Provider<AdConfig> configProvider;

    /**
     * Has the same type as configProvider, so the compiler cannot catch the two being swapped; the
     * argument order in create and the constructor decides which becomes config and which becomes
     * options.
     */
    private final Provider<AdConfig> optionsProvider;

    public StickerModelFactory(Provider<Context> contextProvider, Provider<AdConfig> configProvider,
            Provider<AdConfig> optionsProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.optionsProvider = optionsProvider;
    }

    public static StickerModelFactory create(Provider<Context> contextProvider,
            Provider<AdConfig> configProvider, Provider<AdConfig> optionsProvider) {
        return new StickerModelFactory(contextProvider, configProvider, optionsProvider);
    }

    public static StickerModel newInstance(Context context, AdConfig config,
            AdConfig options) {
        return new StickerModel(context, config, options);
    }

    @Override
    public StickerModel get() {
        return newInstance(contextProvider.get(), configProvider.get(), optionsProvider.get());
    }
}
