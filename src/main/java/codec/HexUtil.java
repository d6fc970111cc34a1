/*
 * Converts between byte arrays and hexadecimal text. Encoding writes two lowercase digits per
 * byte. Decoding reads pairs of digits back into bytes, and on bad input it logs the error and
 * returns an empty array.
 */
package codec;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

                                                                                public final class HexUtil {

                                                                        public static String toHexString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes "ff". Values under
            // 16 give a single digit, such as "a" for 10, which is padded to "0a".
            String hex = Integer.toHexString(data[i] & 0xFF);
                          if (hex.length() == 1) {
                sb.append('0');
            }

            sb.append(hex);
        }

        return sb.toString();
    }

    public static byte[] hexToBytes( String hexStr) {
                  byte[] zeroArray = new byte[0];
        if (TextUtils.isEmpty(hexStr)) {
            return zeroArray;
        }

        try {
                          hexStr = hexStr.toUpperCase(Locale.ENGLISH);
        } catch (Throwable e) {
                          SecurityLog.logError("HexUtil", "hex string toUpperCase exception : " + e.getMessage());
            return zeroArray;
        }

                  // An odd trailing character is dropped, so "ABC" yields one byte.
                  int length = hexStr.length() / 2;

                  byte[] result = new byte[length];
        
                          String highStr = null;
                  String lowerStr = null;
        
                  byte high;
                  byte lower;
        try {
            byte[] array = hexStr.getBytes("UTF-8");

            for (int i = 0; i < length; i++) {
                byte[] highByte = {array[i * 2]};
                highStr = new String(highByte, "UTF-8");
                // Each digit is decoded on its own, and the first becomes the high nibble: "1F"
                // gives 0x10 ^ 0x0F = 0x1F. A non-hex digit throws NumberFormatException, which is
                // caught below.
                high = (byte) (Byte.decode("0x" + highStr).byteValue() << 4);
                byte[] lowByte = {array[i * 2 + 1]};
                lowerStr = new String(lowByte, "UTF-8");
                lower = Byte.decode("0x" + lowerStr).byteValue();
                result[i] = (byte) (high ^ lower);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
                          SecurityLog.logError("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
            return zeroArray;
        }
        return result;
        
    }

}
