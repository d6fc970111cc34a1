/*
 * Drives the app's network calls against StandInServer and checks what each one stores in
 * KeyValueStore, in MyApp fields or through callbacks. Every test relies on setUp having waited
 * for the host-list fetches started at application start. Several tests replace
 * MyApp.mServerDomainNameSet, which restoreHosts resets afterwards. The calls are asynchronous, so
 * each result is collected into results or a local list and awaited with Await.until before
 * asserting.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.live.MyApp;
import com.android.live.bean.AppConfigBean;
import com.android.live.bean.EpgDataBean.DataBean.ItemsBeanX.ItemsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import config.EpgRepository;
import config.ServerUrls;
import server.StandInServer;
import storage.KeyValueStore;

/** The app's account and content calls, answered by the stand-in server. */
@RunWith(AppTestRunner.class)
public class AccountCallsTest {
    /**
     * Storage keys for the two host lists, which the assertions below read in JSON array form.
     */
    private static final String XC_HOSTS = "UkU5TlFVbE9YMDVCVFVWZlRFbFRWQQ";
    private static final String API_HOSTS = "VTBWU1ZrVlNYMFJQVFVGSlRsOU9RVTFGWDB4SlUxUT0";
    private String base;
    /**
     * Collects callback outcomes in arrival order; the tests await its size or contents.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        base = StandInServer.ensureRunning();
        // MyApp.onCreate fetched both host lists from the stand-in; let those calls finish first.
        Await.until(() -> !KeyValueStore.get(XC_HOSTS, "").isEmpty() && !KeyValueStore.get(API_HOSTS, "").isEmpty());
    }

    @After
    public void restoreHosts() {
        // Leaves only the CDN host in the set, so a test that put a dead or temporary host there
        // doesn't affect the next one.
        MyApp.mServerDomainNameSet = new HashSet<>(Set.of(ServerUrls.getCdnUrl1()));
    }

    @Test
    public void domainListsComeFromTheStandIn() {
        assertEquals("[\"" + base + "\"]", KeyValueStore.get(XC_HOSTS, ""));
        // The API list holds the same host with /api appended, the form the mServerDomainNameSet
        // entries take elsewhere in this class.
        assertEquals("[\"" + base + "/api\"]", KeyValueStore.get(API_HOSTS, ""));
        assertTrue(MyApp.primaryHosts.contains(base));
    }

    @Test
    public void failingHostIsDroppedAndTheNextTried() {
        // Port 9 on loopback is expected to refuse the call, which makes this the host that fails.
        String dead = "http://127.0.0.1:9/api";
        MyApp.mServerDomainNameSet = new HashSet<>(Set.of(dead, ServerUrls.getCdnUrl1()));
        // Emptying the list first means the wait below ends only once a fetch through the
        // remaining host has stored a new one.
        KeyValueStore.put(API_HOSTS, "");
        new DomainApi().fetchMiddleDomainsAsync(dead);
        Await.until(() -> !KeyValueStore.get(API_HOSTS, "").isEmpty());
        assertFalse(MyApp.mServerDomainNameSet.contains(dead));
    }

    @Test
    public void newDeviceIsRegisteredThenFound() {
        // A stand-in of this test's own, on a free port, knows no device yet.
        StandInServer.stop();
        // The shared server's port setting is saved so that finally can restore it; 0 asks for any
        // free port.
        String port = System.getProperty("standin.port");
        System.setProperty("standin.port", "0");
        try {
            // The set holds only this new server, so every account call goes to it.
            MyApp.mServerDomainNameSet = new HashSet<>(Set.of(StandInServer.ensureRunning() + "/api"));
            AccountApi.AccountCallback callback = new AccountApi.AccountCallback() {
                @Override
                public void onAccountReady(String account, String password) {
                    results.add(account + "/" + password);
                }

                @Override
                public void onAccountError(String error) {
                    results.add("error " + error);
                }
            };
            new AccountApi(RuntimeEnvironment.getApplication()).getAccountAsync(callback);
            Await.until(() -> results.size() == 1);
            // The first call must have gone through registerUser and returned an account rather
            // than an error.
            assertNotNull(StandInServer.lastRequest("registerUser"));
            assertFalse(results.get(0).startsWith("error"));
            new AccountApi(RuntimeEnvironment.getApplication()).getAccountAsync(callback);
            Await.until(() -> results.size() == 2);
            // The second call must return the same account/password pair as the first.
            assertEquals(results.get(0), results.get(1));
        } finally {
            // The shared server is restarted on its former port setting, so later tests see the
            // usual base.
            StandInServer.stop();
            if (port == null) System.clearProperty("standin.port");
            else System.setProperty("standin.port", port);
            StandInServer.ensureRunning();
        }
    }

    @Test
    public void loginChainContentIsStored() {
        // Four fetches run one after another, and each is awaited by its marker before the next
        // starts.
        new HomeBackgroundApi().fetchAsync(() -> results.add("background"));
        Await.until(() -> results.contains("background"));
        // The default 1 differs from the expected 2, so this passes only if a value was written.
        assertEquals(Integer.valueOf(2), KeyValueStore.get("UWtGRFMwZFNUMVZPUkY5V1JWSlRTVTlP", 1));
        assertEquals("[\"" + base + "/media/background.png\"]", KeyValueStore.get("UWtGRFMwZFNUMVZPUkY5TVNWTlU", ""));

        new NoticeApi(RuntimeEnvironment.getApplication()).fetchNoticeAsync(() -> results.add("notice"));
        Await.until(() -> results.contains("notice"));
        assertTrue(KeyValueStore.get("VGs5VVNVTkZYME5QVGxSRlRsUQ", "").startsWith("Welcome."));

        // Constructing ExpiryTask is enough to start its work; the Kotlin callback must return
        // Unit.
        new ExpiryTask(() -> {
            results.add("football");
            return kotlin.Unit.INSTANCE;
        });
        Await.until(() -> results.contains("football"));
        assertFalse(MyApp.major.getData().isEmpty());

        new HomeBannerApi(RuntimeEnvironment.getApplication()).fetchHomeBannerAsync(() -> results.add("banner"));
        Await.until(() -> results.contains("banner"));
        assertTrue(KeyValueStore.get("U0U5TlJWOUNRVTVPUlZKZlVFbERYMHhKVTFR", "").contains("Premier League"));
    }

    @Test
    public void epgIsListedByDate() {
        List<List<ItemsBean>> answers = new ArrayList<>();
        EpgRepository.fetchEpg("UK: Sky Sports 1", "sky1.uk", answers::add);
        EpgRepository.fetchEpg("UK: Sport Extra", "", answers::add);
        Await.until(() -> answers.size() == 2);
        // The answers may arrive in either order, so whichever one is non-empty is taken as the
        // dated list.
        List<ItemsBean> days = answers.get(0).isEmpty() ? answers.get(1) : answers.get(0);
        assertTrue(answers.get(0).isEmpty() || answers.get(1).isEmpty()); // no EPG for Sport Extra
        List<String> dates = new ArrayList<>();
        for (ItemsBean day : days) dates.add(day.getParade_date());
        // Today's date must be among the days, formatted as yyyy-MM-dd like the parade dates.
        assertTrue(dates.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        List<String> sorted = new ArrayList<>(dates);
        // Plain string order of yyyy-MM-dd dates is date order, so sorting and comparing checks
        // that the days come ascending.
        sorted.sort(null);
        assertEquals(sorted, dates);

        // Set before the lookups, because the end of a day's last programme is taken from the next
        // day in this list.
        MyApp.getInstance().pendingEpgItems = new ArrayList<>(days);
        ItemsBean first = days.get(0);
        int last = first.getParade_data().size() - 1;
        // A programme ends where the next one starts. Entry 0 of the first day ends at entry 1's
        // timestamp, the day's last entry ends at the next day's first, and the last entry of the
        // last day gives 0.
        assertEquals(Long.parseLong(first.getParade_data().get(1).getParade_timestamp()), EpgRepository.getEndTimestamp(first, 0));
        assertEquals(Long.parseLong(days.get(1).getParade_data().get(0).getParade_timestamp()), EpgRepository.getEndTimestamp(first, last));
        assertEquals(0, EpgRepository.getEndTimestamp(days.get(days.size() - 1), days.get(days.size() - 1).getParade_data().size() - 1));
    }

    @Test
    public void panelLoginIsRefused() {
        new XcLoginHelper(RuntimeEnvironment.getApplication()).loginInBackground(base, "USER_x", "demo", "pw",
                new XcLoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess(String expDate) {
                        results.add("expires " + expDate);
                    }

                    @Override
                    public void onError(String message) {
                        results.add(message);
                    }
                });
        Await.until(() -> !results.isEmpty());
        // The server answers this account as expired, and that status text reaches onError word
        // for word.
        assertEquals(List.of("Current status of account: Expired"), results);
    }

    @Test
    public void cardKeyIsRefused() {
        new CardComboBuyer().buyComboAsync("1234567890", new CardComboBuyer.CardCallback() {
            @Override
            public void onSuccess() {
                results.add("redeemed");
            }

            @Override
            public void onError(String error) {
                results.add(error);
            }
        });
        Await.until(() -> !results.isEmpty());
        assertEquals(List.of("invalid card"), results);
    }

    @Test
    public void appConfigIsLoaded() {
        List<AppConfigBean.DataBean> configs = new ArrayList<>();
        new AppConfigFetcher().fetchConfig(configs::add);
        Await.until(() -> !configs.isEmpty());
        // The fields match the config the server sends, with website being base plus a slash.
        assertEquals("+00 000 000", configs.get(0).phone1);
        assertEquals(base + "/", configs.get(0).website);
        assertNotNull(configs.get(0).whatsapp1Img);
    }
}
