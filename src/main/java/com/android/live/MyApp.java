/*
 * Sets up the application on start: crash reporting, logging, modules and an encrypted key-value
 * store, then screen measurement, AutoSize scaling and the server host sets. It also holds
 * app-wide state in static and instance fields that other screens read and write. onCreate fixes
 * the order: initConfig must run before loadDomains, because loadDomains reads the key-value store
 * that initConfig builds. Host selection returns a random member of primaryHosts or
 * mServerDomainNameSet, or a fixed URL when the set is empty. The setters for launch time,
 * playing, favorites and network status are synchronized, while their getters read the fields
 * without locking.
 */
package com.android.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import account.DomainApi;

import com.android.live.bean.EpgBean;
import com.android.live.bean.EpgDataBean;
import com.android.live.bean.MajorBean;
import com.android.live.bean.ReservationBean;
import com.android.live.bean.UserBean;
import com.android.live.bean.XcAccountBean;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import config.AppInfo;
import config.ServerUrls;

import crypto.AesUtils;

import app.live.db.UserStore;

import app.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import logging.Logger;
import logging.LogConfig;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.unit.Subunits;

import module.ModuleManager;

import com.google.gson.reflect.TypeToken;

import reservation.ReservationStore;

import app.constants.AppStartupHelper;

import storage.CryptoHooks;
import storage.KeyValueStore;

import app.util2.AppUtils2;
import app.util2.CrashHandler;
import app.util2.AppUtils;
import app.util2.PrefsUtils;
import app.util2.ToastUtils;

public class MyApp extends Application {

    /**
     * RenewActivity reads this as its root view's left padding; nothing in this class assigns it.
     */
    public static int topInset;
    public static MajorBean major = new MajorBean();
    /**
     * RenewActivity.handleScanResult overwrites its display name, URL, username and password from
     * a scanned code, and a non-empty username adds the network-renewal item to that screen's
     * menu.
     */
    public static XcAccountBean accountBean = new XcAccountBean();
    /**
     * onCreate assigns this only after initConfig, getScreenSize and loadDomains have run, and
     * getInstance() returns whatever it holds.
     */
    public static MyApp context;
    public static Bundle savedState = null;
    public List<ReservationBean> reservations = new ArrayList<>();

    public Long showId;

    public String INITIAL_ACTIVITY = "";
    public int screenWidth, screenHeight;
    public float heightScale, widthScale;

    public boolean isChangeChannel = false;
    public boolean isLoaded = false;
    public long selectedTime = -1L;
    public long lastUpdateTime = 0L;

    public static MyApp getInstance() {
        return context;
    }

    /**
     * The full real display height in pixels (getRealSize().y), system bars included.
     */
    public static int getRealDisplayHeight(Context activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        display.getRealSize(outSize);
        return outSize.y;
    }

    public final void getScreenSize(){

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display vdisp = wm.getDefaultDisplay();
        vdisp.getMetrics(dm);

        // This must run before the scale lines below, which read screenWidth and screenHeight.
        getScreenDispaly();

        // Example: a 1080x1920 screen gives heightScale 1080/720 = 1.5 and widthScale 1920/1280 = 1.5.
        // heightScale is taken from the width and widthScale from the height.
        heightScale = screenWidth / 720.0f;
        widthScale = screenHeight / 1280.0f;

        // This is called for its side effect of resetting fontScale to 1.0; the returned Resources
        // is discarded.
        getResources();
        AutoSplitText();
    }

    /**
     * The height comes from the real display size and the width from AutoSize's screen width, so
     * before the swap they can describe different orientations.
     */
    public final void getScreenDispaly() {
        screenHeight = getRealDisplayHeight(this);
        screenWidth = AutoSizeConfig.getInstance().getScreenWidth();

        // Swap so that the height is always the larger side
        if (screenHeight < screenWidth) {
            // This is an in-place swap without a temporary. Example: height 1080 and width 1920
            // give height 3000, then width 3000−1920 = 1080, then height 3000−1080 = 1920.
            screenHeight = screenHeight + screenWidth;
            screenWidth = screenHeight - screenWidth;
            screenHeight = screenHeight - screenWidth;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /** The account's expiry (epoch seconds), its e-mail and this device's public address. */
    public static long expireTime;
    public static String email = "";
    public static String ipAddress = "";
    /** The hidden channels (locked categories, HOT CH) are open after the password was given. */
    public boolean lockedChannelsOpen = false;
    public static boolean enabled = false;
    public static boolean expired = false;
    public static boolean footballLoaded = false;
    public boolean hiddenChannelsShown = false;
    public boolean pendingRefresh = false;
    /** When the last play request and the last pause happened (ms). */
    public long lastPlayTime = 0L;
    public long lastPauseTime = 0L;
    public int retryIndex = 0;
    /** The order number of the PayPal page being shown. */
    public String currentUrl = "";

    public static boolean SuperAccount =false;
    public static boolean isPrimaryHost = true;
    public static boolean loginRequired = false;

    /**
     * The migrations at the end read and write KeyValueStore, so they need the builder call above
     * to have run first.
     */
    public final void initConfig(){

        CrashHandler.getInstance().init(this);

        // Logger
        Logger.init(new LogConfig.Builder().tag("tiger_sport")
                .logLevel(Integer.MAX_VALUE)
                .enableThreadInfo().build());

        ModuleManager.getInstance()
                .setDebug(false)
                .init(this);

        KeyValueStore.builder(this)
                .setCryptoHooks(new CryptoHooks(){
                    // The AES key is the entry name cut or padded to exactly 16 characters: a
                    // 20-character name uses its first 16, and a 3-character name is padded by
                    // padWithZeros. An empty AES result hands the value to the default decrypt,
                    // which is also the path encrypt uses when writing.
                    @Override
                    public String decrypt(String name, String value) {
                        String key = name;
                        if (name.length() >= 16) {
                            key = name.substring(0, 16);
                        } else {
                            key = app.util.AppUtils.padWithZeros(name, 16, false);
                        }
                        String decodedData = AesUtils.decrypt(value, key, "AES_IV_PLACEHOLD");
                        if (TextUtils.isEmpty(decodedData)) {
                            return super.decrypt(name, value);
                        }
                        return decodedData;
                    }

                    @Override
                    public String encrypt(String name, String value) {
                        return super.encrypt(name, value);
                    }
                })
                .build();

        // This copies UserStore's in-memory user list into the store as JSON; an empty list leaves
        // the stored entry as it was.
        ArrayList<UserBean> localUsers = UserStore.users;
        if (!localUsers.isEmpty()) {
            KeyValueStore.put("VlZORlVsOU1TVk5V", GsonUtils.toJson(localUsers));
        }

        // A stored account is parsed into XcAccountBean and written back, so the entry ends up
        // holding the JSON that this class's fields produce.
        String oldData = KeyValueStore.get("V0VOZlFVTkRUMVZPVkY5Q1JVRk8","");
        if (!TextUtils.isEmpty(oldData)) {
            XcAccountBean accountBean = GsonUtils.fromJsonString(oldData, XcAccountBean.class);
            KeyValueStore.put("V0VOZlFVTkRUMVZPVkY5Q1JVRk8", GsonUtils.toJson(accountBean));
        }

        String updateVersion = PrefsUtils.getString(this, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ","");
        if (TextUtils.isEmpty(updateVersion)) {
            PrefsUtils.getString(this, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ","0000");
        }
    }




    @Override
    public void onCreate() {
        super.onCreate();

        // This runs first because loadDomains below reads KeyValueStore, which initConfig builds.
        initConfig();

        getScreenSize();

        loadDomains();
        // From here on getInstance() returns this object, and the Bugly setup below calls it for
        // the package name.
        context = this;

        // Bugly Config
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppPackageName(MyApp.getInstance().getPackageName());
        // Bugly holds its report back for 20000 ms, which is 20 seconds after start.
        strategy.setAppReportDelay(20000);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        BuglyLog.setCache(20480);


        ReservationStore reservationStore = new ReservationStore();
        reservationStore.load();
        // The launch time is recorded in milliseconds through the synchronized setter.
        setLaunchTime(System.currentTimeMillis());

        // Network status becomes 1 for a network type above 0 and 0 otherwise. The initial -1 means
        // it has not been set yet.
        int i = AppUtils.getNetworkType(this);
        int j = i>0? 1 : 0;
        setNetworkStatus(j);
        ToastUtils.init(this);

        new DomainApi().loadServerDomains();
        // Middle domains load only for package names without "test"; test packages load the server
        // domains alone.
        if (!getPackageName().contains("test")) {
            new DomainApi().loadMiddleDomains();
        }

        AppInfo appInfo = AppInfo.INSTANCE;

        // SuperAccount becomes true when the device is not Amlogic or when any of the three build
        // flags is on; nothing here sets it back to false.
        appInfo.setAmlogicDevice(AppUtils2.isAmlogicDevice(this));
        if (!AppUtils2.isAmlogicDevice(this) || appInfo.isSuperBuild() || appInfo.isSuperChannel() || appInfo.isVoVivo()) {
            SuperAccount = true;
        }

        AppStartupHelper.init(this);

    }


    public static long ALPHA_NUMERIC_SEED = 1887097269L;
    public static String deviceType = "XC_Brazil";
    public static String channeltabs = "";
    public static String proTabs = "";
    public static Set<String> primaryHosts = new HashSet<>();
    public static Set<String> mServerDomainNameSet      = new HashSet<>();

    public static List<EpgBean> Allchannels = new ArrayList<>();

    /**
     * Both keys embed deviceType; with the default value this one is "Type_XC_Brazil_mtypesf".
     */
    public String getSeriesCategoryKey() {
        return "Type_" + getInstance().deviceType + "_mtypesf";
    }

    public String getVodCategoryKey() {
        return "Type_" + getInstance().deviceType + "_mtvsf";
    }

    /**
     * Picks a random member of primaryHosts by walking the set up to a random index. For example,
     * with three hosts and nextInt returning 1, the loop stops on the second element in HashSet
     * iteration order. An empty set returns primary URL 1 instead.
     */
    public static String pickPrimaryHost() {
        int size = primaryHosts.size();
        if (size == 0) {
            return ServerUrls.getPrimaryUrl1();
        }

        String url = "";
        int randomIndex = new Random().nextInt(size);
        int currentIndex = 0;
        // randomIndex is below size, so the loop always breaks on a set element and url is never
        // left as "".
        for (final String value : primaryHosts) {
            url = value;
            if (currentIndex == randomIndex) break;
            currentIndex++;
        }
        return url ;
    }


    /**
     * Same selection as pickPrimaryHost. An empty set falls back to CDN URL 4.
     */
    public String getServerUrl() {
        int size = mServerDomainNameSet.size();
        if (size == 0) {
            return  ServerUrls.getCdnUrl4();
        }

        String url = "";
        // This uses the same walk to a random index as pickPrimaryHost, over mServerDomainNameSet.
        int randomIndex = new Random().nextInt(size);
        int currentIndex = 0;
        for (final String value : mServerDomainNameSet) {
            url = value;
            if (currentIndex == randomIndex) break;
            currentIndex++;
        }
        return url;
    }

    /**
     * Returns the list last passed to setEpgItems, or null if none has been set.
     */
    public List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> getEpgItems() {
        return currentChecked;
    }

    public ArrayList<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> pendingEpgItems = new ArrayList<>();


    public synchronized void setFavoritesShown(boolean b) {
        favoritesShown = b;
    }

    public boolean isFavoritesShown() {
        return favoritesShown;
    }

    public int channelChecked = 0;
    public boolean favoritesShown = false;

    public void setEpgItems(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> list) {
        currentChecked = list;
    }
    /**
     * The field is volatile, so a list set on one thread is seen by readers on other threads
     * without locking.
     */
    public volatile List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> currentChecked;

    public synchronized void setLaunchTime(long time) {
        this.startUpTime = time;
    }
    public long startUpTime = 0L;


    public synchronized void setPlaying(boolean value) {
        this.playing = value;
    }

    public boolean isPlaying() {
        return playing;
    }

    public volatile boolean playing = false;
    public synchronized void setNetworkStatus(final int networkStatus) {
        this.networkStatus = networkStatus;
    }

    public int getNetworkStatus() {
        return networkStatus;
    }

    public int networkStatus = -1;


    /**
     * Returns currentOnlineCount while holding the same object lock as the synchronized setters.
     */
    public synchronized int getChannelIndex() {
        return currentOnlineCount;
    }
    public int currentOnlineCount = 0;

    public  String appInfo = "";

    /**
     * The device uid from AppInfo is cached in appInfo on first use. An empty result is not kept,
     * so the next call asks AppInfo again.
     */
    public String getDeviceUid() {
        if(TextUtils.isEmpty(appInfo)){
            appInfo = AppInfo.INSTANCE.getDeviceUid();
        }
        return appInfo;
    }

    /**
     * A stored JSON set replaces mServerDomainNameSet wholesale, then the built-in servers are added. The
     * HashSet drops duplicates. Test packages add only the test server.
     */
    public final void loadCdnServers() {
        final String string = KeyValueStore.get("VTBWU1ZrVlNYMFJQVFVGSlRsOU9RVTFGWDB4SlUxUT0","");

        if (!TextUtils.isEmpty(string)) {
            final Gson gson = new Gson();
            final Type type = new TypeToken<Set<String>>() {}.getType();
            // The parsed set replaces the previous set object, and the built-in servers below are
            // added to that new set.
            mServerDomainNameSet = (gson.fromJson(string, type));
        }
        if(getPackageName().contains("test") ){
            mServerDomainNameSet.add("http://test-server.example:2052");
        } else {
            mServerDomainNameSet.add(ServerUrls.getCdnUrl1());
            mServerDomainNameSet.add(ServerUrls.getCdnUrl2());
            mServerDomainNameSet.add(ServerUrls.getCdnUrl3());
            mServerDomainNameSet.add(ServerUrls.getCdnUrl4());
        }
    }

    /**
     * A stored JSON set replaces primaryHosts wholesale. The four built-in URLs are always added
     * afterwards, so the set is never empty after this runs.
     */
    public void loadPrimaryHosts() {
        // Load stored domains from the KV store
        final String storedApis = KeyValueStore.get("UkU5TlFVbE9YMDVCVFVWZlRFbFRWQQ", "");
        if (!TextUtils.isEmpty(storedApis)) {
            final Gson gson = new Gson();
            final Type type = new TypeToken<Set<String>>() {}.getType();
            primaryHosts = (gson.fromJson(storedApis, type));
        }
        primaryHosts.add(ServerUrls.getPrimaryUrl1());
        primaryHosts.add(ServerUrls.getPrimaryUrl2());
        primaryHosts.add(ServerUrls.getPrimaryUrl3());
        primaryHosts.add(ServerUrls.getPrimaryUrl4());
    }


    /**
     * Primary hosts load before CDN servers. Both read the key-value store, so initConfig must
     * already have built it.
     */
    public final void loadDomains() {
        loadPrimaryHosts();
        loadCdnServers();
    }




    public boolean isChangeLayout = false;

    /**
     * AutoSize is set to scale in pt units only, with dp and sp off. It scales from the screen
     * height, ignores the system font scale and uses the full device size.
     */
    public final void AutoSplitText() {
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.PT);

        AutoSizeConfig.getInstance().setLog(false)
                .setBaseOnWidth(false) /**屏幕高度为基准 **/
                .setExcludeFontScale(true)
                .setUseDeviceSize(true)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        // A null activity is skipped. A landscape activity gets a 1280×720 design
                        // size before adaptation, and a portrait one keeps the design size already
                        // set.
                        if(activity ==null) return ;
                        int orientation = activity.getResources().getConfiguration().orientation;
                        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                            AutoSizeConfig.getInstance().setDesignWidthInDp(1280)
                                    .setDesignHeightInDp(720);
                        }
                    }
                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                    }
                });
    }
}
