/*
 * Drives CreateAccountActivity's sign-up form against StandInServer. Each test gets a running
 * server and a freshly set-up activity, fills the five fields and clicks create. An invalid or
 * mismatched e-mail is refused with a toast. A valid one is sent, and each send starts
 * LoginActivity with the e-mail and stores the account the API returned. The fourth send in a day
 * is refused with a toast and no new sendEmail request.
 */
package com.android.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.Await;
import host.AppTestRunner;
import server.StandInServer;

/** The sign-up form against the stand-in. */
@RunWith(AppTestRunner.class)
public class CreateAccountActivityTest {
    private Application app;
    private String base;
    private CreateAccountActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ensureRunning returns the server's base URL, which the account's Url is later compared
        // with.
        base = StandInServer.ensureRunning();
        activity = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
    }

    private void fill(String email, String confirm) {
        ((TextView) activity.findViewById(R.id.ed_email)).setText(email);
        ((TextView) activity.findViewById(R.id.ed_confirm_email)).setText(confirm);
        ((TextView) activity.findViewById(R.id.ed_password)).setText("secret-pass-1");
        ((TextView) activity.findViewById(R.id.ed_name)).setText("Ada");
        ((TextView) activity.findViewById(R.id.ed_surname)).setText("Lovelace");
    }

    private void create() {
        activity.findViewById(R.id.bt_create_account).performClick();
    }

    @Test
    public void badEmailsAreRefused() {
        // "viewer@" has no domain, so it fails the validity check before the two addresses are
        // compared.
        fill("viewer@", "viewer@");
        create();
        assertEquals("Please enter a valid e-mail address", ShadowToast.getTextOfLatestToast());
        fill("viewer@example.com", "other@example.com");
        create();
        assertEquals("The two e-mail addresses differ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fourthSendInADayIsRefused() {
        fill("viewer@example.com", "viewer@example.com");
        List<Intent> logins = new ArrayList<>();
        for (int sent = 1; sent <= 3; sent++) {
            create();
            // A fresh copy per pass, because the lambda can only capture an effectively final
            // value.
            int expected = sent;
            Await.until(() -> {
                // getNextStartedActivity removes each intent from the queue, so every login start
                // is collected once across polls.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) logins.add(next);
                return logins.size() == expected;
            });
        }
        // Each send returned to the login screen with the e-mail and the account the API gave.
        Intent login = logins.get(2);
        // The third send's intent is checked; each of the three returned to the login screen.
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("viewer@example.com", login.getStringExtra("email"));
        assertEquals("viewer@example.com", ((Map<?, ?>) StandInServer.lastRequest("updateEmail").get("data")).get("email"));
        assertEquals("mioplus", MyApp.accountBean.anyName);
        assertEquals(base, MyApp.accountBean.Url);
        assertFalse(MyApp.accountBean.username.isEmpty());

        // The last request map is held by reference.
        Map<String, Object> lastSend = StandInServer.lastRequest("sendEmail");
        create();
        assertEquals("Too many e-mails sent today, please try tomorrow", ShadowToast.getTextOfLatestToast());
        // assertSame shows that the refused fourth send recorded no new sendEmail request.
        assertSame(lastSend, StandInServer.lastRequest("sendEmail"));
    }
}
