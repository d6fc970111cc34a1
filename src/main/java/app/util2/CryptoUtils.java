/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, turning strings into UTF-8 bytes
 * and carrying ciphertext as uppercase hex. Keys and IVs are given as strings and set to exactly
 * 16 characters by padding with '0' or truncating. The byte-level encrypt and decrypt methods
 * catch every failure, print it and return null.
 */
package app.util2;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Emits two hex digits per byte, padding single digits with '0', then uppercases the result,
     * so {0x0A, 0xFF} becomes "0AFF".
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            String str = Integer.toHexString(data[i] & 0XFF);
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Pads with '0' or truncates to 16 characters, so "abc" becomes "abc0000000000000". A null IV
     * is treated as empty. Length is counted in chars before UTF-8 encoding, so non-ASCII
     * characters give more than 16 bytes.
     */
    public static IvParameterSpec buildIv(String iv) {
        if (iv == null) iv = "";
        StringBuffer ivUsed = new StringBuffer(16);
        ivUsed.append(iv);
        while (ivUsed.length() < 16) {
            ivUsed.append("0");
        }

        if (ivUsed.length() > 16) {
            ivUsed.setLength(16);
        }

        byte[] ivBytes = ivUsed.toString().getBytes(StandardCharsets.UTF_8);
        return new IvParameterSpec(ivBytes);
    }

    /**
     * Uses the same 16-character rule as buildIv. Key size follows the UTF-8 byte count, which is
     * 16 bytes (AES-128) when all 16 characters are ASCII.
     */
    public static SecretKeySpec buildKey(String key) {
        if (key == null) key = "";
        StringBuffer keyUsed = new StringBuffer(16);
        keyUsed.append(key);
        while (keyUsed.length() < 16) {
            keyUsed.append("0");
        }

        if (keyUsed.length() > 16) {
            keyUsed.setLength(16);
        }

        byte[] keyBytes = keyUsed.toString().getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Hex-decodes, decrypts with the same key and IV rules, then decodes UTF-8. Returns null when
     * decryption fails, for example on a wrong key or bad padding.
     */
    public static String decryptHex(String src, String key, String iv) {
        byte[] bytes = null;
        try {
            bytes = hexToBytes(src);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bytes = decrypt(bytes, key, iv);
        if (bytes == null) return  null;
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] decrypt(byte[] data, String key, String iv) {
        Cipher cipher = null;
        try {
            SecretKeySpec keySpec = buildKey(key);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, buildIv(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encryptToHex(String str, String key, String iv) {
        byte[] bytes = null;
        try {
            bytes = str.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bytes = encrypt(bytes, key, iv);
        return bytesToHex(bytes);
    }

    public static byte[] encrypt(byte[] data, String key, String iv) {
        Cipher cipher = null;
        try {
            SecretKeySpec keySpec = buildKey(key);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, buildIv(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Input shorter than two characters gives an empty array. Pairs are read from the left and an
     * odd trailing character is dropped, so "abc" gives {0xAB}. A non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.length() < 2) {
            return new byte[0];
        }
        String lowerCase = hexString.toLowerCase();
        int length = lowerCase.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            bArr[i] = (byte) (Integer.parseInt(lowerCase.substring(i * 2, (i * 2) + 2), 16) & 255);
        }
        return bArr;
    }
}
