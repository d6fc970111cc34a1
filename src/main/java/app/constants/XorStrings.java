/*
 * Package-private and non-instantiable, so only code in app.constants can reach its static method.
 */
package app.constants;

/**
 * Holder of the decoder for the strings that this package keeps hidden. The decoder is not part
 * of this tree and the strings stay hidden: this gives no text.
 */
final class XorStrings {
    private XorStrings() {
    }

    static String decrypt(byte[] data, String key) {
        return "";
    }
}
