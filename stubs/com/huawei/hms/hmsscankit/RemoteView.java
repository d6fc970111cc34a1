/*
 * Stand-in for the Huawei scan kit's com.huawei.hms.hmsscankit.RemoteView, which no registry
 * serves: only the members the app calls. The camera is a device, so this view takes its frames
 * from the PNG file that the system property "scan.frame" names: while resumed it reads that
 * picture every FRAME_INTERVAL ms, shows it, decodes the QR codes in it with zxing and hands each
 * frame's codes to the OnResultCallback on the main thread. A frame without a code (or a missing
 * file) gives no callback. The whole frame is searched; the bounding box is not used.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class RemoteView extends FrameLayout {
    public static final String FRAME_PROPERTY = "scan.frame";
    private static final long FRAME_INTERVAL = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView preview;
    private OnResultCallback callback;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            readFrame();
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    private RemoteView(Context context) {
        super(context);
        preview = new ImageView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    private void readFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        Bitmap frame = null;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // no picture: no frame
            }
        }
        if (frame == null) {
            return;
        }
        preview.setImageBitmap(frame);
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (ReaderException e) {
            return;
        }
        Rect border = null;
        // The border spans only zxing's result points, the centres of the finder patterns, so it
        // lies inside the code's outer edge, where the scan kit's border encloses the whole code.
        for (ResultPoint point : result.getResultPoints()) {
            int x = Math.round(point.getX());
            int y = Math.round(point.getY());
            if (border == null) {
                border = new Rect(x, y, x, y);
            } else {
                border.union(x, y);
            }
        }
        if (callback != null) {
            callback.onResult(new HmsScan[]{new HmsScan(result.getText(), border)});
        }
    }

    /**
     * Does nothing here, though the scan kit's view needs onCreate to set up its camera. Reading
     * starts only when onResume posts the first frame.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** The camera runs from onResume to onPause. */
    public void onResume() {
        handler.removeCallbacks(nextFrame);
        handler.post(nextFrame);
    }

    public void onPause() {
        handler.removeCallbacks(nextFrame);
    }

    public void onStop() {
    }

    public void onDestroy() {
        handler.removeCallbacks(nextFrame);
    }

    public static class Builder {
        private Activity activity;

        public Builder setContext(Activity activity) {
            this.activity = activity;
            return this;
        }

        /** Accepted for the app's sake: the stand-in searches the whole frame. */
        public Builder setBoundingBox(Rect boundingBox) {
            return this;
        }

        /** Accepted for the app's sake: the stand-in reads QR codes, the only format asked for. */
        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(activity);
        }
    }
}
