/*
 * Loads an account's categories and streams from StandInServer through LiveChannelLoader, then
 * reads them back from MyDB, ChannelController and FavoriteStore. load() sets MyApp.accountBean
 * first, since the loader is given only the application and FavoriteStore follows the account's
 * anyName. Each test starts from a fresh database handle, and load() must finish before the stores
 * are read.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.live.MyApp;
import com.android.live.bean.LiveCategoryBean;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.XcAccountBean;
import com.android.live.bean.XcLiveBean;
import com.android.live.dao.MyDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.channel.ChannelController;
import config.FavoriteStore;
import server.StandInServer;

/** The panel's categories and streams go through LiveChannelLoader into MyDB and back. */
@RunWith(AppTestRunner.class)
public class LiveChannelLoaderTest {
    private String base;
    private final List<String> outcome = new ArrayList<>();

    @Before
    public void setUp() {
        base = StandInServer.ensureRunning();
        MyDB.instance = null; // the database of the previous test's application is gone
    }

    private void load(String username) {
        // The fifth argument becomes anyName, the key under which rows are stored and looked up,
        // here USER_demo for demo.
        MyApp.accountBean = new XcAccountBean(false, username, "pw", base, "USER_" + username);
        new LiveChannelLoader(RuntimeEnvironment.getApplication()).loadAsync(new LiveChannelLoader.LoadListener() {
            @Override
            public void onComplete() {
                outcome.add("complete");
            }

            @Override
            public void onError(String message) {
                outcome.add(message);
            }
        });
        // Ends as soon as either callback has written something, so the tests check the exact
        // outcome themselves.
        Await.until(() -> !outcome.isEmpty());
    }

    @Test
    public void panelChannelsAreStoredAndReadBack() throws Exception {
        load("demo");
        assertEquals(List.of("complete"), outcome);
        MyDB db = MyDB.getInstance(RuntimeEnvironment.getApplication());

        List<String> names = new ArrayList<>();
        for (LiveCategoryBean c : db.getLiveCategoryDao().getByUser("USER_demo")) names.add(c.getCategoryName());
        // All five categories are kept, in the order the server lists them.
        assertEquals(List.of("UK | SPORTS", "NEWS", "HOT CH", "MOVIES", "ADULTS 18+"), names);

        // This is a sport build: only the sport category's channels are kept.
        List<LiveDataBean> channels = db.getLiveDataDao().getByUser("USER_demo");
        assertEquals(3, channels.size());
        LiveDataBean second = db.getLiveDataDao().findChannel("USER_demo", "UK: Sky Sports 2");
        assertEquals("UK | SPORTS", second.getCategory());
        // Category id 0, channel id 1 and tv id 2 place this channel second in the first category;
        // playUrl holds the stream id.
        assertEquals(0, second.getCategoryId());
        assertEquals(1, second.getChannelId());
        assertEquals(2, second.getTvId());
        assertEquals("1002", second.getPlayUrl());
        assertEquals("sky2.uk", second.getEpgName());
        assertEquals(2, second.getPlaybackStatus()); // EPG without archive
        assertEquals(1, channels.get(0).getPlaybackStatus()); // EPG with archive
        assertEquals(0, channels.get(2).getPlaybackStatus()); // no EPG

        // The controller's groups come from the store, and a channel number plays its live stream.
        String url = ChannelController.getInstance(null).playByNumber(2);
        assertEquals(base + "/live/demo/pw/1002.ts", url);
        // The URL is fetched for real to show that the server sends it as MPEG-TS with at least
        // one byte.
        HttpURLConnection stream = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = stream.getInputStream()) {
            assertEquals("video/mp2t", stream.getContentType());
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void favouriteAndLockAreKeptPerAccount() {
        load("demo");
        // 0 and 1 are the stored category and channel ids of that channel, and the channel list
        // then carries flag 1 at index 1.
        FavoriteStore.addFavorite(0, 1, "UK: Sky Sports 2", "logo");
        assertTrue(FavoriteStore.isFavorite("UK: Sky Sports 2"));
        List<LiveDataBean> favorites = FavoriteStore.loadFavorites();
        assertEquals(1, favorites.size());
        assertEquals("1002", favorites.get(0).getPlayUrl());
        assertEquals(1, FavoriteStore.loadChannels(RuntimeEnvironment.getApplication()).get(1).getFlag());
        // Groups are reloaded so that the controller picks up the new favourite before the check.
        ChannelController.getInstance(null).loadChannelGroups();
        assertTrue(ChannelController.getInstance(null).isFavoritesEnabled());

        FavoriteStore.removeFavorite(0, 1, "UK: Sky Sports 2", "logo");
        assertFalse(FavoriteStore.isFavorite("UK: Sky Sports 2"));
        assertEquals(0, FavoriteStore.loadChannels(RuntimeEnvironment.getApplication()).get(1).getFlag());

        FavoriteStore.lockCategory("NEWS");
        assertEquals(List.of("NEWS"), FavoriteStore.getLockedCategories());
        // Locks and favourites belong to the account they were set for.
        MyApp.accountBean.anyName = "USER_other";
        assertTrue(FavoriteStore.getLockedCategories().isEmpty());
    }

    @Test
    public void aFavouriteRemovedFromTheFavouritesGroupIsUnmarkedInItsCategory() {
        load("demo");
        // A second category's channel, stored as a build that keeps it would store it.
        MyDB.getInstance(RuntimeEnvironment.getApplication()).getLiveDataDao().replaceAll(List.of(
                new LiveDataBean("USER_demo", "NEWS", 1, "UK: World News", 0, 4, "2001", "", "news.uk", 1)));
        // The favourite names the added channel by the category id 1 and channel id 0 it was
        // stored with.
        FavoriteStore.addFavorite(1, 0, "UK: World News", "");
        ChannelController controller = ChannelController.getInstance(null);
        controller.loadChannelGroups();
        // [0] all, [1] favourites, [2] sports, [3] news, [4] favourites.
        LiveDataBean news = controller.getGroups().get(3).get(0);
        assertEquals(1, news.getFlag());
        controller.setGroupIndex(controller.favoriteGroupIndex);
        // Toggling entry 0 of the favourites group returns false here, and it must also clear the
        // flag on the category's copy and in FavoriteStore.
        assertFalse(controller.toggleFavorite(0));
        assertEquals(0, news.getFlag());
        assertFalse(FavoriteStore.isFavorite("UK: World News"));
    }

    @Test
    public void streamOfAnUnknownCategoryDropsNoneAfterIt() {
        MyApp.accountBean = new XcAccountBean(false, "demo", "pw", base, "USER_mixed");
        LiveChannelLoader loader = new LiveChannelLoader(RuntimeEnvironment.getApplication());
        loader.getCategories().add(new LiveCategoryBean("USER_mixed", "12", "UK | SPORTS", 0));
        List<XcLiveBean> streams = new ArrayList<>();
        // The streams are in categories 12, 99 and 12; only 12 is known to the loader, so the
        // middle stream can't be placed.
        for (String category : new String[]{"12", "99", "12"}) {
            XcLiveBean stream = new XcLiveBean();
            stream.streamId = 1001 + streams.size();
            stream.name = "Stream " + streams.size();
            stream.categoryId = category;
            streams.add(stream);
        }
        loader.buildLiveData(streams);
        // Two rows means the stream after the unknown one was still stored, not just the one
        // before it.
        assertEquals(2, MyDB.getInstance(RuntimeEnvironment.getApplication()).getLiveDataDao().getByUser("USER_mixed").size());
    }

    @Test
    public void emptyCategoryListIsNoData() {
        load("nochannels");
        // A user with no categories ends in onError with live_no_data instead of onComplete.
        assertEquals(List.of("live_no_data"), outcome);
    }
}
