/*
 * Drives the scan flow under Robolectric. Called from a plain activity, ScanManager.startScan
 * starts HMSScanActivity when the camera permission is held, and
 * PermissionUtils.PermissionActivity when it is not. The camera's picture comes from a PNG whose
 * path is put in the RemoteView.FRAME_PROPERTY system property before the scanner is built. The
 * callback's messages and results are collected in lists. A last test draws a ScanResultView onto
 * a recording canvas to check how a detected box is turned and scaled.
 */
package top.teltalio.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.teltalio.scan.draw.ScanResultView;
import top.teltalio.scan.utils.PermissionUtils;
import top.teltalio.scan.utils.ScanManager;

/**
 * The LEGACY graphics mode keeps the ShadowCanvas drawn-text history that the last test reads.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both lists start empty for each test, since JUnit makes a new instance of the class per test
     * method.
     */
    private final List<String> results = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();
    private final ScanManager.MessageCallback callback = new ScanManager.MessageCallback() {
        @Override
        public void onMessage(String message) {
            messages.add(message);
        }

        @Override
        public void onScanResult(String result) {
            results.add(result);
        }
    };
    private Activity caller;

    @Before
    public void setUp() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so the frame path is removed before the
        // next test runs.
        System.clearProperty(RemoteView.FRAME_PROPERTY);
    }

    /** The camera sees the given picture; the camera permission is held; the caller starts a scan. */
    private HMSScanActivity startScanner(Bitmap frame) throws Exception {
        File file = folder.newFile("frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the activity is built, since the scanner reads the picture while the activity
        // is set up.
        System.setProperty(RemoteView.FRAME_PROPERTY, file.getPath());
        // With the permission held, startScan goes straight to the scanner instead of asking
        // first, as the refused-camera test shows.
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScanManager.getInstance().startScan(caller, callback);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(HMSScanActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HMSScanActivity.class, intent).setup().get();
    }

    @Test
    public void qrCodeTextReachesTheCallerAndClosesTheScanner() throws Exception {
        String text = "http://127.0.0.1:18080/get.php?username=u1&password=p1";
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // BitMatrix.get takes x then y, while the pixel array runs row by row, so pixel
                // (x, y) sits at y * 240 + x.
                pixels[y * 240 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        HMSScanActivity scanner = startScanner(Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888));

        // Checked without idling the looper: the text has already reached the callback by the time
        // setup returns.
        assertEquals(Collections.singletonList(text), results);
        assertTrue(messages.isEmpty());
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    }

    @Test
    public void frameWithoutCodeGivesNothingAndBackClosesTheScanner() throws Exception {
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        HMSScanActivity scanner = startScanner(blank);

        // Two seconds of looper time give the scanner time to look at the blank frame; it must
        // neither report nor close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(results.isEmpty());
        assertFalse(scanner.isFinishing());

        // Closing by the back button still sends no result to the callback.
        scanner.findViewById(R.id.scan_btn_back).performClick();
        assertTrue(scanner.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void refusedCameraIsReportedThroughOnMessage() {
        ScanManager.getInstance().startScan(caller, callback);
        // Without the camera permission, the intent started is for
        // PermissionUtils.PermissionActivity, which this test builds as the dialog.
        Intent ask = shadowOf(caller).getNextStartedActivity();
        PermissionUtils.PermissionActivity dialog =
                Robolectric.buildActivity(PermissionUtils.PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dialog).getLastRequestedPermission();
        // The camera group is asked for as the camera permission, by the system dialog.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // The system permission request is recorded as a started activity with this action, and it
        // is read through the caller's shadow like the first intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(caller).getNextStartedActivity().getAction());

        dialog.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        // A denial reaches the caller only through onMessage, with this exact text, and no scanner
        // is started afterwards.
        assertEquals(Collections.singletonList("Permission denied."), messages);
        assertTrue(results.isEmpty());
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void resultViewDrawsTheBoxTurnedAndScaledToTheView() {
        ScanResultView view = new ScanResultView(caller);
        // A 100 by 200 source drawn on a 200 by 400 canvas gives a scale of 2.
        view.sourceWidth = 100;
        view.sourceHeight = 200;
        ScanResultView.ResultItem item = new ScanResultView.ResultItem();
        item.view = view;
        item.scan = new HmsScan("code", new Rect(10, 20, 30, 60));
        item.boxPaint = new Paint();
        item.textPaint = new Paint();
        view.items.add(item);
        List<RectF> boxes = new ArrayList<>();
        // Overriding drawRect records the boxes and checks that they use the item's box paint; the
        // text is read back from ShadowCanvas instead.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                assertSame(item.boxPaint, paint);
                boxes.add(new RectF(rect));
            }
        };

        view.draw(canvas);

        // Scale 2: source y 20..60 lands at x 200-40..200-120, source x 10..30 at y 20..60; the
        // text stands at the box's far corner.
        assertEquals(Collections.singletonList(new RectF(160, 20, 80, 60)), boxes);
        ShadowCanvas.TextHistoryEvent text = shadowOf(canvas).getDrawnTextEvent(0);
        assertEquals("code", text.text);
        assertEquals(80, text.x, 0);
        assertEquals(60, text.y, 0);
    }
}
