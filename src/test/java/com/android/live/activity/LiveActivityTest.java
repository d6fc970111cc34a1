/*
 * Runs LiveActivity end to end against StandInServer. Before each test, login clears the database
 * and ChannelController singletons, loads the demo account's channels through LiveChannelLoader,
 * and makes ShadowMediaPlayer record each data source it is given. start then builds the activity
 * and waits for entry playback. Tests press keys, click lists and open panels, and use await,
 * which polls a condition while advancing the main looper and giving the app's threads time, to
 * wait for lastUrl or a view to change. tearDown closes the activity and sleeps so that its player
 * threads end before the next test.
 */
package com.android.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;

import com.android.live.MyApp;
import com.android.live.bean.XcAccountBean;
import com.android.live.dao.MyDB;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import account.LiveChannelLoader;
import android.widget.EditText;
import com.android.live.R;
import com.android.live.bean.LiveDataBean;
import com.android.live.tv.view.OkList;
import app.util2.PrefsUtils;
import config.FavoriteStore;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import account.ExpiryTask;
import com.android.live.bean.DataAudio;
import com.android.live.bean.MajorBean.DataBean.EventListBean;
import config.CipherConfig;
import kotlin.Unit;
import android.content.Intent;
import com.android.live.bean.EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean;
import com.android.live.tv.BackPlayActivity;
import com.android.live.tv.BackPlayExoActivity;
import com.android.live.tv.view.EpgLoadRunnable;
import com.android.live.tv.view.EpgPanel;
import app.channel.ChannelController;
import app.dialog.MessageDialog;
import host.AppTestRunner;
import reservation.ReservationStore;
import server.StandInServer;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LiveActivityTest {
    /**
     * The server's base URL, set by login and used by live() to build the expected stream URLs.
     */
    static String base;
    /**
     * Every data source handed to ShadowMediaPlayer, in order; login clears it.
     */
    static final List<DataSource> played = new ArrayList<>();

    /** Runs the main looper and lets the app's threads work until done, at most 15 s. */
    static void await(BooleanSupplier done) {
        await(done, false);
    }

    /** realTime: the looper's clock runs no faster than the wall clock. */
    static void await(BooleanSupplier done, boolean realTime) {
        // The deadline is wall-clock time, 15000 ms from the call; past it the wait fails with
        // "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Each round advances the looper's clock by 50 ms, or by 10 ms in realTime mode,
            // against a real sleep of 10 ms. By default simulated time therefore runs about five
            // times faster than the wall clock, while realTime keeps them about equal, so timed
            // checks see the delays they expect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(realTime ? 10 : 50));
            try {
                // The sleep gives the app's background threads time to run between rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void pause(long ms) {
        try {
            // Only sleeps: unlike idle, it advances no looper time, so nothing posted to the main
            // thread runs meanwhile.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition only watches the wall clock, so the looper keeps advancing for the whole
        // period.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** The panel's channels of this account are loaded the way the login does, behind its check. */
    static void login(String user) {
        base = StandInServer.ensureRunning();
        // Both singletons are cleared so this account's database and controller are built fresh
        // for every test.
        MyDB.instance = null;
        ChannelController.instance = null;
        MyApp.accountBean = new XcAccountBean(false, user, "pw", base, "USER_" + user);
        // A one-element array lets the anonymous listener store its result; null means the load
        // has not finished.
        String[] outcome = {null};
        new LiveChannelLoader(RuntimeEnvironment.getApplication()).loadAsync(new LiveChannelLoader.LoadListener() {
            @Override
            public void onComplete() {
                outcome[0] = "complete";
            }

            @Override
            public void onError(String message) {
                outcome[0] = message;
            }
        });
        await(() -> outcome[0] != null);
        // On failure the error message shows up as the actual value.
        assertEquals("complete", outcome[0]);
        // The channel groups are built from the data the loader has just stored.
        ChannelController.getInstance(null).loadChannelGroups();
        played.clear();
        // Installed after played is cleared. Every source reports a 10000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(10000, 0);
        });
    }

    /**
     * Static so tearDown can close whichever activity a test built.
     */
    static ActivityController<LiveActivity> controller;

    static LiveActivity start() {
        controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity activity = controller.get();
        // Entry is done once isReserve is true and a URL has been chosen.
        await(() -> activity.isReserve && !activity.lastUrl.isEmpty());
        return activity;
    }

    /**
     * Closes the channel list, which this sports build opens on entry, once its set-up (retried
     * every 2 s until a channel plays) has opened it for the last time.
     */
    static void hideList(LiveActivity activity) {
        // One second lets the list's last retry open it before it is closed.
        idle(1000);
        activity.playView.updateOkListState(false);
        // The list counts as closed once isInformationShown turns false.
        await(() -> !activity.isInformationShown());
    }

    static String live(int stream) {
        // For example, 1001 gives base + "/live/demo/pw/1001.ts", with the user and password login
        // set.
        return base + "/live/demo/pw/" + stream + ".ts";
    }

    @Before
    public void setUp() {
        login("demo");
    }

    /** The screen closes, and its players' threads end before the next test's application. */
    @After
    public void tearDown() {
        // Null when a test never built an activity; otherwise the activity is taken through pause,
        // stop and destroy.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        // A real sleep, so the players' own threads can finish before the next application starts.
        pause(500);
    }

    @Test
    public void entryPlaysTheLastChannelThroughTheDecoderModesPlayer() {
        LiveActivity activity = start();
        assertEquals(live(1001), activity.lastUrl);
        // This build's default decoder is the system MediaPlayer.
        assertEquals(2, activity.activeMode);
        // Entry playback reaches ShadowMediaPlayer with the last channel's stream.
        await(() -> played.contains(DataSource.toDataSource(live(1001))));
    }

    @Test
    public void keysZapAndEnterChannelNumbers() {
        LiveActivity activity = start();
        hideList(activity);
        // UP moves from stream 1001 to the next channel, 1002.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        await(() -> activity.lastUrl.equals(live(1002)));
        pause(150); // keys closer than 100 ms are dropped
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        idle(200);
        // The typed digit appears in numTvView before the switch.
        assertEquals("3", activity.playView.numTvView.getText().toString());
        // Entering 3 plays the third channel's stream, 1003.
        await(() -> activity.lastUrl.equals(live(1003)));
        // A number no channel has changes nothing.
        pause(150);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        // inputChannel returns to 0 when the unknown number is dropped, and lastUrl stays at 1003.
        await(() -> activity.inputChannel == 0);
        assertEquals(live(1003), activity.lastUrl);
    }

    @Test
    public void backTwiceAsksToQuit() {
        LiveActivity activity = start();
        hideList(activity);
        // Shows the info bar so that the first BACK has something to close.
        activity.playView.canShowInfo(true);
        // The first BACK only closes the info bar.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first BACK is taken by closing the bar, with no quit dialog.
        assertFalse(activity.playView.getInfoBar().isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        pause(150); // keys closer than 100 ms are dropped
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(100);
        // The second BACK, 150 ms later, opens the quit MessageDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The channel button lists the played group's three channels. */
    static void showChannels(OkList list) {
        list.channelButton.performClick();
        // The played group has three channels, all laid out as children.
        await(() -> list.channelList.getChildCount() == 3);
    }

    static void longPress(OkList list, int position) {
        // Calls the list's listener directly, with the row's child view and the position serving
        // as both position and id.
        list.channelList.getOnItemLongClickListener().onItemLongClick(list.channelList, list.channelList.getChildAt(position), position, position);
    }

    static boolean marked(OkList list, int position) {
        // A row counts as a favourite when its isFavorite view is visible; the position must be a
        // laid-out child.
        return list.channelList.getChildAt(position).findViewById(R.id.isFavorite).getVisibility() == View.VISIBLE;
    }

    @Test
    public void favouritesToggledFromTheListAreStoredAndShownAndItsRowsStillPlay() {
        LiveActivity activity = start();
        OkList list = activity.playView.okList;
        showChannels(list);
        longPress(list, 2);
        await(() -> marked(list, 2));
        // Position 2 holds the first channel marked, and it is the only one stored.
        assertEquals(List.of("UK: Sport Extra"), names(FavoriteStore.loadFavorites()));
        // The list's set-up runs again meanwhile; a second favourite is added, not the first removed.
        idle(2500);
        longPress(list, 0);
        await(() -> FavoriteStore.loadFavorites().size() == 2);
        await(() -> marked(list, 0) && marked(list, 2));
        // The controller's group at index 1 then holds the two favourite channels.
        await(() -> ChannelController.getInstance(null).getGroups().get(1).size() == 2);
        assertTrue(FavoriteStore.isFavorite("UK: Sky Sports 1") && FavoriteStore.isFavorite("UK: Sport Extra"));
        // A long-press on one of them removes just that one.
        longPress(list, 2);
        await(() -> !marked(list, 2));
        await(() -> FavoriteStore.loadFavorites().size() == 1);
        // Only the first channel marked was removed; the other stays stored.
        assertEquals(List.of("UK: Sky Sports 1"), names(FavoriteStore.loadFavorites()));
        // With a favourite stored, a click plays the row's channel.
        list.channelList.performItemClick(list.channelList.getChildAt(1), 1, 1);
        // Row 1 plays stream 1002 even with a favourite stored.
        await(() -> activity.lastUrl.equals(live(1002)));
    }

    @Test
    public void aSearchResultClickPlaysItsChannel() {
        LiveActivity activity = start();
        ChannelController controller = ChannelController.getInstance(null);
        OkList list = activity.playView.okList;
        list.menuButton.performClick();
        list.searchItem.performClick();
        // Three letters typed on the search panel's own keys narrow the results to one row.
        for (int key : new int[]{R.id.search_btn_key_e, R.id.search_btn_key_x, R.id.search_btn_key_t}) {
            list.searchPanel.findViewById(key).performClick();
        }
        ListView results = list.searchPanel.findViewById(R.id.LiveList);
        await(() -> results.getChildCount() == 1);
        // A long-press makes the result itself a favourite.
        results.getOnItemLongClickListener().onItemLongClick(results, results.getChildAt(0), 0, 0);
        // The long-pressed result alone becomes the stored favourite.
        await(() -> FavoriteStore.loadFavorites().size() == 1);
        assertEquals(List.of("UK: Sport Extra"), names(FavoriteStore.loadFavorites()));
        // The success toast appears once the favourite has been added.
        await(() -> activity.getString(R.string.add_favorite_success).equals(ShadowToast.getTextOfLatestToast()));
        results.performItemClick(results.getChildAt(0), 0, 0);
        // Looked up on a pool thread, the channel is played on the main thread.
        pause(500);
        // pause runs no looper time, so the play posted back from the pool thread has not run yet
        // and lastUrl is still 1001.
        assertEquals(live(1001), activity.lastUrl);
        // The wait runs the looper, which lets the post switch playback to stream 1003.
        await(() -> activity.lastUrl.equals(live(1003)));
        // The played channel is saved by the list's own controller, which keeps its state.
        assertSame(controller, ChannelController.getInstance(null));
    }

    @Test
    public void aLockedCategoryStaysClosedOnAWrongPassword() {
        // Locks the category, so playing any of its channels asks for a password.
        FavoriteStore.lockCategory("UK | SPORTS");
        // Stores "246810" under this key as the password the dialog checks.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "246810");
        // Built directly rather than through start, because a locked channel leaves lastUrl empty
        // and start would wait on it.
        controller = Robolectric.buildActivity(LiveActivity.class).setup();
        LiveActivity activity = controller.get();
        await(() -> activity.passwordDialog != null && activity.passwordDialog.isShowing());
        // Cancelled for one channel, the password is asked again for the next one, which it plays.
        activity.passwordDialog.dismiss();
        // hideList runs after the dismiss, so the list is closed and the key goes to the player.
        hideList(activity);
        // UP moves to the next channel in the same locked category, which asks again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        await(() -> activity.passwordDialog.isShowing());
        EditText input = activity.passwordDialog.findViewById(R.id.input_adult_password);
        input.setText("111111");
        activity.passwordDialog.findViewById(R.id.adult_submit).performClick();
        idle(300);
        // The wrong password plays nothing and leaves the dialog open.
        assertEquals("", activity.lastUrl);
        assertTrue(activity.passwordDialog.isShowing());
        input.setText("246810");
        activity.passwordDialog.findViewById(R.id.adult_submit).performClick();
        // The right password plays stream 1002 and closes the dialog.
        await(() -> activity.lastUrl.equals(live(1002)));
        assertFalse(activity.passwordDialog.isShowing());
    }

    static List<String> names(List<LiveDataBean> channels) {
        List<String> names = new ArrayList<>();
        // Gives the channel names in the order the store lists them.
        for (LiveDataBean channel : channels) names.add(channel.getChannel());
        return names;
    }

    @Test
    public void theEpgPanelListsADatesProgrammesAndStartsCatchUp() {
        LiveActivity activity = start();
        OkList list = activity.playView.okList;
        EpgPanel panel = openEpgPanel(list);
        // Yesterday, today and the days ahead; today's programmes are listed.
        assertEquals(1, panel.todayIndex);
        // Date index 1 is today, because index 0 is yesterday.
        assertEquals(1, panel.dateIndex);
        // Today's first listed programme must be one of the guide's names.
        assertTrue(SKY1.contains(programmeOf(panel, 0)));
        // A date with no loaded programmes lists nothing.
        new EpgLoadRunnable(panel, MyApp.getInstance().pendingEpgItems.size()).run();
        // The panel is already open, so the helper only picks yesterday and clicks its first row.
        Intent intent = clickYesterdaysFirstProgramme(activity);
        // With the default decoder, catch-up starts BackPlayExoActivity.
        assertEquals(BackPlayExoActivity.class.getName(), intent.getComponent().getClassName());
        // Each row, its catch-up, live or reservation icon included, lies inside the window.
        assertTrue(panel.epgList.getChildAt(0).findViewById(R.id.onlive_iv).isShown());
        // xy receives the icon's position in the window, x first.
        int[] xy = new int[2];
        for (int i = 0; i < panel.epgList.getChildCount(); i++) {
            View icon = panel.epgList.getChildAt(i).findViewById(R.id.onlive_iv);
            icon.getLocationInWindow(xy);
            // Each icon's right edge must be within the width of the window's decor view.
            assertTrue(xy[0] + icon.getWidth() <= activity.getWindow().getDecorView().getWidth());
        }
        // DatePos 0 is yesterday and EpgPos 0 is its first programme.
        assertEquals(0, intent.getIntExtra("DatePos", -1));
        assertEquals(0, intent.getIntExtra("EpgPos", -1));
        assertEquals("UK: Sky Sports 1", intent.getStringExtra("liveName"));
        // The catch-up URL is built from the base URL and the channel's stream id, 1001.
        assertEquals(base + "/streaming/timeshift.php?stream=1001", intent.getStringExtra("timeShiftUrl"));
        // Closing the panel leaves the playing channel as it was.
        list.animateContent(false);
        // Gives the panel's close time to finish before the channel name is read.
        idle(2500);
        assertEquals("UK: Sky Sports 1", ChannelController.getInstance(null).getChannelName());
    }

    /** RIGHT on the first channel opens the EPG panel, once its programmes are listed. */
    static EpgPanel openEpgPanel(OkList list) {
        // The channel rows must be laid out before the first one can be selected.
        showChannels(list);
        list.channelList.requestFocus();
        list.channelList.setSelection(0);
        idle(300);
        // Opens the content panel for the selected first channel, as RIGHT would.
        list.animateContent(true);
        // Waits until the panel exists and its EPG adapter has programmes.
        await(() -> list.previewPanel != null && list.previewPanel.epgAdapter.getCount() > 0);
        return list.previewPanel;
    }

    /** Yesterday's first programme (catch-up) is clicked in the EPG panel, opened first if need be. */
    static Intent clickYesterdaysFirstProgramme(LiveActivity activity) {
        OkList list = activity.playView.okList;
        EpgPanel panel = list.previewPanel == null ? openEpgPanel(list) : list.previewPanel;
        // Date 0 is yesterday.
        panel.selectDate(0);
        // Waits until the first row is bound and carries -1 under its isCanBackPlay tag.
        await(() -> panel.epgList.getChildCount() > 0 && (int) panel.epgList.getChildAt(0).getTag(R.id.isCanBackPlay) == -1);
        panel.epgList.performItemClick(panel.epgList.getChildAt(0), 0, 0);
        // The shadow returns the intent of the activity the click started, without starting it.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withTheVlcDecoderCatchUpPlaysThroughLibVlc() {
        // The VLC decoder, as the panel menu's choice stores it.
        PrefsUtils.putInt(RuntimeEnvironment.getApplication(), "VEVsV1JWOUVSVU5QUkVV", 3);
        // The VLC decoder choice stored before start is read by the activity on entry.
        LiveActivity activity = start();
        // The live picture is the VLC layout's, with no surface view over it.
        for (int i = 0; i < activity.playView.getChildCount(); i++) {
            // No direct child of playView may be a SurfaceView.
            assertFalse(activity.playView.getChildAt(i) instanceof SurfaceView);
        }
        Intent intent = clickYesterdaysFirstProgramme(activity);
        assertEquals(BackPlayActivity.class.getName(), intent.getComponent().getClassName());
        // The expected title is the channel name, " --> ", then the first programme of the first
        // pending EPG item.
        String title = "UK: Sky Sports 1 --> " + MyApp.getInstance().pendingEpgItems.get(0).getParade_data().get(0).getParade_name();
        // The catch-up screen is built from the clicked intent; the finally block always tears it
        // down.
        ActivityController<BackPlayActivity> screen = Robolectric.buildActivity(BackPlayActivity.class, intent).setup();
        try {
            BackPlayActivity vlc = screen.get();
            await(() -> vlc.mediaPlayer.isPlaying());
            // The media URI starts with the timeshift URL, followed by more parameters after the
            // &.
            assertTrue(vlc.mediaPlayer.getMedia().getUri().toString().startsWith(base + "/streaming/timeshift.php?stream=1001&"));
            assertEquals(title, vlc.titleText.getText().toString());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aReservedProgrammeIsPlayedWhenItStarts() {
        LiveActivity activity = start();
        hideList(activity);
        // Reserved as the EPG panel reserves a programme of UK: Sky Sports 2 (category 0, channel 1).
        long begin = System.currentTimeMillis() / 1000 + 60;
        // Begins 60 s from now in epoch seconds and lasts 3600 s. reserve must return 0.
        assertEquals(0, new ReservationStore().reserve("UK: Sky Sports 2", "Golf Tour", begin, begin + 3600, "", 0, 1));
        // Schedules the reminder for the reservation just stored.
        activity.scheduleReserveReminder();
        // After 30 simulated seconds the programme has not begun, so stream 1001 still plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(live(1001), activity.lastUrl);
        // 31 more seconds make 61, past the 60 s start, so the reserved channel's stream 1002
        // plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        await(() -> activity.lastUrl.equals(live(1002)));
        // Its reminder has run: the reservation is done.
        assertTrue(MyApp.getInstance().reservations.isEmpty());
    }

    static String programmeOf(EpgPanel panel, int position) {
        // Each item in the EPG adapter is a ParadeDataBean.
        return ((ParadeDataBean) panel.epgAdapter.getItem(position)).getParade_name();
    }

    /** sky1.uk's programmes in the stand-in's guide, which repeats them in this order. */
    static final List<String> SKY1 = List.of("Morning Sports", "Premier League Live", "Cricket Today", "Golf Tour", "Football Replay");

    @Test
    public void theInfoBarShowsTheCurrentAndNextProgramme() {
        LiveActivity activity = start();
        TextView now = activity.findViewById(R.id.tv_now);
        TextView next = activity.findViewById(R.id.tv_next);
        await(() -> now.getText().toString().startsWith("Now: "));
        // split(":")[1] gives the text after the first colon, leading space included, which is the
        // same rule the info bar follows.
        assertEquals("UK: Sky Sports 1".split(":")[1], ((TextView) activity.findViewById(R.id.live_name)).getText().toString());
        String current = now.getText().toString().substring("Now: ".length());
        int index = SKY1.indexOf(current);
        assertTrue(current, index >= 0);
        // When the next line mentions Tomorrow, the current programme is taken as the day's last
        // and the wrap check is skipped.
        if (!next.getText().toString().contains("Tomorrow")) {
            // The guide repeats in order, so the next programme is at (index + 1) % 5; index 4
            // wraps to 0.
            assertEquals("Next: " + SKY1.get((index + 1) % SKY1.size()), next.getText().toString());
        }

        // A channel without a guide says so instead of keeping the last channel's programmes.
        hideList(activity);
        // Channel 3 has no guide, so both lines must change to the no-information texts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        await(() -> activity.lastUrl.equals(live(1003)));
        await(() -> now.getText().toString().equals(activity.getString(R.string.Now_No_information)));
        assertEquals(activity.getString(R.string.Next_No_information), next.getText().toString());
    }

    @Test
    public void aScreenRatioChoiceIsStoredAndReadBack() {
        LiveActivity activity = start();
        OkList list = activity.playView.okList;
        list.menuButton.performClick();
        list.personItem.performClick();
        RadioButton ratio = list.infoPanel.findViewById(R.id.Screen_43);
        ratio.performClick();
        // Both the stored zoom mode and the surface view's mode are 3 after the ratio is chosen.
        assertEquals(3, PrefsUtils.getInt(activity, CipherConfig.ZOOM_MODE_KEY, 0));
        assertEquals(3, activity.playView.surfaceView.zoomMode);
        list.setPersonPanel(false);
        // Reopening the panel rebuilds it, and the checked button must come back from the stored
        // value.
        list.setPersonPanel(true);
        assertEquals(R.id.Screen_43, ((RadioGroup) list.infoPanel.findViewById(R.id.Screen_RadioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void theTrackDialogListsThePlayersTracks() {
        // The VLC decoder.
        PrefsUtils.putInt(RuntimeEnvironment.getApplication(), "VEVsV1JWOUVSVU5QUkVV", 3);
        LiveActivity activity = start();
        hideList(activity);
        // Waits until the VLC player reports its audio tracks.
        await(() -> activity.mediaPlayer != null && !activity.mediaPlayer.getAudioTracks().isEmpty());
        List<String> tracks = new ArrayList<>();
        for (DataAudio track : activity.mediaPlayer.getAudioTracks()) tracks.add(track.getName());
        // MENU, then the menu's second item: audio and subtitles.
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // MENU opens a dialog whose list offers the menu items.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.select_lv_choose);
        // Position 1 is the audio and subtitles item; no row view is needed.
        menu.performItemClick(null, 1, 1);
        ListView audio = ShadowDialog.getLatestDialog().findViewById(R.id.playMenu_list_audio);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < audio.getAdapter().getCount(); i++) shown.add((String) audio.getAdapter().getItem(i));
        // The dialog lists the player's track names in the same order.
        assertEquals(tracks, shown);
    }

    @Test
    public void aStallReplaysTheUrlAndTheSpeedIsShown() {
        // The stream stops after a second and stays stopped.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Replaces login's provider: every source now lasts only 1000 ms.
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        LiveActivity activity = start();
        hideList(activity);
        // realTime keeps the looper at wall speed so the stall timing runs as it would live. A
        // second entry in played means the URL was given to the player again.
        await(() -> played.size() >= 2, true);
        // The replay uses the same stream, 1001.
        assertEquals(DataSource.toDataSource(live(1001)), played.get(1));
        // The speed line ends in "kb/s".
        assertTrue(activity.playView.speedView.getText().toString().endsWith("kb/s"));
    }

    @Test
    public void theFootballListShowsTheSchedule() {
        boolean[] loaded = {false};
        new ExpiryTask(() -> {
            // The callback sets loaded. The test waits for it before starting the activity, so the
            // schedule is loaded when the football list opens.
            loaded[0] = true;
            return Unit.INSTANCE;
        });
        await(() -> loaded[0]);
        LiveActivity activity = start();
        OkList list = activity.playView.okList;
        list.footballButton.performClick();
        await(() -> list.playbackList != null && list.playbackList.getAdapter() != null);
        // Today's matches in the stand-in's schedule.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.playbackList.getAdapter().getCount(); i++) {
            titles.add(((EventListBean) list.playbackList.getAdapter().getItem(i)).getTitle());
        }
        // Today's three matches, in this order.
        assertEquals(List.of("La Liga", "Premier League", "Copa"), titles);
        // The football EPG list has one row per match.
        assertEquals(titles.size(), list.footballEpgList.getAdapter().getCount());
        // A click on a match that is on now plays its channel and closes the list.
        View row = list.playbackList.getAdapter().getView(2, null, list.playbackList);
        // The row is tagged as not subscribed and on now before it is clicked.
        row.setTag(R.id.football_subscribe, false);
        row.setTag(R.id.football_live, true);
        idle(500);
        list.playbackList.performItemClick(row, 2, 2);
        // Clicking the live match plays its channel, stream 1002, and closes the list.
        await(() -> activity.lastUrl.equals(live(1002)) && !activity.isInformationShown());
    }

    @Test
    public void thePreviewShowsAgainAfterTheMobilePanel() {
        LiveActivity activity = start();
        OkList list = activity.playView.okList;
        showChannels(list);
        // Shows row 1's channel in the preview.
        list.showChannelInfoNow(list.channelList.getAdapter().getItem(1), list.channelList.getChildAt(1));
        // The preview's vlcPlayer is created for it.
        await(() -> list.vlcPlayer != null);
        list.menuButton.performClick();
        list.mobileItem.performClick();
        // Opening the mobile panel hides the picture-in-picture view.
        assertEquals(View.GONE, list.findViewById(R.id.oklist_pip_video).getVisibility());
        showChannels(list);
        list.showChannelInfoNow(list.channelList.getAdapter().getItem(2), list.channelList.getChildAt(2));
        // A second preview makes the vlcPlayer visible again.
        await(() -> list.vlcPlayer != null && list.vlcPlayer.getVisibility() == View.VISIBLE);
    }
}
