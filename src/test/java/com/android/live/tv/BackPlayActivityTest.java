/*
 * Plays catch-up programmes in BackPlayActivity from the two-day EPG that CatchUp builds. The
 * tests check the timeshift URL requested, the track menu, resuming after a pause, the move to the
 * next programme, and the screen closing when nothing can be played. Time is driven by
 * CatchUp.runUntil, which advances the main looper step by step while the player's clock runs.
 */
package com.android.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.ListView;

import com.android.live.MyApp;
import com.android.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppTestRunner;

/**
 * Catch-up through libVLC (the stand-in in stubs/org/videolan/libvlc, which fetches the TS the
 * stand-in panel serves, lists its streams and runs a clock to its two-second length).
 */
@RunWith(AppTestRunner.class)
public class BackPlayActivityTest {
    private Application app;
    private String base;
    private ActivityController<BackPlayActivity> controller;

    @Before
    public void setUp() {
        base = CatchUp.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Every test calls start, so the controller is set; destroying it releases the player
        // between tests.
        controller.pause().stop().destroy();
    }

    private BackPlayActivity start(int datePos, int epgPos, String stream) {
        controller = Robolectric.buildActivity(BackPlayActivity.class,
                CatchUp.epgIntent(app, BackPlayActivity.class, datePos, epgPos, stream)).setup();
        return controller.get();
    }

    private String url(long start, int minutes) {
        // Builds the URL the screen should request: minutes is the programme length and start is
        // the panel's form of its start time.
        return base + "/streaming/timeshift.php?stream=1001&username=viewer&password=secret&extension=ts&duration="
                + minutes + "&start=" + CatchUp.panelStart(start);
    }

    @Test
    public void playsTheProgrammeChosenInTheEpgThenTheNextOne() {
        BackPlayActivity screen = start(0, 1, "1001");
        CatchUp.runUntil(() -> screen.mediaPlayer.isPlaying(), 10);
        // Yesterday's 10:00 programme runs until today's 09:00 one, which is 23 hours, so duration
        // is 1380 minutes and durationMs is 1380 × 60000.
        assertEquals(url(CatchUp.DAY1 + 10 * 3600, 1380), screen.mediaPlayer.getMedia().getUri().toString());
        assertEquals(1380 * 60000L, screen.durationMs);
        assertEquals("Sky Sports 1 --> Premier League Live", screen.titleText.getText().toString());

        // The second audio stream (spa) and the subtitle stream, after VLC's "Disable" entry.
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        ListView audio = ShadowDialog.getLatestDialog().findViewById(R.id.playMenu_list_audio);
        ListView subtitles = ShadowDialog.getLatestDialog().findViewById(R.id.playMenu_list_subtitle);
        assertEquals("Track 2 - [spa]", audio.getItemAtPosition(1));
        // Position 1 is picked in both lists; the player then reports the track ids checked below.
        audio.performItemClick(null, 1, 1);
        subtitles.performItemClick(null, 1, 1);
        assertEquals(0x102, screen.mediaPlayer.getAudioTrack());
        assertEquals(0x103, screen.mediaPlayer.getSpuTrack());
        ShadowDialog.getLatestDialog().dismiss();

        // The screen is left and come back to while the programme plays on.
        CatchUp.runUntil(() -> screen.mediaPlayer.getTime() >= 1500, 100);
        // Pausing and resuming mid-play must neither restart nor stop the programme.
        controller.pause().resume();

        // At the end, today's first programme follows, from its beginning.
        CatchUp.runUntil(() -> screen.mediaPlayer.getMedia().getUri().toString().contains("duration=60&"), 50);
        CatchUp.runUntil(() -> screen.mediaPlayer.isPlaying(), 10);
        assertEquals(url(CatchUp.DAY1 + 86400 + 9 * 3600, 60), screen.mediaPlayer.getMedia().getUri().toString());
        assertEquals(app.getString(R.string.PlayCompleteWillNext), ShadowToast.getTextOfLatestToast());
        // Under one second of play shows the next programme started from its beginning.
        assertTrue(screen.mediaPlayer.getTime() < 1000);
    }

    @Test
    public void lastProgrammeBeforeADayWithoutProgrammesClosesTheScreen() {
        // Emptying today's programmes leaves yesterday's last one without a following start, so it
        // cannot be timed.
        MyApp.getInstance().pendingEpgItems.get(1).getParade_data().clear();
        BackPlayActivity screen = start(0, 1, "1001");
        CatchUp.runUntil(screen::isFinishing, 50);
        assertEquals(app.getString(R.string.CanNotPlayWillExit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void programmeWithoutCatchUpClosesTheScreen() {
        // Stream 1002 fails to play, so the screen toasts the exit text and finishes.
        BackPlayActivity screen = start(0, 0, "1002");
        CatchUp.runUntil(screen::isFinishing, 50);
        assertEquals(app.getString(R.string.CanNotPlayWillExit), ShadowToast.getTextOfLatestToast());
    }
}
