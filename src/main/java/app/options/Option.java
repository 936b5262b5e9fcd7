/*
 * A named option with a default value, identified only by its key. Equality and hashing use just
 * the key, so two options with the same key occupy one slot in an Options map. update feeds a
 * value into a MessageDigest through the updater and passes it the key bytes, which are encoded
 * lazily with CacheKey.CHARSET. Factories without an updater get a no-op updater, so values set
 * for those options add nothing to the digest.
 */
package app.options;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class Option<T> {
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };
    private final T defaultValue;
    /**
     * volatile lets other threads see the cached bytes; two racing threads may both encode, and
     * both get equal bytes.
     */
    private volatile byte[] keyBytes;
    private final String key;
    private final Updater<T> updater;

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    public static <T> Option<T> of(String key, T defaultValue, Updater<T> updater) {
        return new Option<>(key, defaultValue, updater);
    }

    private static <T> Updater<T> emptyUpdater() {
        // The unchecked cast works for any T because the empty updater never reads its arguments.
        return (Updater<T>) EMPTY_UPDATER;
    }

    private Option(String key, T defaultValue, Updater<T> updater) {
        // The key must be non-empty and the updater non-null; Preconditions rejects them at construction.
        this.key = Preconditions.checkNotEmpty(key);
        this.defaultValue = defaultValue;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public static <T> Option<T> withKey(String key) {
        // The default value is null.
        return new Option<>(key, null, emptyUpdater());
    }

    public static <T> Option<T> withDefault(String key, T defaultValue) {
        return new Option<>(key, defaultValue, emptyUpdater());
    }

    public T getDefaultValue() {
        return this.defaultValue;
    }

    public void update(T value, MessageDigest messageDigest) {
        this.updater.update(getKeyBytes(), value, messageDigest);
    }

    private byte[] getKeyBytes() {
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(CacheKey.CHARSET);
        }
        return this.keyBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Option) {
            // Compares keys only; default values and updaters are ignored.
            return this.key.equals(((Option) obj).key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + "'}";
    }
}
