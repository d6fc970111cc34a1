package app.emsg;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.emsg.EventMessage;

import mediautil.ByteArrayReader;
import mediautil.Checks;

import java.nio.ByteBuffer;
import java.util.Arrays;

import metadata.ByteBufferMetadataDecoder;
import metadata.MetadataInput;

public final class EventMessageDecoder extends ByteBufferMetadataDecoder {

    @Override
    public Metadata decode(MetadataInput inputBuffer, ByteBuffer buffer) {
        ByteArrayReader data = new ByteArrayReader(buffer.array(), buffer.limit());
        return new Metadata(decodeEventMessage(data));
    }

    public EventMessage decodeEventMessage(ByteArrayReader emsgData) {
        String schemeIdUri = Checks.checkNotNull(emsgData.readNullTerminatedString());
        String value = Checks.checkNotNull(emsgData.readNullTerminatedString());
        long durationMs = emsgData.readUnsignedInt();
        long id = emsgData.readUnsignedInt();
        byte[] messageData = Arrays.copyOfRange(
                emsgData.getData(), emsgData.getPosition(), emsgData.limit());
        return new EventMessage(schemeIdUri, value, durationMs, id, messageData);
    }
}
