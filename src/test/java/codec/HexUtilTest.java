/*
 * Round-trips bytes through HexUtil: encoding gives two lowercase digits per byte, and decoding
 * accepts either case. A non-hex digit makes hexToBytes return an empty array and log one ERROR
 * line under the tag checked.
 */
package codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Hex encoding and decoding, and a bad digit logged through SecurityLog. */
@RunWith(RobolectricTestRunner.class)
public class HexUtilTest {
    @Test
    public void encodesAndDecodes() {
        byte[] data = {0x0A, (byte) 0xFF, 0x00, 0x7F};
        // 0x0A gives "0a", 0xFF (-1 as a byte) gives "ff", 0x00 gives "00" and 0x7F gives "7f".
        assertEquals("0aff007f", HexUtil.toHexString(data));
        assertArrayEquals(data, HexUtil.hexToBytes("0aFF007f"));
    }

    @Test
    public void badDigitGivesNothingAndLogsError() {
        // 'G' is not a hex digit, so the whole result is empty, not just the bad pair.
        assertArrayEquals(new byte[0], HexUtil.hexToBytes("0aG1"));

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SecurityComp10200303: HexUtil");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
    }
}
