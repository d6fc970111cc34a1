/*
 * Decodes a DVB application information table section into Metadata holding one AppInfoTable per
 * application that has both a URL base and a URL extension. decode checks the leading table id
 * byte and passes the whole buffer to parseAppInfoTable. That method walks the section with one
 * ParsableBitArray cursor: header, common descriptors, then each application's descriptors. Every
 * loop is bounded by a byte end computed from a length field, and the cursor is re-seated at that
 * end afterwards, so unread or unknown descriptors never shift the walk.
 */
package dvb;

import androidx.media3.common.Metadata;
import androidx.media3.common.util.ParsableBitArray;
import androidx.media3.extractor.metadata.MetadataInputBuffer;
import androidx.media3.extractor.metadata.SimpleMetadataDecoder;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable;
import androidx.media3.extractor.metadata.dvbsi.AppInfoTableDecoder;

import com.google.common.base.Charsets;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AitMetadataDecoder extends SimpleMetadataDecoder {
    /**
     * The bit array is built over the backing array from its start, so when the buffer starts at
     * the table id the first 12 skipped bits are that byte plus four flag bits. sectionEnd
     * excludes the 4-byte CRC: with sectionLength 100 read ending at byte 3, the loop stops before
     * byte 99. Returns null when no application qualifies.
     */
    public static Metadata parseAppInfoTable(ParsableBitArray section) {
        section.skipBits(12);
        int sectionLength = section.readBits(12);
        // the last 4 bytes of the section are the CRC
        int sectionEnd = section.getBytePosition() + sectionLength - 4;
        // 44 skipped bits plus the 12-bit length leave the cursor byte-aligned on the common
        // descriptors, which are skipped whole; the following 16 bits are skipped too, and the
        // application loop is bounded by sectionEnd instead.
        section.skipBits(44);
        section.skipBytes(section.readBits(12));
        section.skipBits(16);
        ArrayList<AppInfoTable> appInfoTables = new ArrayList<>();

        while (section.getBytePosition() < sectionEnd) {
            String urlBase = null;
            section.skipBits(48);
            int controlCode = section.readBits(8);
            section.skipBits(4);
            int descriptorsLength = section.readBits(12);
            int descriptorsEnd = section.getBytePosition() + descriptorsLength;
            String urlExtension = null;

            while (section.getBytePosition() < descriptorsEnd) {
                int descriptorTag = section.readBits(8);
                int descriptorLength = section.readBits(8);
                int descriptorEnd = section.getBytePosition() + descriptorLength;
                if (descriptorTag == 2) {
                    // transport protocol descriptor; protocol 3 carries URL bases
                    int protocolId = section.readBits(16);
                    section.skipBits(8);
                    if (protocolId == 3) {
                        // Each base overwrites urlBase, so with several bases the last one is
                        // kept; the length-prefixed extension strings are skipped.
                        while (section.getBytePosition() < descriptorEnd) {
                            urlBase = section.readBytesAsString(section.readBits(8), Charsets.US_ASCII);
                            int extensionCount = section.readBits(8);
                            for (int i = 0; i < extensionCount; i++) {
                                section.skipBytes(section.readBits(8));
                            }
                        }
                    }
                } else if (descriptorTag == 21) {
                    // simple application location descriptor
                    urlExtension = section.readBytesAsString(descriptorLength, Charsets.US_ASCII);
                }

                // Re-seats the cursor at the descriptor end however much was read, which also
                // skips unknown tags.
                section.setPosition(descriptorEnd * 8);
            }

            section.setPosition(descriptorsEnd * 8);
            // The two parts are joined as base followed by extension.
            if (urlBase != null && urlExtension != null) {
                appInfoTables.add(new AppInfoTable(controlCode, urlBase + urlExtension));
            }
        }

        return !appInfoTables.isEmpty() ? new Metadata(appInfoTables) : null;
    }

    @Override
    public Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        // buffer.get() consumes the first byte to compare it with the table id; any other table
        // gives null.
        return buffer.get() == AppInfoTableDecoder.APPLICATION_INFORMATION_TABLE_ID ? parseAppInfoTable(new ParsableBitArray(buffer.array(), buffer.limit())) : null;
    }
}
