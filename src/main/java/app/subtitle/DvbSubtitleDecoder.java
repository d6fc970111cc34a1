package app.subtitle;

import android.graphics.Bitmap;

import d1.a_2;
import e1.g0_2;
import e1.g_2;
import e1.y0_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

import w2.e_2;
import w2.k_2;
import w2.s_2;
import w2.t_2;

public final class DvbSubtitleDecoder implements t_2 {
  public final g0_2 packetBuffer = new g0_2();
  public final g0_2 inflatedBuffer = new g0_2();
  public final DvbSubtitleState state = new DvbSubtitleState();
  public Inflater inflater;

  public static final class DvbSubtitleState {
    public final g0_2 objectData = new g0_2();
    public final int[] clut = new int[256];

    public boolean hasClut;
    public int planeWidth;
    public int planeHeight;
    public int regionX;
    public int regionY;
    public int bitmapWidth;
    public int bitmapHeight;

    public static void readClut(
        DvbSubtitleState state,
        g0_2 payloadBuffer,
        int payloadLength) {
      state.fillClut(payloadBuffer, payloadLength);
    }

    public static void readObject(
        DvbSubtitleState state,
        g0_2 payloadBuffer,
        int payloadLength) {
      state.readObjectData(payloadBuffer, payloadLength);
    }

    public static void readPage(
        DvbSubtitleState state,
        g0_2 payloadBuffer,
        int payloadLength) {
      state.readPageInfo(payloadBuffer, payloadLength);
    }

    public a_2 buildBitmap() {
      if (planeWidth == 0
          || planeHeight == 0
          || bitmapWidth == 0
          || bitmapHeight == 0
          || objectData.g() == 0
          || objectData.f() != objectData.g()
          || !hasClut
          || (long) bitmapWidth * bitmapHeight > Integer.MAX_VALUE) {
        return null;
      }

      objectData.U(0);
      int[] bitmap = new int[bitmapWidth * bitmapHeight];
      int bitmapIndex = 0;
      // Run-length decoding: a non-zero byte is a single pixel, a zero byte starts a run.
      while (bitmapIndex < bitmap.length && objectData.a() > 0) {
        int colorIndex = objectData.H();
        if (colorIndex != 0) {
          bitmap[bitmapIndex++] = clut[colorIndex];
          continue;
        }

        if (objectData.a() == 0) {
          break;
        }
        int switchBits = objectData.H();
        if (switchBits == 0) {
          continue;
        }

        int runLength;
        if ((switchBits & 0x40) == 0) {
          runLength = switchBits & 0x3F;
        } else {
          if (objectData.a() == 0) {
            break;
          }
          runLength = (switchBits & 0x3F) << 8 | objectData.H();
        }
        int color;
        if ((switchBits & 0x80) == 0) {
          color = clut[0];
        } else {
          if (objectData.a() == 0) {
            break;
          }
          color = clut[objectData.H()];
        }
        runLength = Math.min(runLength, bitmap.length - bitmapIndex);
        Arrays.fill(bitmap, bitmapIndex, bitmapIndex + runLength, color);
        bitmapIndex += runLength;
      }

      Bitmap frame =
          Bitmap.createBitmap(bitmap, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
      return new a_2.b_2()
          .f(frame)
          .k(regionX / (float) planeWidth)
          .l(0)
          .h(regionY / (float) planeHeight, 0)
          .i(0)
          .n(bitmapWidth / (float) planeWidth)
          .g(bitmapHeight / (float) planeHeight)
          .a();
    }

    public final void fillClut(g0_2 payloadBuffer, int payloadLength) {
      if (payloadLength % 5 != 2) {
        return;
      }

      payloadBuffer.V(2);
      Arrays.fill(clut, 0);

      int entryCount = payloadLength / 5;
      for (int i = 0; i < entryCount; i++) {
        int index = payloadBuffer.H();
        int y = payloadBuffer.H();
        int cr = payloadBuffer.H();
        int cb = payloadBuffer.H();
        int alpha = payloadBuffer.H();
        double crCentered = cr - 128;
        double cbCentered = cb - 128;
        // YCrCb entry converted to ARGB.
        clut[index] =
            (alpha << 24)
                | (y0_2.p((int) (y + 1.402 * crCentered), 0, 255) << 16)
                | (y0_2.p((int) (y - 0.34414 * cbCentered - 0.71414 * crCentered), 0, 255) << 8)
                | y0_2.p((int) (y + 1.772 * cbCentered), 0, 255);
      }
      hasClut = true;
    }

    public final void readPageInfo(g0_2 payloadBuffer, int payloadLength) {
      if (payloadLength < 19) {
        return;
      }

      planeWidth = payloadBuffer.N();
      planeHeight = payloadBuffer.N();
      payloadBuffer.V(11);
      regionX = payloadBuffer.N();
      regionY = payloadBuffer.N();
    }

    public final void readObjectData(g0_2 payloadBuffer, int payloadLength) {
      if (payloadLength < 4) {
        return;
      }

      payloadBuffer.V(3);
      int remainingObjectLength = payloadLength - 4;
      boolean fillWithSubSpan = (payloadBuffer.H() & 0x80) != 0;
      if (fillWithSubSpan) {
        if (remainingObjectLength < 7) {
          return;
        }

        int topFieldDataBlockLength = payloadBuffer.K();
        if (topFieldDataBlockLength < 4) {
          return;
        }

        bitmapWidth = payloadBuffer.N();
        bitmapHeight = payloadBuffer.N();

        objectData.Q(topFieldDataBlockLength - 4);
        remainingObjectLength -= 7;
      }

      // Append as much of this fragment as still fits into the object buffer.
      int position = objectData.f();
      int limit = objectData.g();
      if (position < limit && remainingObjectLength > 0) {
        int bytesToAppend = Math.min(remainingObjectLength, limit - position);
        payloadBuffer.l(objectData.e(), position, bytesToAppend);
        objectData.U(position + bytesToAppend);
      }
    }

    public void reset() {
      planeWidth = 0;
      planeHeight = 0;
      regionX = 0;
      regionY = 0;
      bitmapWidth = 0;
      bitmapHeight = 0;
      objectData.Q(0);
      hasClut = false;
    }
  }

  @Override
  public int d() {
    return 2;
  }

  @Override
  public k_2 c(byte[] data, int offset, int length) {
    return s_2.a(this, data, offset, length);
  }

  @Override
  public void a(byte[] inputBuffer, int offset, int size, t_2.b_2 outputOptions,
      g_2<e_2> output) {
    packetBuffer.S(inputBuffer, offset + size);
    packetBuffer.U(offset);
    inflateIfCompressed(packetBuffer);
    state.reset();
    ArrayList<a_2> cues = new ArrayList<>();
    while (packetBuffer.a() >= 3) {
      a_2 cue = parseSegment(packetBuffer, state);
      if (cue != null) {
        cues.add(cue);
      }
    }

    output.accept(new e_2(cues, -9223372036854775807L,
        -9223372036854775807L));
  }

  @Override
  public void b() {
    s_2.b(this);
  }

  // Data starting with a zlib header byte is inflated before parsing.
  public final void inflateIfCompressed(g0_2 buffer) {
    if (buffer.a() > 0 && buffer.j() == 0x78) {
      if (inflater == null) {
        inflater = new Inflater();
      }
      if (y0_2.A0(buffer, inflatedBuffer, inflater)) {
        buffer.S(inflatedBuffer.e(), inflatedBuffer.g());
      }
    }
  }

  public static a_2 parseSegment(
      g0_2 dataBuffer,
      DvbSubtitleState state) {
    int limit = dataBuffer.g();
    int segmentType = dataBuffer.H();
    int segmentLength = dataBuffer.N();

    int nextSegmentStartPosition = dataBuffer.f() + segmentLength;
    a_2 subtitle = null;
    if (nextSegmentStartPosition > limit) {
      dataBuffer.U(limit);
      return null;
    }

    switch (segmentType) {
      case 0x14:
        DvbSubtitleState.readClut(state, dataBuffer, segmentLength);
        break;
      case 0x15:
        DvbSubtitleState.readObject(state, dataBuffer, segmentLength);
        break;
      case 0x16:
        DvbSubtitleState.readPage(state, dataBuffer, segmentLength);
        break;
      case 0x80:
        // End of a display set: emit the collected bitmap.
        subtitle = state.buildBitmap();
        state.reset();
        break;
      default:
        break;
    }

    dataBuffer.U(nextSegmentStartPosition);
    return subtitle;
  }
}
