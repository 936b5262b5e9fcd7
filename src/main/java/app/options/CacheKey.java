package app.options;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Something that adds itself to a disk cache key. Key strings are turned into bytes with CHARSET.
 */
public interface CacheKey {
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);
}
