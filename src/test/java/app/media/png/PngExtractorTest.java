/*
 * Drives PngExtractor in the order a media3 player would: sniff a fresh input, reset the peek
 * position, init with an output, then call read until it stops returning RESULT_CONTINUE. Output
 * acts as both the ExtractorOutput and its only TrackOutput. It records the format, copies every
 * sample byte and keeps the committed sample size, so the sample can be compared byte for byte
 * with the encoded PNG. A second test checks that leading bytes other than a PNG signature fail
 * the sniff.
 */
package app.media.png;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.DataReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.datasource.ByteArrayDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** A PNG is sniffed and read whole as one image sample. */
@RunWith(RobolectricTestRunner.class)
public class PngExtractorTest {
    /** Collects what the extractor outputs. */
    private static final class Output implements ExtractorOutput, TrackOutput {
        Format format;
        final ByteArrayOutputStream sample = new ByteArrayOutputStream();
        /**
         * Stays -1 until sampleMetadata runs, so the size check fails if no sample was ever
         * committed.
         */
        int sampleSize = -1;

        /**
         * Every track id gets this same object, so all sample data lands in one buffer.
         */
        @Override public TrackOutput track(int id, int type) { return this; }
        @Override public void endTracks() { }
        @Override public void seekMap(SeekMap seekMap) { }
        @Override public void format(Format format) { this.format = format; }

        @Override
        public int sampleData(DataReader input, int length, boolean allowEndOfInput, int part) throws IOException {
            // Reads at most length bytes into a fresh chunk. A short read writes only what
            // arrived, and a negative end-of-input result writes nothing. Either way the count
            // goes back to the extractor, which loops on it.
            byte[] chunk = new byte[length];
            int read = input.read(chunk, 0, length);
            if (read > 0) sample.write(chunk, 0, read);
            return read;
        }

        @Override
        public void sampleData(ParsableByteArray data, int length, int part) {
            // Throws so the test fails if the extractor ever passes data as a ParsableByteArray
            // instead of reading through the DataReader.
            throw new UnsupportedOperationException();
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, CryptoData cryptoData) {
            // Only the size is kept, because the test checks just that one sample covered the
            // whole file.
            sampleSize = size;
        }
    }

    private static ExtractorInput input(byte[] data) throws IOException {
        ByteArrayDataSource source = new ByteArrayDataSource(data);
        source.open(new DataSpec(Uri.EMPTY));
        // Position 0 with LENGTH_UNSET: the input starts at its first byte and does not report a
        // total length, so the extractor must read until the data runs out.
        return new DefaultExtractorInput(source, 0, C.LENGTH_UNSET);
    }

    @Test
    public void readsPngAsOneSample() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // compress must succeed, or the bytes compared below would be empty.
        assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, png));
        byte[] bytes = png.toByteArray();

        PngExtractor extractor = new PngExtractor();
        ExtractorInput input = input(bytes);
        assertTrue(extractor.sniff(input));
        // sniff only peeks ahead. Resetting the peek position makes read begin again at the first
        // byte.
        input.resetPeekPosition();
        Output output = new Output();
        extractor.init(output);
        PositionHolder position = new PositionHolder();
        // Empty body: each call consumes what it can, and the loop stops on the first result that
        // is not RESULT_CONTINUE.
        while (extractor.read(input, position) == Extractor.RESULT_CONTINUE) { }

        assertEquals("image/png", output.format.sampleMimeType);
        assertArrayEquals(bytes, output.sample.toByteArray());
        // The committed size equals the file length, so the whole PNG went out as a single sample.
        assertEquals(bytes.length, output.sampleSize);
    }

    @Test
    public void otherDataIsNotSniffed() throws IOException {
        // Four bytes that do not begin with the PNG signature; sniff must return false on this
        // short input.
        assertFalse(new PngExtractor().sniff(input(new byte[] {(byte) 0xFF, (byte) 0xD8, 0, 0})));
    }
}
