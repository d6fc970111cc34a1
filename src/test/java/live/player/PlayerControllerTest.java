/*
 * Tests PlayerController with Robolectric's ShadowMediaPlayer. setUp records every player made and
 * gives every data source media info. It also installs a listener whose getPlayUrl counts one
 * retry per call. play() sets a URL and idles the main looper until the first player is STARTED.
 * The tests then feed info and error events to that player, or release the controller before the
 * prepare thread makes one.
 */
package live.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import com.android.live.MyApp;
import com.android.live.tv.view.element.ScreenSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import callback.PlayerListener;
import host.AppTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** The platform-player controller: its retries and its teardown against the prepare thread. */
@RunWith(AppTestRunner.class)
public class PlayerControllerTest {
    private static final String URL = "http://127.0.0.1:9/live/1001.ts";

    /**
     * Thread-safe list because the create listener can run on the controller's prepare thread
     * while the test thread reads it.
     */
    private final List<MediaPlayer> created = new CopyOnWriteArrayList<>();
    private int retries;
    private PlayerController controller;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MyApp.getInstance().lastPlayTime = System.currentTimeMillis(); // as the live screen does before it plays
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        controller = new PlayerController(activity, new ScreenSurfaceView(activity));
        controller.setListener(new PlayerListener() {
            @Override public void showLoading(boolean loading) { }
            @Override public void onRenderingStart() { }
            @Override public void showMessage(boolean visible, String message) { }
            @Override public void onError() { }
            @Override public String getPlayUrl() {
                retries++;
                return "";
            }
        });
    }

    /** Sets the URL and runs the main looper until the prepared player has started. */
    private ShadowMediaPlayer play() throws InterruptedException {
        controller.setPlayUrl(URL);
        long deadline = System.currentTimeMillis() + 10000;
        // Only the first player made is checked. The loop fails after ten seconds; it sleeps so
        // the prepare thread can run and idles so the main-thread steps run.
        while (created.isEmpty() || shadowOf(created.get(0)).getState() != ShadowMediaPlayer.State.STARTED) {
            assertTrue("never started", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(created.get(0));
    }

    @Test
    public void bufferingStallThatEndsLeavesTheStreamPlaying() throws InterruptedException {
        ShadowMediaPlayer player = play();
        player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        player.invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        // Thirty seconds of looper time lets any delayed retry fire; none should, since the stall
        // ended.
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        assertEquals(0, retries);
    }

    @Test
    public void timeoutErrorRetriesAtOnce() throws InterruptedException {
        MyApp.getInstance().setNetworkStatus(1);
        ShadowMediaPlayer player = play();
        // The platform reports a timeout as MEDIA_ERROR_UNKNOWN with the timeout code as extra.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_TIMED_OUT);
        // idle runs only tasks due now, so the retry must be posted without delay to be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, retries);
    }

    @Test
    public void releaseWhileThePrepareThreadWaitsMakesNoPlayer() throws InterruptedException {
        controller.setPlayUrl(URL);
        Thread.sleep(50); // the prepare thread waits 150 ms before it makes the player
        controller.release();
        // Waits well past the 150 ms delay, so a player made after release would be in created by
        // now.
        Thread.sleep(500);
        assertTrue(created.isEmpty());
    }
}
