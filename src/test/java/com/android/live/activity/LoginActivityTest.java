/*
 * Drives LoginActivity under Robolectric against StandInServer, whose account check always
 * refuses, and checks what the screen shows, which requests reach the server and which activity it
 * opens next. Each test builds the screen through start, sometimes with no active network so the
 * automatic account lookup is skipped, then triggers one path: launch, activation code, card key,
 * QR scan, expiry dialog or a new intent. awaitStarted polls the shadow application's queue of
 * started activities into the started list until the wanted one appears. panelUser reads the
 * username of the last account_check request. tearDown restores AppInfo.accountBuild because that
 * static flag outlives a test.
 */
package com.android.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.XcAccountBean;
import com.android.live.dao.MyDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import config.CipherConfig;
import crypto.AesUtils;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.Await;
import config.AppInfo;
import host.AppTestRunner;
import server.StandInServer;
import top.teltalio.scan.HMSScanActivity;
import top.teltalio.scan.utils.ScanManager;

/** The login screen against the stand-in, whose panel refuses every account. */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    private Application app;
    private String base;
    /**
     * getNextStartedActivity removes each intent as it is read, so drained intents are kept here,
     * and a later awaitStarted in the same test can still find one an earlier call collected.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ensureRunning returns the server's base URL, which tests compare with accountBean.Url
        // and use to build scanned URLs.
        base = StandInServer.ensureRunning();
        MyDB.instance = null; // the database of the previous test's application is gone
    }

    @After
    public void tearDown() {
        // malformedCodeIsRefusedBeforeAnyCall clears this flag, so it is set back whatever order
        // the tests run in.
        AppInfo.accountBuild = true;
    }

    /** The login screen; without network it starts no account lookup of its own. */
    private ActivityController<LoginActivity> start(boolean network) {
        if (!network) {
            // With no active network info the screen sees no connection;
            // dataLoadingChainEndsInLiveActivity shows it then toasts a network error and hides
            // the splash video.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        return Robolectric.buildActivity(LoginActivity.class).setup();
    }

    private Intent awaitStarted(Class<?> activity) {
        Await.until(() -> {
            // Drains every intent queued since the last poll before the match is tested again.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(i);
            return started.stream().anyMatch(i -> i.getComponent().getClassName().equals(activity.getName()));
        });
        // Returns the first matching intent, which may have been collected by an earlier call in
        // the same test.
        return started.stream().filter(i -> i.getComponent().getClassName().equals(activity.getName())).findFirst().get();
    }

    private static String text(LoginActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Invokes the first declared method with this name, private ones included, so tests can call
     * requestTrial and showExpireDialog directly. Inherited methods are not searched and overloads
     * are not told apart. Arguments must fit the parameter types after unboxing, as 12L does for a
     * long.
     */
    private static void call(Object target, String name, Object... args) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(target, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static String panelUser() {
        // Shows which account the login flow finally sent to the panel's check.
        return (String) StandInServer.lastRequest("account_check").get("username");
    }

    @Test
    public void splashSerialUidAndIpAreShown() {
        // The manifest's launcher is the login screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        VideoView video = activity.findViewById(R.id.splash_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video plays the app's raw splash resource, addressed by package name and resource
        // id.
        assertEquals("android.resource://com.android.live/" + R.raw.splash, shadowOf(video).getVideoURIString());
        assertEquals(AppInfo.getDeviceSn(), text(activity, R.id.tv_sn_text));
        assertEquals(AppInfo.getDeviceUid(), text(activity, R.id.tv_mac_text));
        // The IP shows up only after setup returns, so it is awaited; the server runs on loopback.
        Await.until(() -> "127.0.0.1".equals(text(activity, R.id.login_tv_ip)));
        // Even when opened from the launcher intent, the refused check ends on RenewActivity.
        awaitStarted(RenewActivity.class);
    }

    @Test
    public void refusedAccountCheckGoesToRenew() {
        start(true);
        Intent renew = awaitStarted(RenewActivity.class);
        // The extra is read with default 0, so a missing extra fails the test instead of passing
        // by chance.
        assertEquals(1, renew.getIntExtra("formSplash", 0));
        // The device's account, looked up (or registered) by the API, went to the panel's check.
        Map<String, Object> account = StandInServer.lastRequest("getAccount");
        assertEquals(AppInfo.getDeviceUid(), account.get("uid"));
        assertEquals(MyApp.accountBean.username, panelUser());
        // The panel URL stored on the account is the server's base URL.
        assertEquals(base, MyApp.accountBean.Url);
    }

    @Test
    public void dataLoadingChainEndsInLiveActivity() throws Exception {
        LoginActivity activity = start(false).get();
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.splash_video).getVisibility());

        // Behind the expiry check: the step a good check runs next.
        MyApp.accountBean = new XcAccountBean(false, "demo", "pw", base, "USER_demo");
        // With an account already set, requestTrial is called directly. The chain then starts
        // LiveActivity, finishes this screen and stores three live entries under anyName
        // USER_demo.
        call(activity, "requestTrial");
        awaitStarted(LiveActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(3, MyDB.getInstance(app).getLiveDataDao().getByUser("USER_demo").size());
    }

    @Test
    public void malformedCodeIsRefusedBeforeAnyCall() {
        AppInfo.accountBuild = false; // a build that logs in with an activation code
        LoginActivity activity = start(false).get();
        // The last updatePassword request before the clicks. assertSame below passes only if that
        // same map is still the last one, which proves the bad codes never reached the server.
        Map<String, Object> before = StandInServer.lastRequest("updatePassword");
        TextView code = activity.findViewById(R.id.login_ed_password);
        View login = activity.findViewById(R.id.bt_login_in);
        // Two shapes that must be refused: six characters, and the device uid with a prefix and
        // one extra trailing character.
        for (String bad : new String[]{"ABC123", "Vo_Vivo" + AppInfo.getDeviceUid() + "x"}) {
            code.setText(bad);
            login.performClick();
            assertEquals("The code is not valid", ShadowToast.getTextOfLatestToast());
        }
        assertSame(before, StandInServer.lastRequest("updatePassword"));

        // A 16-character code is split 8/8 and sent; the stand-in refuses it as an invalid card,
        // and the split account then goes to the panel, which refuses it too.
        code.setText("ABCDEFGH12345678");
        // A 16-character code is split in half. "ABCDEFGH12345678" gives username "ABCDEFGH" and
        // password "12345678", as the assertions below trace.
        login.performClick();
        awaitStarted(RenewActivity.class);
        Map<?, ?> data = (Map<?, ?>) StandInServer.lastRequest("updatePassword").get("data");
        assertEquals("ABCDEFGH", data.get("username"));
        assertEquals("12345678", data.get("password"));
        assertEquals("ABCDEFGH", panelUser());
    }

    @Test
    public void refusedCardKeyShowsItsMessage() {
        LoginActivity activity = start(false).get();
        ((TextView) activity.findViewById(R.id.login_ed_password)).setText("CARD-0001");
        activity.findViewById(R.id.bt_login_in).performClick();
        View mask = activity.findViewById(R.id.login_view);
        // The mask appears at once on click. It is hidden when the buyCard reply returns, and the
        // toast then shows the server's message.
        assertEquals(View.VISIBLE, mask.getVisibility());
        Await.until(() -> mask.getVisibility() == View.GONE);
        assertEquals("invalid card", ShadowToast.getTextOfLatestToast());
        assertEquals("CARD-0001", ((Map<?, ?>) StandInServer.lastRequest("buyCard").get("data")).get("card"));
    }

    @Test
    public void scannedUrlBecomesTheAccount() {
        // Granted up front so the scan button can start HMSScanActivity in the test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity activity = start(false).get();
        activity.findViewById(R.id.login_ib_scan).performClick();
        awaitStarted(HMSScanActivity.class);

        // The screen registers this callback on ScanManager, so calling it stands for a finished
        // scan.
        ScanManager.getInstance().getCallback().onScanResult("not a code");
        assertEquals("The QR code is not valid", ShadowToast.getTextOfLatestToast());

        // A get.php URL is split into base URL, username and password. anyName becomes USER_
        // followed by three characters.
        ScanManager.getInstance().getCallback().onScanResult(base + "/get.php?username=scanuser&password=scanpw&type=m3u");
        assertEquals(base, MyApp.accountBean.Url);
        assertEquals("scanuser", MyApp.accountBean.username);
        assertEquals("scanpw", MyApp.accountBean.password);
        assertTrue(MyApp.accountBean.anyName.matches("USER_.{3}"));
        awaitStarted(RenewActivity.class);
        assertEquals("scanuser", panelUser());

        // The live screen's mobile code: the timestamp under the app's key, then the portal under it.
        String time = "1765800000000000";
        // Two AES strings joined by a hyphen. The first decrypts under CipherConfig.KEY to the
        // time string. That string is then the key for the second part, which holds the portal
        // URL.
        ScanManager.getInstance().getCallback().onScanResult(AesUtils.encrypt(time, CipherConfig.KEY, CipherConfig.IV) + "-"
                + AesUtils.encrypt(base + "/get.php?username=mobileuser&password=mobilepw&type=m3u", time, CipherConfig.IV));
        assertEquals("mobileuser", MyApp.accountBean.username);
        assertEquals("mobilepw", MyApp.accountBean.password);
    }

    @Test
    public void fewDaysLeftAskToRenew() throws Exception {
        LoginActivity activity = start(false).get();
        MyApp.email = "viewer@example.com";
        // The boxed 12L fits the method's long parameter through reflection.
        call(activity, "showExpireDialog", 12L);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your account expires in 12 days, please renew",
                ((TextView) dialog.findViewById(R.id.choose_tv_message)).getText().toString());

        // "Renew" on this build returns to the form with the account's e-mail.
        dialog.findViewById(R.id.choose_btn_positive).performClick();
        // Runs the work posted on the main looper so the dismissal and form update happen before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("viewer@example.com", text(activity, R.id.login_ed_email));
        // Going back to the form also hides the loading mask.
        assertEquals(View.GONE, activity.findViewById(R.id.login_view).getVisibility());
    }

    @Test
    public void createdAccountIsPrefilledAndLoggedIn() {
        ActivityController<LoginActivity> login = start(false);
        // CreateAccountActivity set the new account and starts this screen again with its e-mail.
        MyApp.accountBean = new XcAccountBean(false, "newuser", "newpw", base, "mioplus");
        // newIntent delivers the intent to the existing activity. Its email extra fills the email
        // field, and the preset accountBean goes to the panel check, which ends on RenewActivity.
        login.newIntent(new Intent(app, LoginActivity.class).putExtra("email", "viewer@example.com"));
        assertEquals("viewer@example.com", text(login.get(), R.id.login_ed_email));
        awaitStarted(RenewActivity.class);
        assertEquals("newuser", panelUser());
    }
}
