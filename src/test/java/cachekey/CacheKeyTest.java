/*
 * Checks ObjectKey's equals and hashCode, and that updateDiskCacheKey feeds equal SHA-256 digests
 * for equal objects and different digests for different ones. Adding EmptySignature after a key
 * must leave the digest unchanged, and a null object is refused in the constructor.
 */
package cachekey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.bumptech.glide.load.Key;

import org.junit.Test;

import java.security.MessageDigest;

/** Cache keys compare by their object and digest its string; the empty signature adds nothing. */
public class CacheKeyTest {
    /**
     * All keys write into one digest in argument order, so the result covers every key given.
     */
    private static byte[] digest(Key... keys) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (Key key : keys) key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void keysDigestAndCompare() throws Exception {
        assertEquals(new ObjectKey("v1"), new ObjectKey("v1"));
        assertEquals(new ObjectKey("v1").hashCode(), new ObjectKey("v1").hashCode());
        assertFalse(new ObjectKey("v1").equals(new ObjectKey("v2")));
        assertArrayEquals(digest(new ObjectKey("v1")), digest(new ObjectKey("v1")));
        // MessageDigest.isEqual compares the two digests byte by byte.
        assertFalse(MessageDigest.isEqual(digest(new ObjectKey("v1")), digest(new ObjectKey("v2"))));
        // The same digest with and without the EmptySignature shows it writes no bytes.
        assertArrayEquals(digest(new ObjectKey("v1")), digest(new ObjectKey("v1"), EmptySignature.getInstance()));

        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }
}
