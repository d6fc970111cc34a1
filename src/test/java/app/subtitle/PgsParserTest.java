/*
 * Feeds PgsParser a hand-built PGS display set and checks the one bitmap cue it yields. The set
 * holds presentation composition, palette, object and end segments, each a type byte followed by a
 * two-byte length. The checks cover the cue's pixel colour and its position and size as fractions
 * of the 100x50 plane. The same bytes are parsed again after zlib compression. A truncated set, or
 * one without a palette, must still produce one CuesWithTiming, but with no cues. parse asserts
 * that exactly one CuesWithTiming comes out every time.
 */
package app.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.text.Cue;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/** A subtitle display set (composition, palette, object, end) becomes one bitmap cue. */
@RunWith(RobolectricTestRunner.class)
public class PgsParserTest {
    /**
     * Written as ints so values above 127 can appear plainly; bytes() narrows them.
     */
    private static final int[] DISPLAY_SET = {
            // Presentation composition: plane 100x50, 11 bytes skipped, region at (10, 20).
            0x16, 0, 19, 0, 100, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 10, 0, 20,
            // Palette: id, version, then entry 1 = Y 255, Cr 128, Cb 128, alpha 255 (white).
            0x14, 0, 7, 0, 0, 1, 255, 128, 128, 255,
            // Object: id, version, first-in-sequence flag, data length 8, 2x2, four pixels of entry 1.
            0x15, 0, 15, 0, 0, 0, 0x80, 0, 0, 8, 0, 2, 0, 2, 1, 1, 1, 1,
            // End of display set.
            0x80, 0, 0};

    private static byte[] bytes(int[] values, int count) {
        byte[] out = new byte[count];
        // The cast keeps the low eight bits, so 255 becomes -1 and 0x80 becomes -128.
        for (int i = 0; i < count; i++) out[i] = (byte) values[i];
        return out;
    }

    private static List<Cue> parse(byte[] data) {
        List<CuesWithTiming> out = new ArrayList<>();
        // allCues asks for every cue, and out::add collects each CuesWithTiming the parser emits.
        new PgsParser().parse(data, SubtitleParser.OutputOptions.allCues(), out::add);
        assertEquals(1, out.size());
        return out.get(0).cues;
    }

    @Test
    public void displaySetGivesBitmapCue() throws Exception {
        byte[] data = bytes(DISPLAY_SET, DISPLAY_SET.length);
        List<Cue> cues = parse(data);

        assertEquals(1, cues.size());
        Cue cue = cues.get(0);
        assertEquals(2, cue.bitmap.getWidth());
        // Palette entry 1 (Y 255, Cr 128, Cb 128, alpha 255) must come out as opaque white,
        // 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, cue.bitmap.getPixel(1, 1));
        // Region (10, 20) on the 100x50 plane gives 10/100 = 0.1 across and 20/50 = 0.4 down. The
        // 2x2 bitmap gives a width of 2/100 = 0.02 and a height of 2/50 = 0.04.
        assertEquals(0.1f, cue.position, 1e-6f);
        assertEquals(0.4f, cue.line, 1e-6f);
        assertEquals(0.02f, cue.size, 1e-6f);
        assertEquals(0.04f, cue.bitmapHeight, 1e-6f);

        // The same packet zlib-compressed is inflated first.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zipped)) {
            out.write(data);
        }
        // The whole packet deflated with zlib must still give one cue.
        assertEquals(1, parse(zipped.toByteArray()).size());
    }

    @Test
    public void truncatedPacketGivesNoCue() {
        // Cut inside the object segment: it and the end segment are lost.
        assertTrue(parse(bytes(DISPLAY_SET, 40)).isEmpty());
        // Without a palette the object cannot be drawn.
        int[] noPalette = Arrays.copyOf(DISPLAY_SET, DISPLAY_SET.length);
        // The composition segment takes 3 + 19 = 22 bytes, so index 22 is the palette segment's
        // type byte. 0x17 is not the palette type, so the object has no colours. The truncated
        // case above cuts at 40 bytes: 22 for the composition, 10 for the palette and 8 of the
        // object's 18.
        noPalette[22] = 0x17;
        assertTrue(parse(bytes(noPalette, noPalette.length)).isEmpty());
    }
}
