/*
 * Decodes an event message metadata sample. decode wraps the sample bytes, and decodeEventMessage
 * reads them in order: two null-terminated strings (scheme id, then value), two 8-byte big-endian
 * longs (duration, then id), and finally every remaining byte as the message payload.
 */
package app.emsg;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.ParsableByteArray;

import java.nio.ByteBuffer;
import java.util.Arrays;

import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;

public final class EventMessageDecoder extends SimpleMetadataDecoder {

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // Reading starts at index 0 of the backing array and stops at limit, whatever the buffer's
        // position is.
        ParsableByteArray data = new ParsableByteArray(buffer.array(), buffer.limit());
        return new Metadata(decodeEventMessage(data));
    }

    public EventMessage decodeEventMessage(ParsableByteArray emsgData) {
        String schemeIdUri = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        String value = Assertions.checkNotNull(emsgData.readNullTerminatedString());
        long durationMs = emsgData.readLong();
        long id = emsgData.readLong();
        // For example, with limit 30 after "ab\0", "\0" and 16 bytes of longs, 30 - 4 - 16 = 10
        // payload bytes remain.
        byte[] messageData = Arrays.copyOfRange(
                emsgData.getData(), emsgData.getPosition(), emsgData.limit());
        return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    }
}
