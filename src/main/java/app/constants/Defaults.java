/*
 * Public constants: a string produced once by XorStrings.decrypt during class initialization, and
 * three byte arrays.
 */
package app.constants;

public final class Defaults {
    public static final String text = XorStrings.decrypt(new byte[]{}, "");
    public static final byte[] rawBytes = new byte[]{};
    public static final byte[] keyBytes = new byte[]{};
    public static final byte[] saltBytes = new byte[]{};
}
