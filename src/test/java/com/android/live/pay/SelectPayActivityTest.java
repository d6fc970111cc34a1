/*
 * Runs SelectPayActivity and WebView2Activity under Robolectric against StandInServer. Picking a
 * plan makes an order, and the card pay way opens VisaInputFragment. Submitting the form sends a
 * payment request and starts the pay page for a result, and that result comes back to the payment
 * screen as a toast. Tests read what the server last received through StandInServer.lastRequest
 * and compare request objects by identity to show no new call was made. Each test signs in as one
 * user and puts MyApp.mServerDomainNameSet back afterwards, because some tests replace it.
 */
package com.android.live.pay;

import account.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.pay.activity.WebView2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pay.PayPlatformFragment;
import pay.PayWayFragment;
import pay.VisaInputFragment;
import server.StandInServer;

/**
 * Plan, pay way, card-holder form, order and payment request, the pay page in the
 * web view and the answer it gives; the PayPal.me success page and its report.
 */
@RunWith(AppTestRunner.class)
public class SelectPayActivityTest {
    /**
     * Kept where a test drives the lifecycle after setup, as in pause and resume or destroy.
     */
    ActivityController<SelectPayActivity> controller;
    SelectPayActivity activity;
    VisaInputFragment form;
    /**
     * Order sign of the order made when the plan was picked; later requests are checked to carry
     * this same value.
     */
    String order;
    /**
     * Copy of the host set taken before each test; restoreHosts puts it back and
     * leavingBeforeTheOrderAnswersKeepsTheHosts compares against it.
     */
    Set<String> hosts;

    @Before
    public void signedIn() {
        MyApp.accountBean.username = "u10000001";
        hosts = new HashSet<>(MyApp.mServerDomainNameSet);
    }

    @After
    public void restoreHosts() {
        MyApp.mServerDomainNameSet = hosts;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }


    static Map<?, ?> data(String action) {
        // Returns the "data" map of the last request the server saw for the given action.
        return (Map<?, ?>) StandInServer.lastRequest(action).get("data");
    }

    /** Opens the payment screen, picks the first plan and the card pay way. */
    void openCardForm() {
        // formSplash 1 is the extra RenewActivity sends; findViewById returns the first plan row,
        // so the first plan is picked.
        controller = Robolectric.buildActivity(SelectPayActivity.class, new Intent().putExtra("formSplash", 1)).setup();
        activity = controller.get();
        activity.findViewById(R.id.rl_choose_pay_time).performClick();
        idle();
        assertTrue(activity.currentFragment instanceof PayWayFragment);
        // The pay-way buttons appear only after the order answer arrives from another thread, so
        // the test polls instead of idling once.
        Await.until(() -> activity.findViewById(R.id.NetPayWay03) != null);
        // Read before the pay way is chosen, so later requests can be checked to reuse this order
        // rather than make a new one.
        order = activity.getAccountBean().getData().getOrder_sign();
        activity.findViewById(R.id.NetPayWay03).performClick();
        idle();
        form = (VisaInputFragment) activity.currentFragment;
    }

    void fillForm() {
        type(R.id.CardholderName, "Ana");
        type(R.id.CardLastName, "Silva");
        type(R.id.Email, "ana@mail.example");
        type(R.id.Phone, "5550100");
    }

    void type(int id, String text) {
        ((EditText) form.rootView.findViewById(id)).setText(text);
    }

    /** Fills and submits the form; returns the intent that opens the pay page. */
    Intent submit() {
        fillForm();
        form.payButton.performClick();
        // peek leaves the intent in place so the wait can poll; get then removes it, so later
        // checks start from empty.
        Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static String consoleLine(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Takes the first console.log("...") call in the page source and returns its quoted
            // text, e.g. console.log("x") gives x; the test fails if the page has none.
            Matcher log = Pattern.compile("console\\.log\\(\"([^\"]*)\"\\)")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(log.find());
            return log.group(1);
        }
    }

    /** Hands the pay page's result back to the payment screen; returns the toast it shows. */
    String deliver(Intent pay, WebView2Activity web) {
        assertTrue(web.isFinishing());
        // Hands back the pay page's result code and intent as if it had returned from
        // startActivityForResult, then idles so the toast is posted.
        shadowOf(activity).receiveResult(pay, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        idle();
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void cardFormPaysThroughThePayPageAndShowsItsAnswer() throws Exception {
        openCardForm();
        // The first plan is ordered with type month.
        assertEquals("month", data("buyComboOnline").get("type"));

        // An empty field is refused before any call.
        Map<String, Object> before = StandInServer.lastRequest("superPay");
        form.payButton.performClick();
        assertEquals("Please fill in the First Name", ShadowToast.getTextOfLatestToast());
        // The same object means no new superPay request reached the server.
        assertSame(before, StandInServer.lastRequest("superPay"));

        // Unchecking the box lets a separate address be typed, which is then sent as cardAddress.
        form.addressCheckBox.setChecked(false);
        type(R.id.address, "1 Main St");
        Intent pay = submit();

        // The fields went out with the order the pay-way page made: no second order.
        Map<?, ?> sent = data("superPay");
        assertEquals(order, sent.get("orderNum"));
        assertEquals("Ana", sent.get("cardFirstName"));
        assertEquals("Silva", sent.get("cardLastName"));
        assertEquals("ana@mail.example", sent.get("grEmail"));
        // The phone is sent with a leading 1 added to what was typed, alongside country US.
        assertEquals("15550100", sent.get("cardPhone"));
        assertEquals("1 Main St", sent.get("cardAddress"));
        assertEquals("US", sent.get("cardCountry"));

        // The pay page opens with the D-pad pointer, which the arrows move.
        WebView2Activity web = Robolectric.buildActivity(WebView2Activity.class, pay).setup().get();
        // mouseY is read before and after one DPAD_DOWN to show the key moves the pointer down.
        int y = web.mouseView.mouseView.mouseY;
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(web.mouseView.mouseView.mouseY > y);
        // It takes no plain-HTTP content into the page and gives file pages no cross-origin access.
        WebSettings settings = web.webView.getSettings();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());

        // The page's console line is the answer: the order is unpaid.
        WebView webView = web.findViewById(R.id.webview);
        // The page's own console line is fetched over HTTP and fed through the chrome client, as
        // the web view would report it; its text becomes the result.
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage(consoleLine(url), url, 1, ConsoleMessage.MessageLevel.LOG));
        assertEquals("result:unpaid", deliver(pay, web));
    }

    @Test
    public void eachPlanIsOrderedAtItsOwnPriceAndAnUnknownTypeIsRefused() {
        // Each pass builds a new screen. Pass 0 orders the first plan at 9.99 for 1 month and pass
        // 1 the second at 99.99 for 12 months. Pass 2 calls startOrder with type week, which the
        // server refuses, and the test ends there.
        for (int i = 0; i < 3; i++) {
            activity = Robolectric.buildActivity(SelectPayActivity.class, new Intent().putExtra("formSplash", 1)).setup().get();
            if (i == 2) {
                activity.startOrder("week", "1.00");
                Await.until(() -> "unknown type".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
                return;
            }
            ((PayPlatformFragment) activity.currentFragment).planContainer.getChildAt(i).findViewById(R.id.rl_choose_pay_time).performClick();
            // Waits for the order answer to be stored on the screen before reading its price and
            // description.
            Await.until(() -> activity.getAccountBean() != null);
            assertEquals(i == 1 ? "99.99" : "9.99", activity.getAccountBean().getData().getOrder_money());
            assertEquals(i == 1 ? "TIGER_TV 12 months" : "TIGER_TV 1 month", activity.getAccountBean().getData().getOrder_info());
        }
    }

    @Test
    public void payPalSuccessPageIsReported() throws Exception {
        openCardForm();
        Intent pay = submit();
        // The first pass leaves the order unpaid and the second marks it paid before the page
        // opens, so the same report yields the error result and then the success one.
        for (boolean paid : new boolean[]{false, true}) {
            if (paid) assertTrue(StandInServer.markPaid(order));
            WebView2Activity web = Robolectric.buildActivity(WebView2Activity.class, pay).setup().get();
            WebView webView = web.findViewById(R.id.webview);
            webView.loadUrl("https://www.paypal.com/myaccount/transfer/homepage/buy/success");
            // Reaching 100 on the success URL makes the page report the order and finish with a
            // result.
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
            Await.until(web::isFinishing);
            assertEquals(order, data("paypalMeSuccess").get("orderNum"));
            assertEquals(paid ? "result:payme_post_success" : "result:payme_post_error",
                    shadowOf(web).getResultIntent().getStringExtra("WebViewResult"));
            // The page reporting 100 again sends no second report.
            Map<String, Object> report = StandInServer.lastRequest("paypalMeSuccess");
            shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
            // Gives a second report, had one been sent, time to leave and its callback time to run
            // before the identity check.
            Thread.sleep(500);
            idle();
            assertSame(report, StandInServer.lastRequest("paypalMeSuccess"));
        }
    }

    @Test
    public void progressBeforeThePageHasAUrlIsShown() {
        WebView2Activity web = Robolectric.buildActivity(WebView2Activity.class,
                new Intent().putExtra("Weburl", "https://pay.example/order")).setup().get();
        // A new WebView has no loaded URL, which is the case checked: the bar still follows the
        // progress.
        shadowOf(web.webView).getWebChromeClient().onProgressChanged(new WebView(web), 10);
        assertEquals(10, web.webProgressBar.getProgress());
    }

    @Test
    public void paidOrderNeedsNoPayPageAndLogsOut() {
        openCardForm();
        // Marked paid before submitting, so the payment answer says paid and no pay page is
        // started.
        assertTrue(StandInServer.markPaid(order));
        fillForm();
        form.payButton.performClick();
        Await.until(() -> "Payment Successful".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Logout runs after a delay; two seconds of looper time let it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The login screen starts a new task, alone in it: the payment screens are gone.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.live.activity.LoginActivity", login.getComponent().getClassName());
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set, whatever other flags the intent
        // carries.
        assertEquals(task, login.getFlags() & task);
    }

    @Test
    public void secondSubmitWhileTheFirstRunsIsRefused() throws Exception {
        openCardForm();
        fillForm();
        form.payButton.performClick();
        // The second click lands while the first request still runs, because nothing was idled
        // between them.
        form.payButton.performClick();
        assertEquals("please wait", ShadowToast.getTextOfLatestToast());
        Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).getNextStartedActivityForResult();
        // Waits long enough that a second request, had one been made, would also have started a
        // page.
        Thread.sleep(500);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void leavingBeforeTheOrderAnswersKeepsTheHosts() throws Exception {
        // Snapshot used to notice the order request arriving, by a change in object identity.
        Map<String, Object> before = StandInServer.lastRequest("buyComboOnline");
        controller = Robolectric.buildActivity(SelectPayActivity.class, new Intent().putExtra("formSplash", 1)).setup();
        controller.get().findViewById(R.id.rl_choose_pay_time).performClick();
        // Runs the fragment transaction now so the order request is sent before the screen is
        // destroyed.
        controller.get().getSupportFragmentManager().executePendingTransactions(); // the order is asked for
        controller.pause().stop().destroy();
        Await.until(() -> StandInServer.lastRequest("buyComboOnline") != before);
        // Lets the late answer reach the destroyed screen; the host set must be unchanged
        // afterwards.
        Thread.sleep(500);
        idle();
        assertEquals(hosts, MyApp.mServerDomainNameSet);
    }

    @Test
    public void paymentFailsWhenNoHostAnswers() {
        openCardForm();
        // A single host that the test expects to answer nothing, so the payment request cannot
        // succeed on any host.
        MyApp.mServerDomainNameSet = new HashSet<>(Set.of("http://127.0.0.1:9/api"));
        fillForm();
        form.payButton.performClick();
        Await.until(() -> "Payment failed".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The in-progress flag is cleared after the failure, so the form can be submitted again.
        assertFalse(form.orderInProgress);
    }

    @Test
    public void backStepsThroughThePagesAndAStaleOrderIsDropped() {
        openCardForm();
        // Each back key steps back one page: card form to pay ways, then pay ways to plans.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(activity.currentFragment instanceof PayWayFragment);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(activity.currentFragment instanceof PayPlatformFragment);

        // Picking a plan again shows the pay-way page again, rebuilt.
        activity.findViewById(R.id.rl_choose_pay_time).performClick();
        idle();
        assertTrue(activity.currentFragment instanceof PayWayFragment);
        assertTrue(activity.currentFragment.getView().findViewById(R.id.NetPayWay03).isShown());

        // An order older than 25 minutes sends the pay-way page back to the plans.
        activity.orderTime = System.currentTimeMillis() - 26 * 60000;
        // 26 minutes is past the 25-minute limit; the age check runs on resume, so pausing then
        // resuming triggers it.
        controller.pause().resume();
        assertTrue(activity.currentFragment instanceof PayPlatformFragment);
        assertEquals("OrderDisable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeKeyShowsThePopupAndItHidesItself() {
        activity = Robolectric.buildActivity(SelectPayActivity.class).setup().get();
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(activity.popupWindow.isShowing());
        // The height is 400 times widthScale, truncated to an int; e.g. a scale of 1.5 gives 600.
        assertEquals((int) (400 * MyApp.getInstance().widthScale), activity.popupWindow.getHeight());
        // Five seconds of looper time lets the popup's own timed hide run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(activity.popupWindow.isShowing());
    }
}
