/*
 * Exposes, as public static fields, one text value from XorStrings.decrypt and three byte-array
 * constants.
 */
package app.constants;

public final class KeyConstants
{
    public static final String defaultText = XorStrings.decrypt(new byte[]{}, "");
    
    public static final byte[] firstBytes = {};
    
    public static final byte[] secondBytes = {};
    
    public static final byte[] thirdBytes = {};
}
