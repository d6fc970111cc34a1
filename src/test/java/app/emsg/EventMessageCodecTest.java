/*
 * Serializes an EventMessage with EventMessageEncoder and decodes the bytes with
 * EventMessageDecoder through a MetadataInputBuffer. It checks that the result equals the input,
 * and that a cut-short sample throws.
 */
package app.emsg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event message the encoder writes decodes back to the same message. */
@RunWith(RobolectricTestRunner.class)
public class EventMessageCodecTest {
    private static Metadata decode(byte[] sample) {
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.ensureSpaceForWrite(sample.length);
        input.data.put(sample);
        // flip sets the limit to the bytes written and the position to zero, so the decoder reads
        // the sample from its start.
        input.data.flip();
        return new EventMessageDecoder().decode(input);
    }

    @Test
    public void roundTrip() {
        // Duration and id wider than 32 bits catch a decoder that reads narrower fields.
        EventMessage message = new EventMessage("urn:scte:scte35:2014:bin", "1",
                5_000_000_000L, 0x1_0000_0002L, new byte[] {1, 2, 3});

        Metadata metadata = decode(new EventMessageEncoder().serialize(message));

        assertEquals(1, metadata.length());
        EventMessage decoded = (EventMessage) metadata.get(0);
        assertEquals(message, decoded);
        assertArrayEquals(new byte[] {1, 2, 3}, decoded.messageData);
    }

    @Test
    public void sampleEndingAfterTheSchemeIsRefused() {
        // The sample has only a null-terminated scheme id, with no value string or numeric fields
        // after it.
        assertThrows(NullPointerException.class, () -> decode("urn:x\0".getBytes()));
    }
}
