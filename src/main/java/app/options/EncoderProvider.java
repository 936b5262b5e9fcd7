package app.options;

import imageload.DecodedResource;

/**
 * Encodes decoded resources and supplies the encoder to use for a given set of options.
 */
public interface EncoderProvider<T> extends DataEncoder<DecodedResource<T>> {
    com.bumptech.glide.load.c_2 getEncoder(Options options);
}
