/*
 * Default per-value cipher for KeyValueStore; each AES key is derived from the entry name.
 */
package storage;

import crypto.AesUtils;

/**
 * How {@link KeyValueStore} encrypts each stored value. The default is AES/CBC keyed by the entry
 * name (cut or padded to 16 characters) with a fixed IV; an app may override either side.
 */
public class CryptoHooks {
    public static final String IV = "AES_IV_PLACEHOLD";

    public String encrypt(String name, String value) {
        return AesUtils.encrypt(value, key(name), IV);
    }

    public String decrypt(String name, String value) {
        return AesUtils.decrypt(value, key(name), IV);
    }

    static String key(String name) {
        // Pads with '0', then cuts to 16 characters. For example, "reservations" (12 characters)
        // becomes "reservations0000", and a 20-character name keeps only its first 16.
        StringBuilder key = new StringBuilder(name);
        while (key.length() < 16) key.append('0');
        return key.substring(0, 16);
    }
}
