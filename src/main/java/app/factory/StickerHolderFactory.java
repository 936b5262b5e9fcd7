/*
 * Dagger factory that builds a new StickerHolder on each get call, reading one Context and one
 * StickerModel from its providers every time, so nothing is cached between calls.
 */
package app.factory;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StickerHolderFactory implements Factory<StickerHolder> {
    private final Provider<Context> contextProvider;

    private final Provider<StickerModel> stickerModelProvider;

    public StickerHolderFactory(Provider<Context> contextProvider,
            Provider<StickerModel> stickerModelProvider) {
        this.contextProvider = contextProvider;
        this.stickerModelProvider = stickerModelProvider;
    }

    public static StickerHolderFactory create(Provider<Context> contextProvider,
            Provider<StickerModel> stickerModelProvider) {
        return new StickerHolderFactory(contextProvider, stickerModelProvider);
    }

    /**
     * The model comes in as Object and is cast, so any value that is not a StickerModel throws
     * ClassCastException here.
     */
    public static StickerHolder newInstance(Context context, Object stickerModel) {
        return new StickerHolder(context, (StickerModel) stickerModel);
    }

    @Override
    public StickerHolder get() {
        return newInstance(contextProvider.get(), stickerModelProvider.get());
    }
}
