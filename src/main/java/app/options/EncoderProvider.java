/*
 * Adds a choice of Glide EncodeStrategy, made from the Options, to a resource encoder.
 */
package app.options;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

public interface EncoderProvider<T> extends DataEncoder<Resource<T>> {
    EncodeStrategy getEncoder(Options options);
}
