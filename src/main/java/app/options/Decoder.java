/*
 * Decodes a source into a sized resource; handles reports whether the decoder accepts that source.
 */
package app.options;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

public interface Decoder<T, Z> {
    Resource<Z> decode(T source, int width, int height, Options options) throws IOException;

    boolean handles(T source, Options options) throws IOException;
}
