/*
 * Builds the state that BackPlayActivity and BackPlayExoActivity start from. setUp points MyApp's
 * account and primaryHosts at the running StandInServer and fills MyApp.pendingEpgItems with two
 * days of two programmes each. epgIntent makes the extras one programme is played from; it reads
 * the account Url, so setUp must run first. panelStart gives the start string the timeshift URL
 * uses, and runUntil advances the main looper until a condition holds.
 */
package com.android.live.tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.live.MyApp;
import com.android.live.bean.EpgDataBean.DataBean.ItemsBeanX.ItemsBean;
import com.android.live.bean.EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** What the catch-up screens are started from: the EPG of two days, as the EPG panel keeps it, and its extras. */
final class CatchUp {
    /** Start of yesterday's programmes (epoch seconds, on the hour). */
    static final long DAY1 = (System.currentTimeMillis() / 1000 / 86400 - 1) * 86400;

    private CatchUp() {
    }

    /** Logs in to the stand-in panel and fills MyApp.pendingEpgItems: two programmes a day, yesterday and today. */
    static String setUp() {
        String base = StandInServer.ensureRunning();
        MyApp.accountBean.Url = base;
        MyApp.accountBean.username = "viewer";
        MyApp.accountBean.password = "secret";
        // Cleared first so the server base is the only host; tests may add others afterwards.
        MyApp.primaryHosts.clear();
        MyApp.primaryHosts.add(base);
        ArrayList<ItemsBean> days = new ArrayList<>();
        // With DAY1 at UTC midnight of yesterday, day 0 has programmes at 08:00 and 10:00 and day
        // 1 at 09:00 and 10:00. So yesterday's 10:00 programme lasts 23 hours, until 09:00 today.
        days.add(day(programme("Morning Sports", DAY1 + 8 * 3600), programme("Premier League Live", DAY1 + 10 * 3600)));
        days.add(day(programme("Cricket Today", DAY1 + 86400 + 9 * 3600), programme("Golf Tour", DAY1 + 86400 + 10 * 3600)));
        MyApp.getInstance().pendingEpgItems = days;
        return base;
    }

    private static ParadeDataBean programme(String name, long start) {
        ParadeDataBean p = new ParadeDataBean();
        p.setParade_name(name);
        // Start times are stored as decimal strings of epoch seconds.
        p.setParade_timestamp(String.valueOf(start));
        return p;
    }

    private static ItemsBean day(ParadeDataBean... programmes) {
        ItemsBean day = new ItemsBean();
        day.setParade_data(new ArrayList<>());
        Collections.addAll(day.getParade_data(), programmes);
        return day;
    }

    /** The extras EpgPanel.startBackPlay gives for a programme of a channel (a stand-in stream id). */
    static Intent epgIntent(Context context, Class<?> screen, int datePos, int epgPos, String stream) {
        Bundle bundle = new Bundle();
        bundle.putInt("DatePos", datePos);
        bundle.putInt("EpgPos", epgPos);
        // The titles the tests expect show this name trimmed, followed by the programme at EpgPos
        // rather than CurrentEpgName.
        bundle.putString("liveName", " Sky Sports 1 ");
        bundle.putString("CurrentEpgName", "Morning Sports");
        // Only the stream id goes in; the expected URLs show the screens appending account,
        // extension, duration and start.
        bundle.putString("timeShiftUrl", MyApp.accountBean.Url + "/streaming/timeshift.php?stream=" + stream);
        bundle.putString("logo", "");
        return new Intent(context, screen).putExtras(bundle);
    }

    /** The panel's start parameter for a programme: its UTC time plus one hour. */
    static String panelStart(long start) {
        // Example: 10:00 UTC becomes 11-00 after the colon, with the date of the shifted time, so
        // a 23:30 start rolls into the next day.
        return LocalDateTime.ofEpochSecond(start + 3600, 0, ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm"));
    }

    /** Runs the main looper, its clock moving step ms at a time, until done holds (or 20 s pass). */
    static void runUntil(BooleanSupplier done, long step) {
        // The 20-second limit is wall time, not looper time, so a condition that never holds fails
        // the test instead of hanging it.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(step, TimeUnit.MILLISECONDS);
            try {
                // A short real sleep lets background network and player threads make progress
                // between looper steps.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
