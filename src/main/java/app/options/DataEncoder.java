package app.options;

import java.io.File;

/**
 * Writes data of type T to a file; returns whether the write succeeded.
 */
public interface DataEncoder<T> {
    boolean encode(T data, File file, Options options);
}
