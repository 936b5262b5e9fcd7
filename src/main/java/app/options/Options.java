/*
 * A map from Option to value that serves as a cache key. get falls back to the option's default
 * value, set chains, and putAll copies entries, overwriting equal keys. updateDiskCacheKey feeds
 * each stored entry into the digest through its option's updater. Equality and hashing delegate to
 * the map.
 */
package app.options;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

public final class Options implements CacheKey {
    /**
     * CachedHashCodeArrayMap keeps the map's hash code so repeated hashCode calls avoid
     * recomputing it.
     */
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    private static <T> void updateEntry(Option<T> option, Object value, MessageDigest messageDigest) {
        option.update((T) value, messageDigest);
    }

    public <T> T get(Option<T> option) {
        // Checks containsKey rather than testing for null, so a null value set on purpose comes
        // back as null instead of the default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.getDefaultValue();
    }

    public void putAll(Options options) {
        this.values.putAll((SimpleArrayMap<Option<?>, Object>) options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only entries that were set contribute to the digest; defaults do not.
        for (int i = 0; i < this.values.size(); i++) {
            updateEntry(this.values.keyAt(i), this.values.valueAt(i), messageDigest);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
