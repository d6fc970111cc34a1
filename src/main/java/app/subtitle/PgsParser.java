/*
 * Turns one bitmap subtitle sample into cues. parse inflates zlib data if present, then walks
 * type-length segments: palette, object and page segments fill the shared CueBuilder, and an end
 * segment turns it into one bitmap cue. The builder is reset per sample and after each end
 * segment, so each display set carries its own palette, object and page data. Buffers and the
 * Inflater are fields reused across calls, so one instance must not parse on two threads at once.
 */
package app.subtitle;

import android.graphics.Bitmap;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.Subtitle;
import androidx.media3.extractor.text.SubtitleParser;

public final class PgsParser implements SubtitleParser {
  public final ParsableByteArray packetBuffer = new ParsableByteArray();
  public final ParsableByteArray inflatedBuffer = new ParsableByteArray();
  public final CueBuilder state = new CueBuilder();
  /**
   * Created on the first compressed sample and reused afterwards.
   */
  public Inflater inflater;

  public static final class CueBuilder {
    public final ParsableByteArray objectData = new ParsableByteArray();
    /**
     * Holds ARGB colours indexed by each pixel's palette byte; entries not sent stay 0, which is
     * fully transparent.
     */
    public final int[] clut = new int[256];

    public boolean hasClut;
    public int planeWidth;
    public int planeHeight;
    public int regionX;
    public int regionY;
    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * These static helpers only forward to the instance methods below.
     */
    public static void readClut(
        CueBuilder state,
        ParsableByteArray payloadBuffer,
        int payloadLength) {
      state.fillClut(payloadBuffer, payloadLength);
    }

    public static void readObject(
        CueBuilder state,
        ParsableByteArray payloadBuffer,
        int payloadLength) {
      state.readObjectData(payloadBuffer, payloadLength);
    }

    public static void readPage(
        CueBuilder state,
        ParsableByteArray payloadBuffer,
        int payloadLength) {
      state.readPageInfo(payloadBuffer, payloadLength);
    }

    public Cue buildBitmap() {
      // Gives null while any piece is missing: page size, palette, object size, or object bytes
      // not all received (position short of limit). The last test keeps width times height within
      // int range.
      if (planeWidth == 0
          || planeHeight == 0
          || bitmapWidth == 0
          || bitmapHeight == 0
          || objectData.limit() == 0
          || objectData.getPosition() != objectData.limit()
          || !hasClut
          || (long) bitmapWidth * bitmapHeight > Integer.MAX_VALUE) {
        return null;
      }

      // Rewinds the filled object buffer so decoding starts at its first byte.
      objectData.setPosition(0);
      int[] bitmap = new int[bitmapWidth * bitmapHeight];
      int bitmapIndex = 0;
      // Run-length decoding: a non-zero byte is a single pixel, a zero byte starts a run.
      while (bitmapIndex < bitmap.length && objectData.bytesLeft() > 0) {
        int colorIndex = objectData.readUnsignedByte();
        // Example: byte 0x05 paints one pixel with clut[5].
        if (colorIndex != 0) {
          bitmap[bitmapIndex++] = clut[colorIndex];
          continue;
        }

        // Truncated data stops decoding, and the pixels not reached stay transparent.
        if (objectData.bytesLeft() == 0) {
          break;
        }
        int switchBits = objectData.readUnsignedByte();
        // 00 00 marks a line end and writes nothing; pixels continue from the current index.
        if (switchBits == 0) {
          continue;
        }

        int runLength;
        if ((switchBits & 0x40) == 0) {
          // Bit 0x40 clear gives a 6-bit length; for example, 00 0A is 10 pixels of clut[0].
          runLength = switchBits & 0x3F;
        } else {
          if (objectData.bytesLeft() == 0) {
            break;
          }
          // Bit 0x40 set gives a 14-bit length; for example, 00 41 2C is (1 << 8) | 0x2C = 300
          // pixels.
          runLength = (switchBits & 0x3F) << 8 | objectData.readUnsignedByte();
        }
        int color;
        if ((switchBits & 0x80) == 0) {
          color = clut[0];
        } else {
          if (objectData.bytesLeft() == 0) {
            break;
          }
          // Bit 0x80 set means a colour index follows the length; for example, 00 85 03 is 5
          // pixels of clut[3].
          color = clut[objectData.readUnsignedByte()];
        }
        // Clamps a run at the bitmap's end, so overlong data cannot write past the array.
        runLength = Math.min(runLength, bitmap.length - bitmapIndex);
        Arrays.fill(bitmap, bitmapIndex, bitmapIndex + runLength, color);
        bitmapIndex += runLength;
      }

      Bitmap frame =
          Bitmap.createBitmap(bitmap, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
      // Geometry is given as fractions of the page plane. On a 1920x1080 plane, a region at (480,
      // 900) with a 960x120 bitmap gives position 0.25, line about 0.833, size 0.5 and bitmap
      // height about 0.111.
      return new Cue.Builder()
          .setBitmap(frame)
          .setPosition(regionX / (float) planeWidth)
          .setPositionAnchor(Cue.ANCHOR_TYPE_START)
          .setLine(regionY / (float) planeHeight, Cue.LINE_TYPE_FRACTION)
          .setLineAnchor(Cue.ANCHOR_TYPE_START)
          .setSize(bitmapWidth / (float) planeWidth)
          .setBitmapHeight(bitmapHeight / (float) planeHeight)
          .build();
    }

    public final void fillClut(ParsableByteArray payloadBuffer, int payloadLength) {
      // The length must be 2 plus 5 per entry: 12 holds 12 / 5 = 2 entries, while 13 is ignored
      // and the previous palette kept.
      if (payloadLength % 5 != 2) {
        return;
      }

      payloadBuffer.skipBytes(2);
      // Clearing first makes every index this segment does not list fully transparent.
      Arrays.fill(clut, 0);

      int entryCount = payloadLength / 5;
      for (int i = 0; i < entryCount; i++) {
        int index = payloadBuffer.readUnsignedByte();
        int y = payloadBuffer.readUnsignedByte();
        int cr = payloadBuffer.readUnsignedByte();
        int cb = payloadBuffer.readUnsignedByte();
        int alpha = payloadBuffer.readUnsignedByte();
        // Example: y 128 with cr and cb 128 centres both at 0, giving grey 128,128,128; alpha 255
        // makes 0xFF808080. Results outside 0..255 are clamped.
        double crCentered = cr - 128;
        double cbCentered = cb - 128;
        // YCrCb entry converted to ARGB.
        clut[index] =
            (alpha << 24)
                | (Util.constrainValue((int) (y + 1.402 * crCentered), 0, 255) << 16)
                | (Util.constrainValue((int) (y - 0.34414 * cbCentered - 0.71414 * crCentered), 0, 255) << 8)
                | Util.constrainValue((int) (y + 1.772 * cbCentered), 0, 255);
      }
      hasClut = true;
    }

    public final void readPageInfo(ParsableByteArray payloadBuffer, int payloadLength) {
      // 19 bytes cover the plane width and height, 11 skipped bytes and the first region's x and
      // y; a shorter payload changes nothing.
      if (payloadLength < 19) {
        return;
      }

      planeWidth = payloadBuffer.readUnsignedShort();
      planeHeight = payloadBuffer.readUnsignedShort();
      payloadBuffer.skipBytes(11);
      regionX = payloadBuffer.readUnsignedShort();
      regionY = payloadBuffer.readUnsignedShort();
    }

    public final void readObjectData(ParsableByteArray payloadBuffer, int payloadLength) {
      if (payloadLength < 4) {
        return;
      }

      payloadBuffer.skipBytes(3);
      int remainingObjectLength = payloadLength - 4;
      // Flag 0x80 marks a first fragment, which carries the data length and size; later fragments
      // only append.
      boolean fillWithSubSpan = (payloadBuffer.readUnsignedByte() & 0x80) != 0;
      if (fillWithSubSpan) {
        if (remainingObjectLength < 7) {
          return;
        }

        int topFieldDataBlockLength = payloadBuffer.readUnsignedInt24();
        // A length under 4 cannot hold even width and height, so the segment is ignored.
        if (topFieldDataBlockLength < 4) {
          return;
        }

        bitmapWidth = payloadBuffer.readUnsignedShort();
        bitmapHeight = payloadBuffer.readUnsignedShort();

        // The 24-bit length includes the 4 size bytes. Example: length 1000 sizes the buffer to
        // 996, and a 100-byte first fragment then appends 100 - 4 - 7 = 89 bytes.
        objectData.reset(topFieldDataBlockLength - 4);
        remainingObjectLength -= 7;
      }

      // Append as much of this fragment as still fits into the object buffer.
      int position = objectData.getPosition();
      int limit = objectData.limit();
      // Nothing is appended before a first fragment (limit 0) or once the buffer is full; the
      // extra bytes are skipped by parseSegment.
      if (position < limit && remainingObjectLength > 0) {
        int bytesToAppend = Math.min(remainingObjectLength, limit - position);
        payloadBuffer.readBytes(objectData.getData(), position, bytesToAppend);
        objectData.setPosition(position + bytesToAppend);
      }
    }

    /**
     * objectData.reset(0) sets limit 0, so buildBitmap gives null until a new first fragment
     * arrives.
     */
    public void reset() {
      planeWidth = 0;
      planeHeight = 0;
      regionX = 0;
      regionY = 0;
      bitmapWidth = 0;
      bitmapHeight = 0;
      objectData.reset(0);
      hasClut = false;
    }
  }

  @Override
  public int getCueReplacementBehavior() {
    // Each new cue list replaces the cues shown before, so an empty list clears them.
    return Format.CUE_REPLACEMENT_BEHAVIOR_REPLACE;
  }

  @Override
  public Subtitle parseToLegacySubtitle(byte[] data, int offset, int length) {
    return SubtitleParser.super.parseToLegacySubtitle(data, offset, length);
  }

  @Override
  public void parse(byte[] inputBuffer, int offset, int size, OutputOptions outputOptions,
      Consumer<CuesWithTiming> output) {
    // The limit is offset + size and the position is then moved to offset, so only the given slice
    // is read.
    packetBuffer.reset(inputBuffer, offset + size);
    packetBuffer.setPosition(offset);
    inflateIfCompressed(packetBuffer);
    // Drops state left by a sample that ended without an end segment.
    state.reset();
    ArrayList<Cue> cues = new ArrayList<>();
    // Three bytes is the smallest segment header: one type byte and a two-byte length.
    while (packetBuffer.bytesLeft() >= 3) {
      Cue cue = parseSegment(packetBuffer, state);
      if (cue != null) {
        cues.add(cue);
      }
    }

    // All cues of the sample go out in one call, with start and duration unset.
    output.accept(new CuesWithTiming(cues, C.TIME_UNSET, C.TIME_UNSET));
  }

  @Override
  public void reset() {
    SubtitleParser.super.reset();
  }

  // Data starting with a zlib header byte is inflated before parsing.
  public final void inflateIfCompressed(ParsableByteArray buffer) {
    if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 0x78) {
      if (inflater == null) {
        inflater = new Inflater();
      }
      // If inflation fails, the original bytes are parsed as they are.
      if (Util.inflate(buffer, inflatedBuffer, inflater)) {
        // The buffer now reads the inflated bytes from position 0.
        buffer.reset(inflatedBuffer.getData(), inflatedBuffer.limit());
      }
    }
  }

  public static Cue parseSegment(
      ParsableByteArray dataBuffer,
      CueBuilder state) {
    int limit = dataBuffer.limit();
    int segmentType = dataBuffer.readUnsignedByte();
    int segmentLength = dataBuffer.readUnsignedShort();

    // Example: a header read at position 10 leaves position 13, and length 20 puts the next
    // segment at 33.
    int nextSegmentStartPosition = dataBuffer.getPosition() + segmentLength;
    Cue subtitle = null;
    // A segment running past the data ends the sample: jumping to the limit stops the parse loop.
    if (nextSegmentStartPosition > limit) {
      dataBuffer.setPosition(limit);
      return null;
    }

    // Any type not handled here is skipped whole.
    switch (segmentType) {
      case 0x14:
        CueBuilder.readClut(state, dataBuffer, segmentLength);
        break;
      case 0x15:
        CueBuilder.readObject(state, dataBuffer, segmentLength);
        break;
      case 0x16:
        CueBuilder.readPage(state, dataBuffer, segmentLength);
        break;
      case 0x80:
        // End of a display set: emit the collected bitmap.
        subtitle = state.buildBitmap();
        // Resetting here keeps one display set's data from carrying into the next.
        state.reset();
        break;
      default:
        break;
    }

    // Jumping to the computed start keeps segments aligned even when a reader returned early or
    // read fewer bytes.
    dataBuffer.setPosition(nextSegmentStartPosition);
    return subtitle;
  }
}
