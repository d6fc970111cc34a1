/*
 * Wraps CryptoUtils' byte encryption with UTF-8 and Base64 text (no line breaks) on both sides,
 * and offers one MD5 hex digest under three names. encrypt and decrypt are inverses for the same
 * key and IV. Failures come back as an empty string rather than an exception.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.util2.CryptoUtils;

/**
 * AES/CBC helpers for request signatures and stored values, with Base64 text, and the MD5 digest
 * that callers cut to 16-character keys.
 */
public final class AesUtils {
    private AesUtils() {
    }

    /** AES/CBC/PKCS5 of plain under key and iv (each cut or padded with '0' to 16), as Base64. */
    public static String encrypt(String plain, String key, String iv) {
        byte[] bytes = CryptoUtils.encrypt(plain.getBytes(StandardCharsets.UTF_8), key, iv);
        // A null from CryptoUtils yields "", so callers test for empty text, not for null.
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The reverse of {@link #encrypt}; "" when the text is not a value encrypted that way. */
    public static String decrypt(String value, String key, String iv) {
        try {
            byte[] bytes = CryptoUtils.decrypt(Base64.decode(value, Base64.NO_WRAP), key, iv);
            return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Lower-case hex MD5 of the text (32 characters). */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return CryptoUtils.bytesToHex(md5).toLowerCase();
        } catch (Exception e) {
            // MD5 is a required MessageDigest algorithm on Java platforms, so this wrapper around
            // the checked exception is not expected to fire.
            throw new IllegalStateException(e);
        }
    }

    public static String hash(String text) {
        return digest(text);
    }

    public static String deriveKey(String text) {
        return digest(text);
    }
}
