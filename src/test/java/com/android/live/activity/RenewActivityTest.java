/*
 * Drives RenewActivity under Robolectric through its code box, its list of actions and its scan
 * button, and checks the toasts, dialogs and started activities. Each test opens a new screen.
 * MyApp.accountBean starts each test with an empty username, and AppInfo.accountBuild is set back
 * to true afterwards, so whatever a test sets before open decides the list positions and the scan
 * path. List clicks idle the main looper so posted work finishes before the assertions.
 */
package com.android.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.pay.SelectPayActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.huawei.hms.hmsscankit.RemoteView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import config.AppInfo;
import account.Await;
import server.StandInServer;
import top.teltalio.scan.HMSScanActivity;

/** Renew with a code, the contact details from the app config, scan, sign up, network renewal. */
@RunWith(AppTestRunner.class)
public class RenewActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void noAccount() {
        // An empty username makes the screen act as if no account is signed in;
        // networkRenewalAndSignUpOpenTheirScreens overrides it before opening.
        MyApp.accountBean.username = "";
    }

    @After
    public void accountBuild() {
        // Undoes what scannedAccountGoesBackToLogin sets, so later tests get the default build
        // flag and RemoteView reads no frame file.
        AppInfo.accountBuild = true;
        System.clearProperty(RemoteView.FRAME_PROPERTY);
    }


    static RenewActivity open() {
        return Robolectric.buildActivity(RenewActivity.class).setup().get();
    }

    static void click(RenewActivity activity, int position) {
        // The position is passed as both position and id; a null view is enough to reach the
        // list's click listener.
        activity.binding.lvTitle.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void malformedCodeIsRejectedAndContactDetailsAreShown() {
        RenewActivity activity = open();
        activity.binding.edCode.setText("12345");
        activity.binding.btnSigninCode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Five characters fail the local format check, so the toast appears and no progress dialog
        // opens, which shows no request went out.
        assertEquals(activity.getString(R.string.password_is_compliant), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // With no username, position 2 opens the contact panel; its details arrive asynchronously,
        // hence the wait on tvPhone.
        click(activity, 2);
        assertEquals(View.VISIBLE, activity.binding.rlService.getVisibility());
        Await.until(() -> activity.binding.tvPhone.getText().length() > 0);
        assertEquals("+00 000 000", activity.binding.tvPhone.getText().toString());
        assertEquals(StandInServer.ensureRunning() + "/", activity.binding.tvWesize.getText().toString());
    }

    @Test
    public void wellFormedCodeIsRefusedByTheServer() {
        RenewActivity activity = open();
        activity.binding.edCode.setText("0123456789abcdef");
        activity.binding.btnSigninCode.performClick();
        // Sixteen characters pass the local check, so the request goes out; the refusal text comes
        // back as a toast from another thread, hence the wait.
        Await.until(() -> "invalid card".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        shadowOf(Looper.getMainLooper()).idle();
        // The progress dialog shown during the request is hidden after the answer, and no screen
        // is started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void networkRenewalAndSignUpOpenTheirScreens() {
        MyApp.accountBean.username = "u10000001";
        RenewActivity activity = open();
        // With a username set, position 2 opens the payment screen with formSplash 1, and the
        // contact panel moves to position 3.
        click(activity, 2);
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("formSplash", 0));
        click(activity, 3);
        assertEquals(View.VISIBLE, activity.binding.rlService.getVisibility());

        activity.binding.btnSignUp.performClick();
        assertEquals(CreateAccountActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedAccountGoesBackToLogin() throws Exception {
        // Set to false so the scan path is used; it is reset in accountBuild().
        AppInfo.accountBuild = false;
        String text = "http://127.0.0.1:18080/get.php?username=u1&password=p1";
        // Encodes a panel URL carrying username u1 and password p1 into a 240 by 240 QR matrix;
        // each true module is painted black and each false one white.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap frame = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File file = folder.newFile("frame.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RemoteView takes its camera frame from the file this property names.
        System.setProperty(RemoteView.FRAME_PROPERTY, file.getPath());

        RenewActivity activity = open();
        // Granted before the click so the scan button starts HMSScanActivity straight away.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(View.VISIBLE, activity.binding.ibScan.getVisibility());
        activity.binding.ibScan.performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(HMSScanActivity.class.getName(), scan.getComponent().getClassName());
        // Building the scan activity reads the frame, decodes the URL and stores its username and
        // password in MyApp.accountBean.
        Robolectric.buildActivity(HMSScanActivity.class, scan).setup();

        assertEquals("u1", MyApp.accountBean.username);
        assertEquals("p1", MyApp.accountBean.password);
        // The move to LoginActivity is posted with a delay, so one second of looper time passes
        // before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
