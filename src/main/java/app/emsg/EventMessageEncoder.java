/*
 * Serialises an EventMessage into the layout the decoder reads: scheme id and value as
 * null-terminated strings, duration and id as big-endian longs, then the raw payload. Everything
 * is written into one reused in-memory buffer.
 */
package app.emsg;

import androidx.media3.extractor.metadata.emsg.EventMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class EventMessageEncoder {
    public final ByteArrayOutputStream buffer;
    public final DataOutputStream dataStream;

    public EventMessageEncoder() {
        this.buffer = new ByteArrayOutputStream(512);
        this.dataStream = new DataOutputStream(buffer);
    }

    public static void writeNullTerminated(DataOutputStream out, String s) throws IOException {
        // writeBytes keeps only the low 8 bits of each char.
        out.writeBytes(s);
        out.writeByte(0);
    }

    public byte[] serialize(EventMessage message) {
        // Clearing the shared buffer first means that calls on one instance must not overlap.
        buffer.reset();
        try {
            writeNullTerminated(dataStream, message.schemeIdUri);
            String value = message.value;
            // A null value is written as an empty string, so it decodes back as "" rather than
            // null.
            writeNullTerminated(dataStream, value != null ? value : "");
            dataStream.writeLong(message.durationMs);
            dataStream.writeLong(message.id);
            dataStream.write(message.messageData);
            dataStream.flush();
            return buffer.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
