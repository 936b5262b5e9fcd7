/*
 * Checks Options through its public calls: set and get with defaults, putAll copying, equality,
 * and the disk-cache digest. Each Option here feeds its key bytes, then the low byte of its value,
 * into the digest.
 */
package app.options;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.security.MessageDigest;

public class OptionsTest {
    private static final Option.Updater<Integer> DIGEST_VALUE = (keyBytes, value, digest) -> {
        digest.update(keyBytes);
        digest.update(value.byteValue());
    };
    private final Option<Integer> width = Option.of("width", 10, DIGEST_VALUE);
    private final Option<Integer> height = Option.of("height", 20, DIGEST_VALUE);

    @Test
    public void keyDigestHoldsOnlySetOptions() throws Exception {
        Options options = new Options().set(width, 3);
        MessageDigest actual = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(actual);

        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        // This equality holds only if the Option's key bytes are "width" encoded in
        // CacheKey.CHARSET, with nothing from the unset height option.
        expected.update("width".getBytes(CacheKey.CHARSET));
        expected.update((byte) 3);
        assertArrayEquals(expected.digest(), actual.digest());
    }

    @Test
    public void getReturnsDefaultUnlessSet() {
        Options options = new Options().set(width, 3);
        assertEquals(Integer.valueOf(3), options.get(width));
        // height was never set, so get returns its default, 20.
        assertEquals(Integer.valueOf(20), options.get(height));

        Options copy = new Options();
        // set returns the same Options it was called on, so height becomes null in both objects.
        // putAll then copies width=3 and height=null, and a value set to null reads back as null,
        // not as the default 20.
        copy.putAll(options.set(height, null));
        assertEquals(Integer.valueOf(3), copy.get(width));
        assertNull(copy.get(height));
        assertEquals(options, copy);
    }
}
