/*
 * Plays catch-up in BackPlayExoActivity with ExoPlayer. The source is either the EPG that CatchUp
 * builds or a replay URL passed in directly. The tests check the media item URI, the title, the
 * track menu's effect on the track selection parameters, seeking, moving to another host and the
 * screen closing. Each test waits with CatchUp.runUntil until the player is READY or the screen is
 * finishing.
 */
package com.android.live.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.media3.common.Player;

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

import java.util.Arrays;
import java.util.Collections;

/**
 * Catch-up through ExoPlayer. The stand-in panel serves a two-second TS (two audio tracks, a
 * subtitle track). Robolectric lists no decoders, so no renderer is enabled; the player still
 * loads, reads the tracks, reaches READY and runs its clock.
 */
@RunWith(AppTestRunner.class)
public class BackPlayExoActivityTest {
    private Application app;
    private String base;
    private ActivityController<BackPlayExoActivity> controller;

    @Before
    public void setUp() {
        base = CatchUp.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The controller stays null if building the activity throws, so teardown checks before
        // destroying it.
        if (controller != null) controller.pause().stop().destroy();
    }

    private BackPlayExoActivity start(Intent intent) {
        controller = Robolectric.buildActivity(BackPlayExoActivity.class, intent).setup();
        return controller.get();
    }

    private static void runUntilReady(BackPlayExoActivity screen) {
        // 10 ms steps let the loading thread and the player's clock advance between checks.
        CatchUp.runUntil(() -> screen.player.getPlaybackState() == Player.STATE_READY, 10);
    }

    @Test
    public void playsTheProgrammeChosenInTheEpgAndSwitchesTracks() {
        // The last programme of yesterday: it runs until today's first one starts (23 hours).
        BackPlayExoActivity screen = start(CatchUp.epgIntent(app, BackPlayExoActivity.class, 0, 1, "1001"));
        runUntilReady(screen);

        // 10:00 yesterday, the second programme of day 0, which is epgPos 1.
        long start = CatchUp.DAY1 + 10 * 3600;
        String url = base + "/streaming/timeshift.php?stream=1001&username=viewer&password=secret&extension=ts&duration=1380&start="
                + CatchUp.panelStart(start);
        // The URI carries duration=1380, the 23 hours until 09:00 today, and panelStart's form of
        // the start time.
        assertEquals(url, screen.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Sky Sports 1 --> Premier League Live", screen.titleView.getText().toString());

        // The menu key opens the track dialog: the audio list names the two audio tracks by
        // language and the subtitle list the one text track.
        screen.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ListView audio = ShadowDialog.getLatestDialog().findViewById(R.id.playMenu_list_audio);
        ListView subtitles = ShadowDialog.getLatestDialog().findViewById(R.id.playMenu_list_subtitle);
        assertEquals(Arrays.asList("English", "Spanish"), Arrays.asList(audio.getItemAtPosition(0), audio.getItemAtPosition(1)));
        assertEquals("French", subtitles.getItemAtPosition(0));

        audio.performItemClick(null, 1, 1);
        subtitles.performItemClick(null, 0, 0);
        // Picking an entry sets a preferred language rather than a fixed track: es for Spanish, fr
        // for French.
        assertEquals(Collections.singletonList("es"), screen.player.getTrackSelectionParameters().preferredAudioLanguages);
        assertEquals(Collections.singletonList("fr"), screen.player.getTrackSelectionParameters().preferredTextLanguages);
    }

    @Test
    public void footballReplayPlaysTheUrlItIsGiven() {
        // The extras OkList's football list gives a past match.
        String url = base + "/streaming/timeshift.php?stream=1001&username=viewer&password=secret&extension=ts&duration=90&start="
                + CatchUp.panelStart(CatchUp.DAY1);
        BackPlayExoActivity screen = start(new Intent(app, BackPlayExoActivity.class)
                .putExtra("playbackName", "Football --> Final").putExtra("playbackUrl", url).putExtra("duration", 5400000L));
        runUntilReady(screen);
        assertEquals(url, screen.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals("Football --> Final", screen.titleView.getText().toString());
    }

    @Test
    public void dpadRightSeeksOneStepOnAShortProgramme() {
        BackPlayExoActivity screen = start(CatchUp.epgIntent(app, BackPlayExoActivity.class, 0, 0, "1001"));
        runUntilReady(screen);
        // Centre pauses playback, so the seek below is measured from a still position.
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertFalse(screen.player.isPlaying());

        // The TS lasts under 100 s; a step is 1 % of it, at least one second.
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        CatchUp.runUntil(() -> !screen.seeking, 100);
        // 1 % of a two-second stream is 20 ms, below the one-second floor, so the position lands
        // on exactly 1000.
        assertEquals(1000, screen.player.getCurrentPosition());
    }

    @Test
    public void programmeWithoutCatchUpClosesTheScreen() {
        // Stream 1002 has no archive: the panel answers 404, and with its only host dropped the screen gives up.
        BackPlayExoActivity screen = start(CatchUp.epgIntent(app, BackPlayExoActivity.class, 0, 0, "1002"));
        CatchUp.runUntil(screen::isFinishing, 50);
        // Only the prefix, the exit text followed by " -4-", is checked, since more text may
        // follow it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.CanNotPlayWillExit) + " -4-"));
    }

    @Test
    public void lastProgrammeBeforeADayWithoutProgrammesClosesTheScreen() {
        // Emptying today's programmes leaves yesterday's last one with no following start.
        MyApp.getInstance().pendingEpgItems.get(1).getParade_data().clear();
        BackPlayExoActivity screen = start(CatchUp.epgIntent(app, BackPlayExoActivity.class, 0, 1, "1001"));
        CatchUp.runUntil(screen::isFinishing, 50);
        // Here the whole toast is the exit text followed by " -3".
        assertEquals(app.getString(R.string.CanNotPlayWillExit) + " -3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadMovesToAnotherPanelHost() {
        // The account Url and a second primary host point at an address the test expects to fail;
        // the server base from CatchUp.setUp stays as the first host.
        String dead = "http://127.0.0.1:9";
        MyApp.accountBean.Url = dead;
        MyApp.primaryHosts.add(dead);
        BackPlayExoActivity screen = start(CatchUp.epgIntent(app, BackPlayExoActivity.class, 0, 0, "1001"));
        runUntilReady(screen);

        // The failing host is dropped, and the account Url moves to a host that answers; the
        // reloaded media item uses that Url.
        assertFalse(MyApp.primaryHosts.contains(dead));
        assertTrue(screen.player.getCurrentMediaItem().localConfiguration.uri.toString()
                .startsWith(MyApp.accountBean.Url + "/streaming/timeshift.php?stream=1001&"));
    }
}
