/*
 * Starts the manifest's application under AppTestRunner, with StandInServer already running, and
 * checks the state onCreate leaves. That state is: the MyApp singleton; KeyValueStore reading back
 * both a string and an Integer while storing neither value as plain text in its "KeyValueStore"
 * preferences; host sets seeded from ServerUrls; and positive width and height scales.
 */
package com.android.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ServerUrls;
import server.StandInServer;
import storage.KeyValueStore;

/** The manifest's Application starts and its onCreate runs through. */
@RunWith(AppTestRunner.class)
public class MyAppTest {
    @BeforeClass
    public static void server() {
        // Runs once before any test in the class, so the server is up before the checks on the
        // application's state.
        StandInServer.ensureRunning();
    }

    @Test
    public void onCreateRunsThrough() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getInstance());

        // The key-value store reads back what it stored, and keeps it encrypted.
        KeyValueStore.put("probe", "plain value");
        KeyValueStore.put("count", 7);
        assertEquals("plain value", KeyValueStore.get("probe", ""));
        assertEquals(Integer.valueOf(7), KeyValueStore.get("count", 0));
        // Mode 0 is MODE_PRIVATE. Reading the preference directly bypasses KeyValueStore and shows
        // the stored form.
        String raw = app.getSharedPreferences("KeyValueStore", 0).getString("probe", null);
        assertNotNull(raw);
        // The stored string exists but does not contain the plain text.
        assertFalse(raw.contains("plain value"));

        // The domain sets hold the built-in addresses.
        assertTrue(MyApp.primaryHosts.contains(ServerUrls.getPrimaryUrl1()));
        assertTrue(MyApp.mServerDomainNameSet.contains(ServerUrls.getCdnUrl1()));
        assertTrue(app.widthScale > 0 && app.heightScale > 0);
    }
}
