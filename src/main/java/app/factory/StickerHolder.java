package app.factory;

import android.content.Context;

/**
 * What StickerHolderFactory builds: the context and the sticker model it was given.
 */
public final class StickerHolder {
    public final Context context;
    public final StickerModel stickerModel;

    public StickerHolder(Context context, StickerModel stickerModel) {
        this.context = context;
        this.stickerModel = stickerModel;
    }
}
