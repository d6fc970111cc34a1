/*
 * Checks AitMetadataDecoder on hand-built sections. section() writes one application with a
 * transport protocol descriptor holding a URL base and a simple application location descriptor
 * holding the extension, and decode() feeds the bytes through a MetadataInputBuffer. The URL
 * should be the base joined to the extension, and the result should be null for another table id
 * or when no location descriptor of the expected tag is present.
 */
package dvb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** An application information table section gives the application's control code and URL. */
@RunWith(RobolectricTestRunner.class)
public class AitMetadataDecoderTest {
    private static byte[] section(int tableId, String urlBase, String urlExtension) {
        ByteArrayOutputStream descriptors = new ByteArrayOutputStream();
        // Transport protocol descriptor: protocol 3 (HTTP), label, one URL base, no extensions.
        descriptors.write(2);
        // The 5 counts the two protocol id bytes, the label byte, the URL-base length byte and the
        // trailing extension count, plus the base itself: 22 for the 17-character base used here.
        descriptors.write(5 + urlBase.length());
        descriptors.writeBytes(new byte[] {0, 3, 0, (byte) urlBase.length()});
        descriptors.writeBytes(urlBase.getBytes());
        descriptors.write(0);
        // Simple application location descriptor.
        descriptors.write(21);
        descriptors.write(urlExtension.length());
        descriptors.writeBytes(urlExtension.getBytes());

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes(new byte[] {0, 0x10, 0, 0, 0, (byte) 0xF0, 0}); // no common descriptors
        body.writeBytes(new byte[] {(byte) 0xF0, 0}); // application loop length (not read)
        body.writeBytes(new byte[] {0, 0, 0, 1, 0, 1}); // application identifier
        body.write(AppInfoTable.CONTROL_CODE_AUTOSTART);
        // Each 12-bit length is split over two bytes, with the high nibble of the first set to
        // 0xF; here the descriptors take 24 + 16 = 40 bytes, written as 0xF0 and 40.
        body.write(0xF0 | descriptors.size() >> 8);
        body.write(descriptors.size());
        body.writeBytes(descriptors.toByteArray());
        body.writeBytes(new byte[4]); // CRC, not checked

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tableId);
        out.write(0xF0 | body.size() >> 8);
        out.write(body.size());
        out.writeBytes(body.toByteArray());
        return out.toByteArray();
    }

    private static Metadata decode(byte[] section) {
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.ensureSpaceForWrite(section.length);
        input.data.put(section);
        // flip sets the limit to the bytes written and the position back to 0, so the decoder
        // reads exactly the section.
        input.data.flip();
        return new AitMetadataDecoder().decode(input);
    }

    @Test
    public void decodesApplication() {
        Metadata metadata = decode(section(0x74, "http://127.0.0.1/", "app/index.html"));

        assertEquals(1, metadata.length());
        AppInfoTable table = (AppInfoTable) metadata.get(0);
        assertEquals(AppInfoTable.CONTROL_CODE_AUTOSTART, table.controlCode);
        assertEquals("http://127.0.0.1/app/index.html", table.url);
    }

    @Test
    public void otherTablesAndApplicationsWithoutUrlGiveNothing() {
        assertNull(decode(section(0x42, "http://127.0.0.1/", "app/index.html")));
        // A location descriptor of another tag leaves the application without a URL extension.
        byte[] noExtension = section(0x74, "http://127.0.0.1/", "x");
        // The section ends with four CRC bytes, and just before them the location descriptor is
        // its tag, length 1 and "x"; the seventh byte from the end is that tag, changed from 21 to
        // 22.
        noExtension[noExtension.length - 4 - 3] = 22;
        assertNull(decode(noExtension));
    }
}
