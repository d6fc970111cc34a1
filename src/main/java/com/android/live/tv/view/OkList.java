/*
 * Shows a slide-in overlay for live TV that has three top modes: a menu of account panels, a
 * channel browser, and a football schedule. setViewShowMode switches between the modes, and each
 * mode shows or hides the left menu items, the category list, the channel list and its own panels.
 * The category and channel lists are filled from ChannelController groups. Lists are loaded on
 * ThreadPool workers and applied back on the main thread through messageHandler.post. Highlighting
 * a channel fills the programme tip and schedules a muted picture-in-picture preview one second
 * later, and the right key opens an EpgPanel beside the list. The constructor must run initView
 * before initData, because initData writes into views that initView looks up.
 */
package com.android.live.tv.view;

import config.CipherConfig;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheStrategy;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.activity.RenewActivity;
import com.android.live.base.BaseActivity;
import com.android.live.bean.HomeBannerBean;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.MajorBean;
import com.android.live.dao.MyDB;
import com.android.live.tv.BackPlayExoActivity;
import com.android.live.tv.view.element.DoubleleftViewtitleItem;
import com.android.live.tv.view.element.FocuseAgainListView;
import com.android.live.view.SpectrumView;
import com.bumptech.glide.Glide;

import storage.KeyValueStore;

import config.AppInfo;
import config.FavoriteStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import app.adapter.ChannelListAdapter;
import app.adapter.ChannelCategoryAdapter;
import app.adapter.CategoryAdapter;
import app.adapter.DateListAdapter;

import app.channel.ChannelController;

import dialog.FeedbackDialog;

import app.imageloader.RequestManagerProvider;

import app.ui.adapter.BackplayAdapter;
import app.ui.adapter.EventListAdapter;
import app.ui.adapter.LeagueBannerAdapter;

import app.util2.AppUtils;
import app.util2.AppUtils2;
import app.util2.DeviceInfo;
import app.util2.PrefsUtils;
import app.util2.ThreadPool;
import app.util2.TimeUtils;
import app.util2.ToastUtils;

import account.CardComboBuyer;

import date.DateParser;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;


import compat.ColorCompat;

import crypto.AesUtils;

import qrcode.QrCodeUtils;

import app.url.UrlDecoder;

import reservation.ReservationView;

import listener.OkListListener;

import reservation.ReservationStore;

import top.teltalio.eventbus.EventBus;
import top.teltalio.eventbus.bean.EventBean;
import top.teltalio.vlcplayer.VlcVideoView;
import top.teltalio.vlcplayer.listener.MediaListenerEvent;

/**
 * Acts as both the overlay view and the click listener for the left menu items. All view fields
 * are looked up once in initView, except the panels, which are inflated lazily and released when
 * hidden.
 */
public class OkList extends RelativeLayout implements View.OnClickListener {
    public final Context context;
    public OkListListener dataHelper;
    /**
     * Holds one of modeMenu, modeChannels or modeFootball. It starts at 1 (channels), so the first
     * setViewShowMode(modeChannels) does not call restoreListState.
     */
    public int viewMode = 1;
    public final int modeMenu = 0;
    public final int modeChannels = 1;
    public final int modeFootball = 2;
    /**
     * channelList and categoryList come from the base layout. playbackList and footballEpgList
     * exist only after setFootballMode(true) has inflated the football panel, so they are null
     * until then.
     */
    public FocuseAgainListView channelList, categoryList, playbackList, footballEpgList;
    public LinearLayout contentLayout, leftLayout;
    /**
     * Null until the search item is first clicked. setViewShowMode hides the panel and drops the
     * reference when it leaves menu mode, so the next search click builds a new one.
     */
    public LinearLayout searchPanel;
    public BGABanner bannerView;
    public TextView categoryTitle;
    public ChannelListAdapter channelAdapter;
    // Current category name
    public String categoryName = "";
    public ChannelCategoryAdapter categoryAdapter;
    public ReservationView reservePanel;
    public boolean initialized = false;
    public ListView dateList;
    public BackplayAdapter eventDateAdapter;
    public EventListAdapter eventAdapter;
    /**
     * Shared slot for whichever of the info, person, renew, mobile or notice panels is open. Each
     * setter removes the current occupant before inflating its own, so at most one of them is in
     * contentLayout.
     */
    public View infoPanel;
    public View footballPanel;
    public DoubleleftViewtitleItem personItem, reserveItem, searchItem, personalInfoItem,
            noticeItem, lockItem, mobileItem, renewItem;
    /**
     * Adapter position of the channel row that was last selected or clicked. The up and down
     * wrap-around in the channel key listener compares against it, so it must follow every
     * selection change.
     */
    public int currentChannelIndex = 0;
    public View rootView;
    public RelativeLayout rootLayout;
    /**
     * Time of the last accepted show or hide. setVisibleAnimated ignores requests that arrive
     * within 400 ms of it.
     */
    public long lastToggleTime = 0;
    /**
     * True after the correct lock password was entered while the category list was hidden. The
     * next submit then stores a new password instead of checking it. Closing the lock panel resets
     * it.
     */
    public boolean passwordChanging = false;
    public View lockPanel;
    public FrameLayout previewContainer;
    public EpgPanel previewPanel;
    public ProgressBar epgLoading;
    public View previewView;
    public ImageView epgTipsIcon;
    public LinearLayout epgTipsLayout;
    public TextView resellersText;
    /**
     * Time of the previous back key press, used by dispatchKeyEvent to swallow a second back press
     * within 300 ms.
     */
    public long lastBackTime;
    public Button channelButton, menuButton, backUpButton, footballButton;
    public View currentItemView;
    public LiveDataBean currentChannel;
    /**
     * Status of the channel whose info was last shown: 0 means there is no programme information,
     * and any other value lets the tip and EPG panel appear. showEpgPanel passes it to a new
     * EpgPanel.
     */
    public volatile int playbackStatus = 0;
    public boolean firstLoad = true;
    public ProgressBar pipLoadingBar;

    public View selectedDateView;
    public View selectedChannelView;
    /**
     * Position of the last clicked channel, or -1 before any click. showEpgPanel falls back to it
     * when the list has no selected item, for example after focus has moved away.
     */
    public int lastClickedIndex = -1;
    /**
     * Category whose channels are currently loaded. Each content panel resets it to -1, so the
     * next focus or selection on the category list always reloads channels even when the position
     * is unchanged.
     */
    public int lastCategoryPosition;
    public int lastCategoryId = -1;
    public View lastFocusedView = null;
    public List<MajorBean.DataBean.EventListBean> dayEvents = new ArrayList<>();
    public List<MajorBean.DataBean.EventListBean> eventList = new ArrayList<>();
    public DoubleleftViewtitleItem focusedItem;
    public VlcVideoView vlcPlayer;
    /**
     * Natural width of contentLayout, captured on the first animateContent call while it is still
     * 0. Closing the EPG panel restores this width.
     */
    public int expandedWidth = 0;
    public TextView selectedCategoryView;
    public TextView selectedCategoryTitle = null;
    /**
     * The first selectCategory call skips setSelected on the row, and every later call marks the
     * row selected.
     */
    public boolean firstCategory = true;
    /**
     * Category index, and the view in selectedCategoryView, that the user tried to open while the
     * protected category was locked. After a correct password checkLockPassword replays the
     * selection with them.
     */
    public int pendingCategoryPosition;
    /**
     * Message codes understood by messageHandler. MSG_HIDE_LIST is also the inactivity timer,
     * re-armed by resetHideTimer and cleared whenever a panel must stay open.
     */
    public final int MSG_HIDE_LIST = 2;
    public final int MSG_RESUME_IMAGES = 4;
    public final int MSG_SELECT_ITEM = 5;
    public final int MSG_PLAY_URL = 8;

    /**
     * Main-looper handler, so every branch runs on the UI thread even when the message was sent
     * from a ThreadPool worker. MSG_PLAY_URL carries the decoded stream URL in obj, and
     * MSG_SELECT_ITEM carries a list position in arg1.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case MSG_HIDE_LIST:
                    try {
                        setVisibleAnimated(false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MSG_RESUME_IMAGES:
                    if (RequestManagerProvider.getRequestManager(MyApp.getInstance()).isPaused()) {
                        RequestManagerProvider.getRequestManager(MyApp.getInstance()).resumeRequests();
                    }
                    break;
                case MSG_PLAY_URL:
                    String url = (String) m.obj;
                    playPip(url);
                    break;
                case MSG_SELECT_ITEM:
                    if (footballEpgList != null)
                        footballEpgList.setSelection(m.arg1);
                    break;
            }
        }
    };

    /**
     * initView must come first, because initData sets the adapter and title on the views it finds.
     * initData may reschedule itself if the channel groups are not ready yet.
     */
    public OkList(Context context, OkListListener dataHelper) {
        super(context);
        this.context = context;
        this.dataHelper = dataHelper;
        this.initView(context);
        initData();
    }

    /**
     * Runs on a ThreadPool worker after a channel row is shown. It reads the field once into a
     * local so a concurrent reset to null cannot cause a null dereference halfway through.
     */
    private void requestPlayUrl() {
        // showProgramInfo may null currentChannel on the main thread meanwhile.
        LiveDataBean channel = currentChannel;
        if (channel == null) return;
        try {
            // Skips the preview for channels in a locked category, or while the protected category
            // title is shown, until lockedChannelsOpen is set by a correct password. Any exception
            // from the lookup is only logged, and the preview then proceeds.
            if ((FavoriteStore.getLockedCategories().contains(channel.getCategory()) || categoryTitle.getText().toString().contains("HOT CH")) && !MyApp.getInstance().lockedChannelsOpen) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Cancels the earlier pending preview, so only the last highlighted channel is played. For
        // example, moving through five rows within one second starts only the fifth, one second
        // after the last move.
        messageHandler.removeMessages(MSG_PLAY_URL);

        Message message = Message.obtain();
        message.obj = new UrlDecoder().decode(channel.getPlayUrl());
        message.what = MSG_PLAY_URL;
        messageHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * Removes every pending message, including the auto-hide timer and any scheduled preview.
     * showEpgPanel registers it as the EpgPanel listener.
     */
    private void cancelPendingMessages() {
        this.messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Static forwarders that let helper classes, which receive the OkList instance, reach its
     * private behaviour and fields.
     */
    public static void showChannelInfo(OkList okList, Object item, View row) {
        okList.showChannelInfoNow(item, row);
    }

    /** Runs after the channel list's selection was put back. */
    public static void finishRestore(OkList okList) {
        okList.throttleImageLoads();
    }

    public static Handler getMessageHandler(OkList okList) {
        return okList.messageHandler;
    }

    public static Context contextOf(OkList okList) {
        return okList.context;
    }

    /** Stops the preview of the highlighted channel. */
    public void stopPreview() {
        if (vlcPlayer != null) {
            vlcPlayer.pause();
            vlcPlayer.onStop();
            vlcPlayer = null;
        }
    }

    /**
     * Runs on the main thread, posted by loadChannels. The channel list is replaced only when the
     * category really changed. The restore listener is attached before setChannelList so that it
     * fires for this data change and not for a later one.
     */
    private void applyCategory(int categoryIndex, List channelsToShow, TextView categoryTitleView) {
        if (lastCategoryPosition != categoryIndex) {
            //注意时序问题
            channelList.setDataChangeSuccessListener(new OkListFocusRestore(this));
            setChannelList(channelsToShow, ChannelController.getInstance(null).getSavedChannelIndex());
            lastCategoryPosition = categoryIndex;
        }
        categoryAdapter.setSelectedIndex(categoryIndex);
        if (categoryTitleView == null) {
            return;
        }
        // Check if this is the protected HOT CH category
        if ("HOT CH".equals(categoryTitleView.getText().toString()) && !MyApp.getInstance().lockedChannelsOpen) {
            // Show lock panel for protected content
            previewContainer.setVisibility(GONE);
            if (vlcPlayer != null) {
                vlcPlayer.pause();
            }
            selectedCategoryView = categoryTitleView;
            pendingCategoryPosition = categoryIndex;
            setLockPanel(true);

            categoryTitle.setText("");
            // While the lock panel is shown, the category list and the submit button get dedicated
            // key listeners so focus can move between them. The else branch installs the normal
            // left-key listener again.
            categoryList.setOnKeyListener(new LockKeyListener(this));

            // Setup lock panel key listener
            lockPanel.findViewById(R.id.oklistLock_btn_submit).setOnKeyListener(new LeftKeyListener(this));
        } else {
            // Show content immediately for unprotected categories
            setLockPanel(false);
            channelList.setVisibility(VISIBLE);
            AppInfo appInfo = AppInfo.INSTANCE;
            if (!appInfo.isTigerTv() && !appInfo.isTigerSport()) {
                previewContainer.setVisibility(VISIBLE);
            }
            categoryList.setOnKeyListener(new LeftKeyFocusListener(this));
        }
    }


    /**
     * Runs on a ThreadPool worker. It records the group index first, so ChannelController agrees
     * with the selection even if loading later returns early. Favorites win for index 1 when any
     * exist, and otherwise the group at categoryIndex is used. A failed load or an empty list
     * leaves the current channel list untouched.
     */
    private void loadChannels(int categoryIndex, TextView categoryTitleView) {
        ChannelController.getInstance(null).setGroupIndex(categoryIndex);

        List<LiveDataBean> channelList;
        try {
            channelList = FavoriteStore.loadFavorites();
            // Example: selecting index 1 with three stored favorites shows those three and sets
            // the favorites flag. Selecting index 1 with none falls back to group 1 and clears the
            // flag.
            if (categoryIndex == 1 && channelList.size() > 0) {
                MyApp.getInstance().setFavoritesShown(true);
            } else {
                channelList = (List<LiveDataBean>) ChannelController.getInstance(null).getGroups().get(categoryIndex);
                MyApp.getInstance().setFavoritesShown(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (channelList.size() == 0) {
            return;
        }

        // Filter out "HOT CH" category for non-started users on first category
        if (categoryIndex == 0 && !MyApp.getInstance().lockedChannelsOpen) {
            Iterator<LiveDataBean> iterator = channelList.iterator();
            while (iterator.hasNext()) {
                LiveDataBean channel = iterator.next();
                if ("HOT CH".equals(channel.getCategory())) {
                    iterator.remove();
                }
            }
        }
        final List channelsToShow = channelList;
        // View changes must happen on the UI thread, so the result is handed to applyCategory
        // through the main handler.
        messageHandler.post(() -> applyCategory(categoryIndex, channelsToShow, categoryTitleView));
    }

    /**
     * Posted 100 ms after locatePlayingChannel, giving the category selection time to reload the
     * channel list before the row is selected.
     */
    private void focusChannel(int focusIndex) {
        channelList.setVisibility(VISIBLE);
        AppInfo appInfo = AppInfo.INSTANCE;
        if (!appInfo.isTigerTv() && !appInfo.isTigerSport()) {
            previewContainer.setVisibility(VISIBLE);
        }

        channelList.setSelection(focusIndex);
        // A zero delay still defers SelectionNotifier until after the current message, so it sees
        // the new selection.
        categoryList.postDelayed(new SelectionNotifier(this), 0);
        categoryList.setFocusable(true);
    }


    /**
     * Runs 150 ms after the overlay is shown in channel mode. When the current channel is a
     * favorite and favorites are active, it searches group 1 by channel name, and otherwise it
     * uses the saved index. Example: if the current channel is the third favorite, position
     * becomes 2. Position stays 0 when the name is not found.
     */
    private void restoreChannelFocus(ChannelController channelController) {
        boolean isLockedFavorite;
        try {
            isLockedFavorite = FavoriteStore.isFavorite(channelController.currentChannel.getChannel());
        } catch (Exception ex) {
            ex.printStackTrace();
            isLockedFavorite = false;
        }

        try {
            int position = 0;
            // The size check guards the get(1) below. The first success clears MyApp.enabled, so
            // the favorites lookup applies at most once per time the flag is set.
            if (isLockedFavorite && (MyApp.enabled || MyApp.getInstance().isFavoritesShown()) && channelController.getGroups().size() > 1) {
                List<LiveDataBean> favorites = (List<LiveDataBean>) channelController.getGroups().get(1);
                for (int i = 0, size = favorites.size(); i < size; i++) {
                    String favoriteChannel = favorites.get(i).getChannel();
                    String currentChannelName = channelController.currentChannel.getChannel();
                    if (currentChannelName.equals(favoriteChannel)) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = channelController.getSavedChannelIndex();
            }
            channelList.requestFocus();
            channelList.setSelection(position);
            channelAdapter.notifyDataSetChanged();
            MyApp.enabled = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The subscribe button is stored as a tag on the row view under its own id, so this only works
     * for rows whose adapter set that tag.
     */
    public static void markSubscribed(View view) {
        Button subscribeBtn = (Button) view.getTag(R.id.football_subscribe_btn);
        subscribeBtn.setBackgroundColor(Color.parseColor("#FF9900"));
    }

    private void hideFootballLoading() {
        epgLoading.setVisibility(GONE);
    }

    /**
     * Glide callback for each banner page. A null URL leaves the page's ImageView as it is.
     */
    private void loadBannerImage(BGABanner banner, ImageView itemView, String imageUrl, int position) {
        if (imageUrl != null) {
            Glide.with(context)
                    .load(imageUrl)
                    .diskCacheStrategy(CacheStrategy.DEFAULT)
                    .into(itemView);
        }
    }

    /**
     * Favorite toggling runs on a worker with the row and position. Returning true consumes the
     * long press, so no item click follows it.
     */
    private boolean onChannelLongClick(AdapterView parent, View view, int position, long id) {
        ThreadPool.getInstance().execute(new ChannelFavoriteTask(this, parent, position, view));
        return true;
    }

    /**
     * In menu mode a right press on the player-info item moves focus into the search panel when
     * one exists. Other keys and modes keep default navigation.
     */
    private boolean onPersonKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        }

        if (viewMode == 0 && this.searchPanel != null) {
            searchPanel.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * A left press on the category list moves focus to the channel list, but only while that list
     * is visible. applyCategory replaces this listener once a category has been applied.
     */
    private boolean onCategoryListKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        }
        if (this.channelList == null || this.channelList.getVisibility() != VISIBLE) {
            return false;
        }
        channelList.requestFocus();
        return true;
    }

    /**
     * Reacts to both the down and the up event of a right press, unlike the other key handlers,
     * which check for ACTION_DOWN.
     */
    private boolean onPersonalInfoKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && infoPanel != null) {
            infoPanel.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Focusing the menu button switches modes only while the overlay is visible, so focus moving
     * during setup does not change the layout. The button colours are updated in both cases.
     */
    private void onMenuFocusChange(Context context, View view, boolean hasFocus) {
        if (hasFocus && this.getVisibility() == VISIBLE) {
            setViewShowMode(modeMenu);
        }
        // Update button text colors
        menuButton.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
        channelButton.setTextColor(-1);
        footballButton.setTextColor(-1);
    }

    private void onChannelFocusChange(Context context, View view, boolean hasFocus) {
        if (hasFocus && this.getVisibility() == VISIBLE) {
            setViewShowMode(modeChannels);
        }
        // Update button text colors
        channelButton.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
        menuButton.setTextColor(-1);
        footballButton.setTextColor(-1);
    }

    /**
     * Used instead of football mode for flavors without the built-in schedule. A companion package
     * is chosen by flavor, and the choice is an empty string when no flavor matches.
     */
    private void launchSportApp(Context context, View view) {
        if (this.getVisibility() == VISIBLE) {
            String packageName;
            AppInfo appInfo = AppInfo.INSTANCE;
            if (appInfo.isMioPlus()) {
                packageName = "com.android.miosport";
            } else if (appInfo.isVoVivo()) {
                packageName = "com.android.vo_fixture";
            } else if (appInfo.isTigerTv()) {
                packageName = "com.android.tigersport";
            } else {
                packageName = "";
            }

            AppUtils2.checkAppInstalled(context, packageName);
        }
    }


    private void onMenuClick(Context context, View view) {
        if (this.getVisibility() == VISIBLE) {
            setViewShowMode(modeMenu);
        }
        // Update button text colors
        menuButton.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
        channelButton.setTextColor(-1);
        footballButton.setTextColor(-1);
    }

    private void onChannelClick(Context context, View view) {
        if (this.getVisibility() == VISIBLE) {
            setViewShowMode(modeChannels);
        }
        // Update button text colors
        channelButton.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
        menuButton.setTextColor(-1);
        footballButton.setTextColor(-1);
    }

    /**
     * The tip icon is visible only when the highlighted channel has programme info, so the panel
     * never opens for a channel without it.
     */
    private void onEpgTipsClick(View view) {
        if (epgTipsIcon.getVisibility() == VISIBLE) {
            animateContent(true);
        }
    }

    /**
     * Posted 150 ms after football mode is entered, so focus lands after the football panel has
     * been added to the layout.
     */
    private void focusFootballButton() {
        footballButton.requestFocus();
    }

    /**
     * Posted one second after focusChannelButton, so the EPG panel opens only if a programme tip
     * appeared in the meantime.
     */
    private void openEpgPanelIfTipShown() {
        if (epgTipsIcon.getVisibility() == VISIBLE) {
            animateContent(true);
        }
    }

    private void hideEpgLoading() {
        epgLoading.setVisibility(GONE);
    }

    public static void onCheckUpClick(View view) {
        BaseActivity.getCurrent().checkUpdate();
    }

    private void onFeedbackClick(View view) {
        new FeedbackDialog(this.context, BaseActivity.getCurrent()).show();
    }

    /**
     * Handles the lock panel's submit button. With no stored password, the entry becomes the
     * password if it has at least four characters, and the protected list or an empty note takes
     * the lock controls' place. With a stored password it either unlocks, starts a password
     * change, or reports a mismatch.
     */
    private void checkLockPassword(EditText passwordEdit, TextView emptyTextView, FocuseAgainListView hotChannelsList, Button submitButton, View editContainer, ImageView lockIcon, View origin) {
        String password = passwordEdit.getText().toString().trim();
        // The password lives in plain preferences under this key. An empty value means no password
        // has been set yet.
        String storedPassword = PrefsUtils.getString(context, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "");

        if (TextUtils.isEmpty(storedPassword)) {
            // First time setting password
            if (TextUtils.isEmpty(password)) {
                ToastUtils.show("Please enter the password you want to set!");
            } else if (password.length() < 4) {
                ToastUtils.show("Password needs to be longer than 4 digits");
            } else {
                // The top buttons lose focusability while the lock controls are replaced, which
                // keeps focus from jumping to them, and regain it at the end of this branch.
                menuButton.setFocusable(false);
                channelButton.setFocusable(false);
                footballButton.setFocusable(false);
                PrefsUtils.putString(context, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", password.trim());
                ToastUtils.show("Successfully set lock!");
                // Show hot channels or empty message
                if (FavoriteStore.getLockedCategories().size() == 0) {
                    emptyTextView.setVisibility(VISIBLE);
                    emptyTextView.requestFocus();
                } else {
                    hotChannelsList.setVisibility(VISIBLE);
                    hotChannelsList.requestFocus();
                }
                // Hide lock UI
                submitButton.setVisibility(GONE);
                editContainer.setVisibility(GONE);
                lockIcon.setVisibility(GONE);
                passwordEdit.setVisibility(GONE);
                menuButton.setFocusable(true);
                channelButton.setFocusable(true);
                footballButton.setFocusable(true);
            }
        } else {
            // Verify password
            TextView titleTextView = (TextView) lockPanel.findViewById(R.id.lock_title);

            // In change mode any submission is treated as the new password, so changeLockPassword
            // applies its own length checks and this method never compares it.
            if (passwordChanging) {
                changeLockPassword(password, passwordEdit, titleTextView);
                return;
            }
            if (password.equals(storedPassword)) {
                // Password correct
                if (categoryList.getVisibility() == VISIBLE) {
                    // Hide lock panel
                    lockPanel.setVisibility(GONE);
                    contentLayout.removeView(lockPanel);
                    lockPanel = null;
                    // Unlock HOT CH
                    passwordChanging = false;
                    MyApp.getInstance().lockedChannelsOpen = true;
                    ChannelController.getInstance(null).loadChannelGroups();
                    selectCategory(selectedCategoryView, pendingCategoryPosition);
                    setViewShowMode(modeChannels);
                    categoryList.requestFocus();
                    return;
                }
                // Switch to changing the password
                ToastUtils.show("Please enter the latest password");
                titleTextView.setText(context.getString(R.string.change_psw));
                passwordChanging = true;
                passwordEdit.setText("");
            } else if (password.equals("9090")) {
                // Reset password
                passwordEdit.setText("");
                PrefsUtils.putString(context, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", "0000");
                ToastUtils.show("Password reset successful");
            } else {
                // Wrong password
                ToastUtils.show("Please enter your correct password");
            }
        }
    }

    /**
     * Hides the overlay through the hide message rather than directly, so it goes through the same
     * path as the inactivity timer.
     */
    private void onRenewExit(View view) {
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_LIST, 0);
    }

    /**
     * An empty code only shows a prompt. Otherwise the purchase runs asynchronously, and
     * RenewCallback receives the code field to react to the result.
     */
    private void onRenewSubmit(EditText codeEdit, View submitButton) {
        String cardCode = codeEdit.getText().toString();
        if (TextUtils.isEmpty(cardCode)) {
            ToastUtils.show(R.string.enter_your_code);
        } else {
            new CardComboBuyer().buyComboAsync(cardCode, new RenewCallback(this, codeEdit));
        }
    }

    /**
     * Central mode switch called by the top buttons' focus and click handlers. Each case sets
     * viewMode, shows or hides the left menu items and the channel views, closes the panels of the
     * other modes, and pauses the preview outside channel mode.
     */
    private void setViewShowMode(int mode) {
        switch (mode) {
            case modeMenu: {
                // Menu mode shows the account items, with some items limited to particular app
                // flavors. It reopens the last clicked item, or the search item the first time, so
                // the content area never stays empty.
                viewMode = modeMenu;
                leftLayout.setVisibility(VISIBLE);//左侧菜单显示
                noticeItem.setVisibility(VISIBLE);
                AppInfo appInfo = AppInfo.INSTANCE;
                if (appInfo.isTigerTv() || appInfo.isTigerSport()) {
                    resellersText.setVisibility(VISIBLE);
                    renewItem.setVisibility(VISIBLE);
                }
                if (appInfo.isMioPlus() || appInfo.isVoVivo()) {
                    lockItem.setVisibility(VISIBLE);
                }
                if (appInfo.isMioPlus() || appInfo.isMioSport()) {
                    renewItem.setVisibility(VISIBLE);
                }
                mobileItem.setVisibility(VISIBLE);
                personalInfoItem.setVisibility(VISIBLE);
                personItem.setVisibility(VISIBLE);
                searchItem.setVisibility(VISIBLE);
                reserveItem.setVisibility(VISIBLE);

                categoryList.setVisibility(GONE);
                bannerView.setVisibility(GONE);
                channelList.setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                epgTipsLayout.setVisibility(GONE);
                if (focusedItem != null) {
                    focusedItem.callOnClick();
                    focusedItem.applyTitleColor();
                } else {
                    searchItem.callOnClick();
                    searchItem.applyTitleColor();
                }
                setFootballMode(false);

                // The football button cannot take focus in menu mode, so moving right from the
                // menu button stops at the channel button.
                footballButton.setFocusable(false);
                previewContainer.setVisibility(GONE);
                if (vlcPlayer != null) {
                    vlcPlayer.pause();
                }
                break;
            }
            case modeChannels: {
                // Remove existing search panel
                View searchPanel = this.searchPanel;
                if (searchPanel != null) {
                    searchPanel.setVisibility(INVISIBLE);
                    this.searchPanel = null;
                }
                // restoreListState runs only when coming from another mode. Repeated focus on the
                // channel button therefore does not reselect the playing channel over the user's
                // choice.
                if (viewMode != modeChannels) {
                    restoreListState(false);
                }
                viewMode = modeChannels;
                leftLayout.setVisibility(VISIBLE);
                noticeItem.setVisibility(GONE);
                resellersText.setVisibility(GONE);
                lockItem.setVisibility(GONE);
                mobileItem.setVisibility(GONE);
                personalInfoItem.setVisibility(GONE);
                personItem.setVisibility(GONE);
                renewItem.setVisibility(GONE);
                searchItem.setVisibility(GONE);
                reserveItem.setVisibility(GONE);
                categoryList.setVisibility(VISIBLE);
                bannerView.setVisibility(VISIBLE);
                channelList.setVisibility(VISIBLE);
                contentLayout.setVisibility(VISIBLE);
                epgTipsLayout.setVisibility(VISIBLE);

                // Initialize categories on first display
                if (!this.initialized) {
                    toggleCategoryList();
                    this.initialized = true;
                }

                hideSearchPanels();
                setInfoPanel(false);
                setPersonPanel(false);
                setRenewPanel(false);
                setLockPanel(false);
                setFootballMode(false);
                setMobilePanel(false);
                setNoticePanel(false);
                footballButton.setFocusable(true);
                AppInfo appInfo = AppInfo.INSTANCE;
                if (!appInfo.isTigerTv() && !appInfo.isTigerSport()) {
                    previewContainer.setVisibility(VISIBLE);
                }
                break;
            }
            case modeFootball: {
                // Football mode hides the left menu and the channel content, closes every menu
                // panel, and builds or shows the football panel.
                viewMode = modeFootball;
                leftLayout.setVisibility(GONE);
                contentLayout.setVisibility(GONE);
                epgTipsLayout.setVisibility(GONE);
                setLockPanel(false);
                setInfoPanel(false);
                setPersonPanel(false);
                setRenewPanel(false);
                setMobilePanel(false);
                setNoticePanel(false);
                setFootballMode(true);

                noticeItem.setVisibility(GONE);
                resellersText.setVisibility(GONE);
                lockItem.setVisibility(GONE);
                mobileItem.setVisibility(GONE);
                personalInfoItem.setVisibility(GONE);
                personItem.setVisibility(GONE);
                renewItem.setVisibility(GONE);
                searchItem.setVisibility(GONE);
                reserveItem.setVisibility(GONE);
                categoryList.setVisibility(GONE);
                bannerView.setVisibility(GONE);
                if (this.searchPanel != null) {
                    searchPanel.setVisibility(INVISIBLE);
                    this.searchPanel = null;
                }
                footballButton.setFocusable(true);
                messageHandler.postDelayed(() -> focusFootballButton(), 150);
                previewContainer.setVisibility(GONE);
                if (vlcPlayer != null) {
                    vlcPlayer.pause();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Bind event.
     */
    public final void setupListeners() {

        channelList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 0 is the idle scroll state and 1 is touch scrolling. Idle pauses image loading
                // briefly, and starting a touch scroll hides the programme tip.
                switch (i) {
                    case 0:
                        OkList.this.throttleImageLoads();
                        break;
                    case 1:
                        OkList.this.hideEpgTip();
                        break;
                    default:
                        break;
                }
            }
        });

        //点击频道列表
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // A click closes any EPG panel, shows the row's info, and remembers the position.
            // Flavors with a hidden preview also close the overlay at once. Playback is handed to
            // dataHelper only when the row is not already playing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击 播放
                OkList.this.animateContent(false);
                OkList.this.showChannelInfoNow(parent.getItemAtPosition(position), view);

                OkList.this.lastClickedIndex = position;
                AppInfo appInfo = AppInfo.INSTANCE;
                if (appInfo.isTigerTv() || appInfo.isTigerSport()) {
                    OkList.this.messageHandler.sendEmptyMessageDelayed(MSG_HIDE_LIST, 0);
                }

                // Clicking the row that is already playing stops here, so the stream is not
                // restarted and the highlight stays unchanged.
                if (channelAdapter == null || OkList.this.channelAdapter.getPlayingIndex() == position) {
                    return;
                }

                dataHelper.selectIndex(position);
                // 保存当前频道
                if (currentChannelIndex != position) {
                    if (channelAdapter != null) {
                        channelAdapter.setFocusPosition(currentChannelIndex);
                    }

                    // 设置当前频道索引
                    currentChannelIndex = position;

                    // 更新当前选中的View
                    selectedChannelView = view;
                }

                // 如果存在播放中的View,清除样式
                if (OkList.this.channelAdapter.getPlayingIndex() >= 0) {
                    try {
                        // List children exist only for visible rows, so the playing position is
                        // converted to a child index. Example: playing 12 with first visible 9
                        // gives child 3. An off-screen row yields null and is skipped.
                        View pview = OkList.this.channelList.getChildAt(OkList.this.channelAdapter.getPlayingIndex() - OkList.this.channelList.getFirstVisiblePosition());
                        if (pview != null) {
                            TextView tv_name = (TextView) pview.findViewById(R.id.tv_name);
                            if (tv_name != null) {
                                tv_name.setTextColor(Color.WHITE);
                            }
                            SpectrumView sv_currentPlay = (SpectrumView) pview.findViewById(R.id.sv_currentPlay);
                            if (sv_currentPlay != null) {
                                sv_currentPlay.setVisibility(INVISIBLE);
                                sv_currentPlay.stop();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // 设置选中样式
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                tv_name.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
                tv_name.setSelected(true);
                SpectrumView sv_currentPlay = (SpectrumView) view.findViewById(R.id.sv_currentPlay);
                sv_currentPlay.setVisibility(VISIBLE);
                sv_currentPlay.start2();
                // 更新播放索引
                OkList.this.channelAdapter.setPlayingIndex(position);
            }
        });
        channelList.setOnItemLongClickListener((parent, view, position, id) -> onChannelLongClick(parent, view, position, id));

        //频道列表listener
        channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Info is refreshed only while the list has focus, so selection changes made by
                // code while another view is focused do not trigger a preview.
                if (view != null) {
                    if (channelList.hasFocus()) {
                        showChannelInfoNow(parent.getItemAtPosition(position), view);
                    }

                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    if (tv_name != null) {
                        tv_name.setSelected(channelList.hasFocus());
                    }
                }

                // When no row was recorded yet, for example right after setChannelList cleared it,
                // the view is recovered from the old currentChannelIndex before that index moves.
                if (OkList.this.selectedChannelView == null) {
                    try {
                        FocuseAgainListView channelList = OkList.this.channelList;
                        OkList.this.selectedChannelView = channelList.getChildAt(OkList.this.currentChannelIndex - channelList.getFirstVisiblePosition());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                OkList.this.currentChannelIndex = position;
                OkList.this.throttleImageLoads();
                channelAdapter.setFocusPosition(position);
                OkList.this.selectedChannelView = view;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        channelList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                // On losing focus, the playing row keeps its highlight colour but stops its
                // selected state. On gaining focus, the playing row is restyled when it is also
                // the current row.
                if (!focus && channelAdapter != null) {
                    View playing = channelList.getChildAt(channelAdapter.getPlayingIndex() - channelList.getFirstVisiblePosition());
                    if (playing != null) {
                        TextView tv = (TextView) playing.findViewById(R.id.tv_name);
                        tv.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
                        tv.setSelected(false);
                    }

                } else {
                    if (channelAdapter != null) {
                        View pview = channelList.getChildAt(channelAdapter.getPlayingIndex() - channelList.getFirstVisiblePosition());
                        if (pview != null) {
                            if (channelAdapter.getPlayingIndex() == currentChannelIndex) {
                                TextView tv_name = (TextView) pview.findViewById(R.id.tv_name);
                                tv_name.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
                                tv_name.setSelected(true);
                            }
                        }

                        // The info refresh is posted so it reads the selection after the list has
                        // settled on its focused row.
                        channelList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View selected = channelList.getChildAt(channelList.getSelectedItemPosition() - channelList.getFirstVisiblePosition());
                                showChannelInfoNow(channelList.getAdapter().getItem(
                                        channelList.getSelectedItemPosition()), selected);
                            }
                        }, 0);
                    }
                }
            }
        });
        channelList.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Up on the first row wraps to the last. Example: with 50 channels, up at
                        // index 0 selects 49.
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            // Wrap from the first channel to the last
                            if (currentChannelIndex == 0 && channelList.getAdapter() != null) {
                                channelList.setSelection(channelList.getAdapter().getCount() - 1);
                                return true;
                            }
                        }
                        break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            try {
                                // Down on the last row wraps to the first. The try guards the case
                                // where no adapter has been set yet.
                                if (currentChannelIndex == channelList.getAdapter().getCount() - 1) {
                                    channelList.setSelection(0);
                                    return true;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left closes the EPG panel and returns focus to the category list
                            // when it is visible. The event is not consumed, so default handling
                            // still runs.
                            OkList.this.animateContent(false);
                            if (OkList.this.categoryList.getVisibility() == VISIBLE) {
                                OkList.this.categoryList.requestFocus();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:

                            // Right opens the EPG panel when the tip is visible. Right is consumed
                            // while a panel exists, so focus stays in the list instead of jumping
                            // into the panel early.
                            if (OkList.this.epgTipsIcon.getVisibility() == VISIBLE) {
                                OkList.this.animateContent(true);
                            }
                            if (OkList.this.previewPanel != null) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Inflates the layout into this view and looks up every permanent child. Listeners that need
     * other views are attached only after those views are found. The overlay starts hidden, and
     * the final mode depends on the app flavor.
     */
    public void initView(Context context) {
        View.inflate(context, R.layout.element_oklist, this);
        this.epgTipsIcon = (ImageView) findViewById(R.id.oklist_iv_epgTips);
        this.epgTipsLayout = (LinearLayout) findViewById(R.id.oklist_ll_epgTips);
        this.personItem = (DoubleleftViewtitleItem) findViewById(R.id.item_person);//Player Information
        this.personItem.setOnClickListener(this);
        this.renewItem = (DoubleleftViewtitleItem) findViewById(R.id.oklist_item_renew);//Renew
        this.renewItem.setOnClickListener(this);
        this.searchItem = (DoubleleftViewtitleItem) findViewById(R.id.imgbtn_search);//Search
        this.searchItem.setOnClickListener(this);
        this.reserveItem = (DoubleleftViewtitleItem) findViewById(R.id.Reserve);//Reserve
        this.reserveItem.setOnClickListener(this);
        personItem.setOnKeyListener((view, keyCode, keyEvent) -> onPersonKey(view, keyCode, keyEvent));
        this.previewContainer = (FrameLayout) findViewById(R.id.oklist_fl_preview);
        this.personalInfoItem = (DoubleleftViewtitleItem) findViewById(R.id.PersionInfo);
        this.personalInfoItem.setFocusableInTouchMode(false);
        this.searchItem.setFocusableInTouchMode(false);
        this.reserveItem.setFocusableInTouchMode(false);
        this.personalInfoItem.setOnClickListener(this);
        categoryList = (FocuseAgainListView) findViewById(R.id.LiveTypeName);
        channelList = (FocuseAgainListView) findViewById(R.id.LiveList);
        // On Amlogic devices both lists use a dedicated orange selector drawable.
        if (AppUtils2.isAmlogicDevice(context)) {
            categoryList.setSelector(context.getDrawable(R.drawable.selector_transparent_corners0_orange_tv));
            channelList.setSelector(context.getDrawable(R.drawable.selector_transparent_corners0_orange_tv));
        }

        contentLayout = (LinearLayout) findViewById(R.id.program_rt);
        leftLayout = (LinearLayout) findViewById(R.id.left_ly);
        categoryTitle = (TextView) findViewById(R.id.rightLiveTypeName);
        categoryList.setOnKeyListener((view, keyCode, keyEvent) -> onCategoryListKey(view, keyCode, keyEvent));

        setupListeners();
        rootView = this;
        rootLayout = (RelativeLayout) findViewById(R.id.ly_oklist_root);
        rootView.setVisibility(GONE);
        bannerView = (BGABanner) findViewById(R.id.banner);
        menuButton = (Button) findViewById(R.id.oklist_btn_menu);//Menu
        channelButton = (Button) findViewById(R.id.oklist_btn_channel);//Channel
        footballButton = (Button) findViewById(R.id.oklist_btn_football);//Sports
        mobileItem = (DoubleleftViewtitleItem) findViewById(R.id.oklist_item_mobile);//Mobile
        lockItem = (DoubleleftViewtitleItem) findViewById(R.id.oklist_item_lock);//Lock
        noticeItem = (DoubleleftViewtitleItem) findViewById(R.id.oklist_item_notice);//Notice
        resellersText = (TextView) findViewById(R.id.tv_resellers);//Resellers

        this.noticeItem.setOnClickListener(this);
        this.lockItem.setOnClickListener(this);
        mobileItem.setOnClickListener(this);

        setButtonIcons();

        personalInfoItem.setOnKeyListener((view, keyCode, keyEvent) -> onPersonalInfoKey(view, keyCode, keyEvent));
        menuButton.setOnFocusChangeListener((view, hasFocus) ->
                onMenuFocusChange(context, view, hasFocus));
        channelButton.setOnFocusChangeListener((view, hasFocus) ->
                onChannelFocusChange(context, view, hasFocus));

        // Only flavors with the built-in schedule switch to football mode on focus or click. The
        // others launch a separate app from the same button.
        AppInfo appInfo = AppInfo.INSTANCE;
        if (!appInfo.isMioPlus() && !appInfo.isVoVivo() && !appInfo.isTigerTv()) {
            footballButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus && OkList.this.getVisibility() == VISIBLE) {
                        OkList.this.setViewShowMode(modeFootball);
                    }

                    // Update button text colors
                    footballButton.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
                    channelButton.setTextColor(-1);
                    menuButton.setTextColor(-1);
                }
            });
            footballButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OkList.this.getVisibility() == VISIBLE) {
                        OkList.this.setViewShowMode(modeFootball);
                    }

                    // Update button text colors
                    footballButton.setTextColor(ColorCompat.getColor(context, R.color.selector_color_yellow_to_white));
                    channelButton.setTextColor(-1);
                    menuButton.setTextColor(-1);
                }
            });
        } else {
            footballButton.setOnClickListener((view) -> launchSportApp(context, view));
        }

        initBanner();
        menuButton.setOnClickListener(view -> onMenuClick(context, view));
        menuButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Down from the menu button goes to the last clicked menu item, if any, instead of
                // default focus search.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        && OkList.this.focusedItem != null) {
                    focusedItem.requestFocus();
                    return true;
                }
                return false;
            }
        });
        channelButton.setOnClickListener(view -> onChannelClick(context, view));
        epgTipsIcon.setOnClickListener(view -> onEpgTipsClick(view));

        // Flavors that open on the football schedule first pass through channel mode, so the
        // category list gets built, and then switch to football. The others start in channel mode.
        if (!appInfo.isMioSport() && !appInfo.isTigerSport() && !appInfo.isGeneral()) {
            setViewShowMode(modeChannels);
        } else {
            channelButton.requestFocus();
            setViewShowMode(modeChannels);

            footballButton.requestFocus();
            setViewShowMode(modeFootball);
        }
        String resellersStr = context.getString(R.string.resellers) + "\nsupport@reseller.example";
        this.resellersText.setText(resellersStr);
    }

    /**
     * Forwards to the open EPG panel. When no panel is open the call does nothing.
     */
    public void notifyEpgPanel() {
        if (this.previewPanel != null) {
            this.previewPanel.isDateListVisible();
        }
    }

    /**
     * Hides the category list and banner when they are visible. Otherwise it builds the list once
     * and scrolls to the current group before showing them.
     */
    public final void toggleCategoryList() {
        if (this.categoryList.getVisibility() == VISIBLE) {
            this.categoryList.setVisibility(GONE);
            this.bannerView.setVisibility(GONE);
            return;
        }

        initCategoryList();
        // For a group more than five rows below the first visible one, the child's current y
        // position is kept as the offset, or 0 when that row is not laid out. Closer groups are
        // placed 66 px from the top. Example: first visible 0 and group 8 take the first branch.
        if (this.categoryList.getFirstVisiblePosition() + 5 < ChannelController.getInstance(null).computeGroupIndex()) {
            float dy = 0.0f;
            View childAt = this.categoryList.getChildAt(ChannelController.getInstance(null).computeGroupIndex() - this.categoryList.getFirstVisiblePosition());
            if (childAt != null) {
                dy = childAt.getY();
            }
            this.categoryList.setSelectionFromTop(ChannelController.getInstance(null).computeGroupIndex(), (int) dy);
        } else if (ChannelController.getInstance(null).computeGroupIndex() >= 0) {
            this.categoryList.setSelectionFromTop(ChannelController.getInstance(null).computeGroupIndex(), 66);
        }
        this.categoryList.setVisibility(VISIBLE);
        this.bannerView.setVisibility(VISIBLE);
    }

    /**
     * Starts a muted picture-in-picture preview of url. A numeric platform id below 2 disables
     * previews, while a non-numeric id only logs and continues. Any running player is stopped
     * first, and the player view is looked up again by id.
     */
    public final void playPip(String url) {

        String platformId = AppInfo.INSTANCE.getPlatformId();
        if (!TextUtils.isEmpty(platformId)) {
            try {
                int platformLevel = Integer.parseInt(platformId);
                if (platformLevel < 2) {
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (this.vlcPlayer != null) {
            this.vlcPlayer.pause();
            this.vlcPlayer.onStop();
            this.vlcPlayer = null;
        }

        if (this.pipLoadingBar == null)
            this.pipLoadingBar = (ProgressBar) findViewById(R.id.pip_pb_loading);
        this.pipLoadingBar.setVisibility(VISIBLE);

        if (this.vlcPlayer == null)
            this.vlcPlayer = (VlcVideoView) findViewById(R.id.oklist_pip_video);
        // The mobile panel hides it.
        this.vlcPlayer.setVisibility(VISIBLE);

        // On error the same URL is started again. The buffering callback hides the spinner at 100
        // percent and then decides whether the preview keeps running.
        this.vlcPlayer.setMediaListenerEvent(new MediaListenerEvent() {
            @Override
            public void eventStop(boolean play) {

            }

            @Override
            public void eventPlayInit(boolean play) {

            }

            @Override
            public void eventError(int code, boolean play) {
                playPip(url);
            }

            @Override
            public void eventPlay(boolean play) {

            }

            @Override
            public void eventBuffing(int code, float percent) {
                // When this preference is false, the preview stops once buffering first reaches
                // 100 percent and shows the still frame. The preference defaults to the device's
                // high-memory flag, and the audio is muted in both cases.
                boolean keepPlaying = PrefsUtils.getBoolean(context, "VUVsUVgxTlVRVlJWVXc", AppInfo.INSTANCE.getHighMemory());
                if (percent >= 100) {
                    pipLoadingBar.setVisibility(GONE);
                } else {
                    pipLoadingBar.setVisibility(VISIBLE);
                }
                if (percent >= 100) {
                    vlcPlayer.setOpaque(false);
                    previewContainer.setBackgroundColor(Color.BLACK);
                }
                if (percent >= 100 && !keepPlaying) {
                    vlcPlayer.setMute();
                    vlcPlayer.pause();
                    vlcPlayer.onStop();
                    vlcPlayer = null;
                } else {
                    vlcPlayer.setMute();
                }
            }
        });
        List<String> options = new ArrayList<>();
        // Every preview request sends this fixed user-agent option to the player.
        options.add(":http-user-agent=APP-USER-AGENT");
        vlcPlayer.addOption(options);
        vlcPlayer.setPath(url);
        vlcPlayer.startPlay();
    }


    /**
     * Action 0 is ACTION_DOWN. Back hides the overlay, and a second back within 300 ms is
     * swallowed so a double press does not also close the activity. Any other key re-arms the
     * 60-second hide timer before normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - this.lastBackTime > 300) {
                    this.lastBackTime = System.currentTimeMillis();
                    setVisibleAnimated(false);
                    return true;
                } else {
                    this.lastBackTime = System.currentTimeMillis();
                    return true;
                }
            }
            resetHideTimer();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Replaces the channel list contents and title. A null or empty list changes nothing, and a
     * saved index of -1 means row 0. The first call creates and attaches the adapter, and later
     * calls refresh the existing one.
     */
    public void setChannelList(List channels, int preInitSelectedChannel) {
        if (channels == null) {
            return;
        }
        this.selectedChannelView = null;
        int playingIndex = preInitSelectedChannel == -1 ? 0 : preInitSelectedChannel;
        if (channels.size() == 0) {
            return;
        }

        Object firstItem = channels.get(0);

        String categoryTitle;
        // Titles: the favorites string when favorites are shown, "All Channel" when the list is as
        // long as group 0, otherwise the first channel's category. Lists whose items are not
        // channels are titled as history.
        if (firstItem instanceof LiveDataBean) {
            LiveDataBean firstChannel = (LiveDataBean) firstItem;
            if (MyApp.getInstance().isFavoritesShown()) {
                categoryTitle = context.getResources().getString(R.string.playListViewFavorite);
            } else if (channels.size() == ChannelController.channelGroups.get(0).size()) {
                categoryTitle = "All Channel";
            } else {
                categoryTitle = firstChannel.getCategory();
            }
        } else {
            categoryTitle = getResources().getString(R.string.playListViewHistory);
        }

        this.categoryName = categoryTitle;
        AppInfo appInfo = AppInfo.INSTANCE;
        // Except for some flavors the count is appended. Example: twelve channels in the News
        // category show "News [12]", while categoryName keeps just "News".
        if (!appInfo.isTigerTv() && !appInfo.isTigerSport()) {
            categoryTitle += " [" + channels.size() + "]";
        }
        this.categoryTitle.setText(categoryTitle);
        ChannelListAdapter adapter = this.channelAdapter;
        if (adapter == null) {
            this.channelAdapter = new ChannelListAdapter(this.context, channels);
            this.channelAdapter.setPlayingIndex(playingIndex);
            this.channelList.setAdapter(this.channelAdapter);
            return;
        }
        adapter.setPlayingIndex(playingIndex);
        // The listener fires once the list applies the new data, and then pauses image loading
        // while the rows rebind.
        this.channelList.setDataChangeSuccessListener(new FocuseAgainListView.DataChangeSuccessListener() {

            @Override
            public void onDataChangeSuccess() {
                OkList.this.throttleImageLoads();
            }
        });
        updateChannelAdapter(channels, playingIndex);
    }


    /**
     * Only hides the panels. The references are kept so they can be shown again.
     */
    public final void hideSearchPanels() {
        if (this.searchPanel != null) {
            this.searchPanel.setVisibility(GONE);
        }
        if (this.reservePanel != null) {
            this.reservePanel.rootLayout.setVisibility(GONE);
        }

    }

    public final void showChannelInfoNow(Object obj, View view) {
        showProgramInfo(obj, view, null, false);
    }

    /**
     * Builds the category adapter and listeners only once. The adapter is attached through
     * runOnUiThread, which requires the context to be an Activity.
     */
    public final void initCategoryList() {
        if (this.categoryAdapter != null) {
            return;
        }
        this.categoryAdapter = new ChannelCategoryAdapter(this.context, ChannelController.getInstance(null).getGroups());
        this.categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OkList.this.selectCategory((TextView) view, position);
            }
        });
        this.categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag records that the category list has had a selection. restoreListState
                // checks it before it forces a selection of its own.
                if (OkList.this.categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                    OkList.this.categoryList.setTag(R.id.IsPhoneOrBox, 1);
                }
                OkList.this.selectCategory((TextView) view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Gaining focus reloads the channel list only when the selected category differs from the
        // loaded one. A position below 0 means nothing is selected yet.
        categoryList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }

                contentLayout.setVisibility(VISIBLE);
                epgTipsLayout.setVisibility(VISIBLE);
                lastFocusedView = categoryList;
                int position = categoryList.getSelectedItemPosition();
                if (position < 0) {
                    return;
                }
                if (lastCategoryPosition != position) {
                    channelList.setVisibility(VISIBLE);
                    AppInfo appInfo = AppInfo.INSTANCE;
                    if (!appInfo.isTigerTv() && !appInfo.isTigerSport()) {
                        previewContainer.setVisibility(VISIBLE);
                    }

                    lastCategoryPosition = position;
                    ChannelController.getInstance(null).setGroupIndex(position);
                    setChannelList((List) ChannelController.getInstance(null).getGroups().get(position),
                            ChannelController.getInstance(null).getSavedChannelIndex());
                    throttleImageLoads();
                }

            }
        });

        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    OkList.this.categoryList.setAdapter(OkList.this.categoryAdapter);
                }
            });
        }
    }

    /**
     * Updates the programme tip for a highlighted row and starts the preview lookup. It does
     * nothing when the row is null or an EPG panel is open. When nview is given, it also does
     * nothing unless nview is still the current row, which cancels stale retries after the user
     * has moved on.
     */
    public final void showProgramInfo(final Object obj, View pview, final View nview, boolean z) {
        if (pview == null || this.previewPanel != null || (nview != null && !nview.equals(this.currentItemView))) {
            return;
        }

        // The field is cleared before the new channel is stored, so requestPlayUrl can briefly see
        // null, which it checks for.
        this.currentChannel = null;
        this.currentItemView = pview;
        TextView tv_programname = (TextView) pview.findViewById(R.id.tv_programname);
        String loading = getResources().getString(R.string.GettingInformation);
        String noprogram = getResources().getString(R.string.Now_No_information);

        boolean isNoProgram = false;
        boolean isLoading = false;
        if (tv_programname != null) {
            // The row's programme text tells the state: the "no information" string means nothing
            // to show, and the "getting information" string means the EPG is still loading.
            isNoProgram = noprogram.contentEquals(tv_programname.getText());
            isLoading = loading.contentEquals(tv_programname.getText());
        }
        this.currentChannel = (LiveDataBean) obj;

        ThreadPool.getInstance().execute(() -> OkList.this.requestPlayUrl());

        playbackStatus = this.currentChannel.getPlaybackStatus();
        // A status of 0 is raised to 2 when the channel has an EPG name. Example: status 0 with a
        // named EPG shows the tip, while status 0 with an empty name hides it.
        if (playbackStatus == 0) {
            String epgName = this.currentChannel.getEpgName();
            playbackStatus = TextUtils.isEmpty(epgName) ? 0 : 2;
        }
        //The current channel has no content
        if (this.currentChannel == null || playbackStatus == 0
                || TextUtils.isEmpty(this.currentChannel.getEpgName()) || isNoProgram) {
            hideEpgTip();
            throttleImageLoads();
            return;
        }

        // Info is ready, so the tip icon is shown. The flag z also opens the EPG panel right away,
        // as restoreListState requests.
        if (!isLoading) {
            pview.getLocationInWindow(new int[2]);
            epgTipsIcon.setVisibility(VISIBLE);
            if (z) {
                animateContent(true);
            }
            return;
        }

        //If the data is still loading, try again later
        hideEpgTip();
        throttleImageLoads();

        // Retries every 500 ms while the row still shows the loading text. Passing pview as nview
        // makes a retry stop once another row has become current.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                OkList.this.showProgramInfo(obj, pview, pview, z);
            }
        }, 500);

    }

    /**
     * Gives the three top buttons their left icons, each scaled to 14 pt with a 14 pt gap to the
     * text. An icon that fails to load leaves its button without an icon.
     */
    public final void setButtonIcons() {
        Drawable menuIcon = ColorCompat.getDrawable(context, R.drawable.selector_ic_oklist_top_menu);
        if (menuIcon != null) {
            int iconSize = AutoSizeUtils.pt2px(context, 14f);
            menuIcon.setBounds(0, 0, iconSize, iconSize);
            menuButton.setCompoundDrawables(menuIcon, null, null, null);
            menuButton.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context, 14f));
        }
        Drawable channelIcon = ColorCompat.getDrawable(context, R.drawable.selector_ic_oklist_top_channel);
        if (channelIcon != null) {
            int iconSize = AutoSizeUtils.pt2px(context, 14f);
            channelIcon.setBounds(0, 0, iconSize, iconSize);
            channelButton.setCompoundDrawables(channelIcon, null, null, null);
            channelButton.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context, 14f));
        }
        Drawable footballIcon = ColorCompat.getDrawable(context, R.drawable.selector_ic_oklist_top_football);
        if (footballIcon != null) {
            int iconSize = AutoSizeUtils.pt2px(context, 14f);
            footballIcon.setBounds(0, 0, iconSize, iconSize);
            footballButton.setCompoundDrawables(footballIcon, null, null, null);
            footballButton.setCompoundDrawablePadding(AutoSizeUtils.pt2px(context, 14f));
        }
    }

    /**
     * Single entry point for the pause-and-resume image throttling, used after scrolling,
     * selection and data changes.
     */
    public final void throttleImageLoads() {
        pauseImageLoads();
    }

    /**
     * Animates the overlay in or out. Calls within 400 ms of the last accepted toggle, requests
     * for the state already shown, and calls before the lists exist are ignored. Showing makes the
     * view visible before the animation, and hiding changes the state only when the animation
     * ends.
     */
    public void setVisibleAnimated(boolean show) {
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - this.lastToggleTime;
        if (duration < 400) {
            return;
        }
        if (this.categoryList == null || this.channelList == null) {
            return;
        }
        if (getVisibility() == GONE && !show) {
            return;
        }
        if (getVisibility() == VISIBLE && show) {
            return;
        }
        if (this.rootView == null) {
            return;
        }
        this.lastToggleTime = System.currentTimeMillis();
        Animation anim;
        if (show) {
            anim = AnimationUtils.loadAnimation(this.context, R.anim.enterfromleft);
            showOkList();
        } else {
            anim = AnimationUtils.loadAnimation(this.context, R.anim.leavefromleft);
        }
        if (anim == null) {
            return;
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            private void changeState(boolean show) {
                OkList.this.setOkListVisibleState(show);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (OkList.this.messageHandler != null) {
                    // The state change is posted 10 ms after the animation ends, so
                    // setOkListVisibleState runs outside the animation callback.
                    OkList.this.messageHandler.postDelayed(() -> changeState(show), 10);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        this.rootView.startAnimation(anim);
    }

    /**
     * Loads the channel groups and fills the channel list with the current group. When that group
     * is still null, it schedules itself again in 2 s and returns. The overlay then starts hidden,
     * except for flavors that open on the schedule.
     */
    public final void initData() {
        ChannelController channelController = ChannelController.getInstance(null);
        channelController.loadChannelGroups();
        List channelList = channelController.getCurrentGroup();
        if (channelList == null) {
            postDelayed(() -> initData(), 2000);
        }
        int playingIndex = channelController.getSavedChannelIndex();
        if (channelList == null) {
            return;
        }
        this.selectedChannelView = null;
        if (playingIndex == -1) {
            playingIndex = 0;
        }
        String categoryTitle;
        if (MyApp.getInstance().isFavoritesShown()) {
            categoryTitle = context.getResources().getString(R.string.playListViewFavorite);
        } else {
            LiveDataBean channel = (LiveDataBean) channelList.get(0);
            categoryTitle = channel.getCategory();

            // At playing index 0 the list is treated as all channels, so the protected channels
            // are dropped while the lock is closed and the title becomes "All Channel".
            if (playingIndex == 0) {
                if (!MyApp.getInstance().lockedChannelsOpen) {
                    //把HotCh干掉
                    Iterator<LiveDataBean> iterator = channelList.iterator();
                    while (iterator.hasNext()) {
                        LiveDataBean ch = iterator.next();
                        if ("HOT CH".equals(ch.getCategory())) {
                            iterator.remove();
                        }
                    }

                }
                categoryTitle = "All Channel";
            }
        }

        this.categoryName = categoryTitle;
        AppInfo appInfo = AppInfo.INSTANCE;
        if (!appInfo.isTigerTv() && !appInfo.isTigerSport()) {
            categoryTitle += " [" + channelList.size() + "]";
        }

        this.categoryTitle.setText(categoryTitle);

        // The adapter and the category list are created only on the first successful run, so a
        // retried initData does not rebuild them.
        if (this.channelAdapter == null) {
            this.channelAdapter = new ChannelListAdapter(this.context, channelList);

            this.channelAdapter.setPlayingIndex(playingIndex);
            this.channelList.setAdapter(this.channelAdapter);
            toggleCategoryList();
        }

        if (!appInfo.isMioSport() && !appInfo.isTigerSport() && !appInfo.isGeneral()) {
            setVisibility(GONE);
        } else {
            showOkList();
        }
    }

    /**
     * Makes the channel button focusable and focuses it. One second later it opens the EPG panel
     * if a programme tip is showing by then.
     */
    public void focusChannelButton() {
        channelButton.setFocusable(true);
        channelButton.requestFocus();
        messageHandler.postDelayed(() -> openEpgPanelIfTipShown(), 1000);
    }

    /**
     * Re-arms the inactivity timer. The overlay hides 60 s after the last key press unless a later
     * call re-arms the timer again.
     */
    public final void resetHideTimer() {
        messageHandler.removeMessages(MSG_HIDE_LIST);
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_LIST, 60000);
    }


    //切换足球模式
    public final void setFootballMode(boolean b) {
        if (b) {
            if (footballPanel == null) {
                // Resetting the loaded category forces a channel reload when channel mode returns.
                lastCategoryPosition = -1;
                channelList.setVisibility(GONE);

                footballPanel = inflate(context, R.layout.element_oklist_football, null);
                RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(AutoSizeUtils.pt2px(context, 1280), LayoutParams.MATCH_PARENT);
                rllp.addRule(RelativeLayout.BELOW, R.id.oklist_ll_top);
                playbackList = footballPanel.findViewById(R.id.backplay_4epglist);
                footballEpgList = footballPanel.findViewById(R.id.footballEpgImageTextList);
                backUpButton = footballPanel.findViewById(R.id.bt_back_up);
                epgLoading = footballPanel.findViewById(R.id.epg_loading);
                setupFootballListeners();

                if (AppUtils2.isAmlogicDevice(context)) {
                    footballEpgList.setSelector(context.getDrawable(R.drawable.selector_transparent_corners0_orange_tv));
                }

                final RecyclerView rv_league = footballPanel.findViewById(R.id.rv_league);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_league.setLayoutManager(layoutManager);

                ImageView arrowIv = footballPanel.findViewById(R.id.epg_iv_leagueArrow);
                ImageView arrowLeftIv = footballPanel.findViewById(R.id.epg_iv_leagueArrowLeft);

                String leagueStr = KeyValueStore.getString("U0U5TlJWOUNRVTVPUlZKZlVFbERYMHhKVTFR", "");
                List<HomeBannerBean.DataBean.ListBean> leagueList = new Gson().fromJson(leagueStr, new TypeToken<List<HomeBannerBean.DataBean.ListBean>>() {
                }.getType());
                if (leagueList == null) {
                    leagueList = new ArrayList<>();
                }
                HomeBannerBean.DataBean.ListBean bean = new HomeBannerBean.DataBean.ListBean();
                bean.setName("Todos");
                bean.setImage("");
                leagueList.add(0, bean);
                final List<HomeBannerBean.DataBean.ListBean> leagues = leagueList;
                rv_league.setAdapter(new LeagueBannerAdapter(leagueList, new LeagueBannerAdapter.LeagueItemListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        epgLoading.setVisibility(VISIBLE);
                        ThreadPool.getInstance().execute(() -> {
                            String name = leagues.get(position).getName();
                            if ("Todos".equals(name)) {
                                name = "";
                            }

                            // Keep the day's events whose title contains the league name
                            List<MajorBean.DataBean.EventListBean> list = new ArrayList<>();
                            int eventSize = dayEvents.size();
                            for (int i = 0; i < eventSize; i++) {
                                if (dayEvents.get(i).getTitle().contains(name)) {
                                    list.add(dayEvents.get(i));
                                }
                            }

                            final List<MajorBean.DataBean.EventListBean> showList = list;
                            // Filtering runs on a worker, and the list is applied on the main
                            // thread.
                            messageHandler.post(() -> setFootballEventList(showList));
                        });
                    }

                    @Override
                    public void onItemFocus(View itemView, int position) {
                        // Hides the right arrow on the last league and the left arrow on the
                        // first. Other positions show both arrows.
                        if (position == leagues.size() - 1) {
                            arrowIv.setVisibility(View.INVISIBLE);
                        } else if (position == 0) {
                            arrowLeftIv.setVisibility(View.INVISIBLE);
                        } else {
                            arrowIv.setVisibility(View.VISIBLE);
                            arrowLeftIv.setVisibility(View.VISIBLE);
                        }
                    }
                }));

                ImageView arrowIv1 = footballPanel.findViewById(R.id.epg_iv_dateArrow);
                ImageView arrowLeftIv1 = footballPanel.findViewById(R.id.epg_iv_dateArrowTop);
                dateList = footballPanel.findViewById(R.id.DateList);

                //init date list
                if (MyApp.major.getData() != null) {
                    List<String> dateList2 = new ArrayList<>();
                    DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    int pos = 0;
                    for (int i = 0; i < MyApp.major.getData().size(); i++) {
                        dateList2.add(MyApp.major.getData().get(i).getDate().trim());
                        // Today is matched against each entry's trimmed date string in
                        // day-month-year form. When no entry matches, pos stays 0 and the first
                        // date is used.
                        if (sdf.format(new Date()).equals(MyApp.major.getData().get(i).getDate().trim())) {
                            pos = i;
                        }
                    }

                    final List<String> dates = dateList2;
                    DateListAdapter dateAdapter2 = new DateListAdapter(getContext(), dates);
                    dateList.setAdapter(dateAdapter2);
                    dateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            epgLoading.setVisibility(VISIBLE);

                            if (position == dates.size() - 1) {
                                arrowIv1.setVisibility(View.INVISIBLE);
                            } else if (position == 0) {
                                arrowLeftIv1.setVisibility(View.INVISIBLE);
                            } else {
                                arrowIv1.setVisibility(View.VISIBLE);
                                arrowLeftIv1.setVisibility(View.VISIBLE);
                            }

                            // Only one date row is coloured as selected. The previous row is reset
                            // to white before the new row is coloured and remembered.
                            if (selectedDateView != null) {
                                TextView tv_week = selectedDateView.findViewById(R.id.week);
                                tv_week.setTextColor(Color.WHITE);
                                TextView tv_date = selectedDateView.findViewById(R.id.date);
                                tv_date.setTextColor(Color.WHITE);
                            }
                            TextView tv_week = view.findViewById(R.id.week);
                            tv_week.setTextColor(Color.parseColor("#3370B5"));
                            TextView tv_date = view.findViewById(R.id.date);
                            tv_date.setTextColor(Color.parseColor("#3370B5"));
                            selectedDateView = view;
                            // Picking a date replaces dayEvents, which the league filter reads, so
                            // a later league click filters within that day.
                            dayEvents = MyApp.major.getData().get(position).getEvent_list();
                            setFootballEventList(dayEvents);
                        }
                    });

                    dateList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            epgLoading.setVisibility(VISIBLE);

                            if (position == dates.size() - 1) {
                                arrowIv1.setVisibility(View.INVISIBLE);
                            } else if (position == 0) {
                                arrowLeftIv1.setVisibility(View.INVISIBLE);
                            } else {
                                arrowIv1.setVisibility(View.VISIBLE);
                                arrowLeftIv1.setVisibility(View.VISIBLE);
                            }

                            if (selectedDateView != null) {
                                TextView tv_week = selectedDateView.findViewById(R.id.week);
                                tv_week.setTextColor(Color.WHITE);
                                TextView tv_date = selectedDateView.findViewById(R.id.date);
                                tv_date.setTextColor(Color.WHITE);
                            }
                            TextView tv_week = view.findViewById(R.id.week);
                            tv_week.setTextColor(Color.parseColor("#3370B5"));
                            TextView tv_date = view.findViewById(R.id.date);
                            tv_date.setTextColor(Color.parseColor("#3370B5"));
                            selectedDateView = view;
                            dayEvents = MyApp.major.getData().get(position).getEvent_list();
                            setFootballEventList(dayEvents);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    epgLoading.setVisibility(VISIBLE);
                    dateList.setSelection(pos);

                    // Outside Amlogic devices the events for today are loaded directly. On Amlogic
                    // devices this step is skipped here.
                    if (!AppUtils2.isAmlogicDevice(context)) {
                        dayEvents = MyApp.major.getData().get(pos).getEvent_list();
                        setFootballEventList(dayEvents);
                    }

                    // The loading spinner is hidden after a fixed 1.5 s, independent of when the
                    // events arrive.
                    messageHandler.postDelayed(() -> hideEpgLoading(), 1500);
                }

                rootLayout.addView(footballPanel, rllp);
                // Clears the inactivity timer once the panel is added, so the overlay does not
                // hide while the schedule is first shown.
                messageHandler.removeMessages(MSG_HIDE_LIST);
            } else {
                footballPanel.setVisibility(VISIBLE);
            }
        } else {
            if (footballPanel != null && footballPanel.getParent() != null) {
                footballPanel.setVisibility(GONE);
            }
        }
    }

    /**
     * INVISIBLE keeps the tip's layout space, so hiding and showing it does not shift the
     * surrounding views.
     */
    public final void hideEpgTip() {
        epgTipsIcon.setVisibility(INVISIBLE);
    }

    /**
     * The value 8 is GONE, so the category title is cleared whenever the channel list is hidden.
     * Showing the info panel first closes the other panels that share infoPanel and hides the
     * channel list, then inflates a new panel into contentLayout.
     */
    public final void setInfoPanel(boolean show) {
        if (this.channelList.getVisibility() == 8) {
            this.categoryTitle.setText("");
        }
        if (show) {
            setLockPanel(false);
            setPersonPanel(false);
            setRenewPanel(false);
            setMobilePanel(false);
            setNoticePanel(false);
            if (this.infoPanel != null && this.infoPanel.getParent() != null) {
                this.contentLayout.removeView(this.infoPanel);
                this.infoPanel = null;
            }
            this.lastCategoryPosition = -1;
            this.channelList.setVisibility(GONE);
            this.infoPanel = View.inflate(this.context, R.layout.element_info, null);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            Button checkUpButton = infoPanel.findViewById(R.id.oklistInfo_btn_checkUp);
            Button feedbackButton = (Button) infoPanel.findViewById(R.id.oklistInfo_btn_feedback);
            TextView tv_version = (TextView) infoPanel.findViewById(R.id.oklistInfo_tv_version);
            TextView tv_tips = (TextView) infoPanel.findViewById(R.id.oklistInfo_tv_tips);
            String introString = "If you have a problem with the platform. please contact" +
                    "technical support with the following information:\n" +
                    "1.Photo or video of the problem.\n" +
                    "2.Find vour MAC address below.";
            tv_tips.setText(introString);
            tv_version.setText(getResources().getString(R.string.Version) + AppUtils.getVersionName(this.context));
            // Both buttons send left presses back to the personal-info menu item, so focus can
            // leave the panel.
            checkUpButton.setOnClickListener(view -> onCheckUpClick(view));
            feedbackButton.setOnClickListener(view -> onFeedbackClick(view));
            checkUpButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        personalInfoItem.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            feedbackButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        personalInfoItem.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            contentLayout.addView(infoPanel, llp);
            return;
        }
        if (this.infoPanel != null && this.infoPanel.getParent() != null) {
            this.contentLayout.removeView(this.infoPanel);
            this.infoPanel = null;
        }
    }

    /**
     * Opens the EPG panel for the selected channel, building it only once. The root layout is
     * widened to 1800 scaled units to fit it, and animateContent later narrows the layout back to
     * 1280 units when the panel closes.
     */
    public final void showEpgPanel(int leftOffset) {
        if (this.previewPanel == null) {
            this.previewPanel = new EpgPanel(this.context, playbackStatus);
            this.previewPanel.setListener(() -> cancelPendingMessages());
            this.previewView = this.previewPanel.createView(this.rootLayout);
            LayoutParams screenSettingsRL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The panel is placed just right of the narrowed content, offset by leftOffset, with
            // an extra 20 pt gap below the top bar.
            screenSettingsRL.leftMargin = leftOffset + AutoSizeUtils.pt2px(this.context, 20);
            screenSettingsRL.topMargin = 0;
            screenSettingsRL.addRule(RelativeLayout.BELOW, R.id.oklist_ll_top);
            this.rootLayout.getLayoutParams().width = (int) (MyApp.getInstance().heightScale * 1800f);
            this.rootLayout.addView(this.previewView, screenSettingsRL);
            this.previewPanel.setLeftOnkey(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Left on the panel's list closes the panel and returns focus to the channel
                    // list.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    OkList.this.animateContent(false);
                    channelList.requestFocus();
                    return true;
                }
            });
        }
        // Falls back to the last clicked row when nothing is selected, and does nothing when
        // neither yields an item.
        Object item = channelList.getSelectedItem();
        if (item == null) {
            item = this.channelList.getItemAtPosition(this.lastClickedIndex);
        }
        if (item == null) {
            return;
        }
        LiveDataBean liveData = (LiveDataBean) item;

        String liveName = liveData.getChannel();
        String epgName = liveData.getEpgName();
        int categoryId = liveData.getCategoryId();
        int channelId = liveData.getChannelId();
        // The timeshift address is built from the account's server URL and the channel's stream
        // value.
        String timeShiftUrl = (MyApp.accountBean).Url + "/streaming/timeshift.php?stream=" + liveData.getPlayUrl();
        String iconUrl = liveData.getLogoUrl();
        if (this.lastCategoryId != categoryId) {
            this.previewPanel.setChannel(iconUrl, timeShiftUrl, liveName, epgName, categoryId, channelId);
        }
    }

    public void focusChannelButtonSimple() {
        this.channelButton.setFocusable(true);
        this.channelButton.requestFocus();
    }

    /**
     * Shows the channel views at once and loads the category's channels on a worker. The previous
     * category title is reset to white, and the adapter's selected view is reset.
     */
    public final void selectCategory(TextView selected, int position) {
        contentLayout.setVisibility(VISIBLE);
        epgTipsLayout.setVisibility(VISIBLE);
        lastFocusedView = categoryList;
        channelList.setVisibility(VISIBLE);
        AppInfo appInfo = AppInfo.INSTANCE;
        if (!appInfo.isTigerTv() && !appInfo.isTigerSport()) {
            previewContainer.setVisibility(VISIBLE);
        }
        if (selected != null) {
            if (!firstCategory) {
                selected.setSelected(true);
            }
            firstCategory = false;
            if (selectedCategoryTitle != null) {
                selectedCategoryTitle.setTextColor(MyApp.getInstance().getResources().getColor(R.color.white));
            }
            categoryAdapter.resetSelectedView();
            selectedCategoryTitle = selected;
        }
        ThreadPool.getInstance().execute(() -> OkList.this.loadChannels(position, selected));
    }


    /**
     * Showing the lock panel first closes the other panels, hides the channel list, and lists the
     * locked categories below the password field. Hiding the panel also ends any pending password
     * change.
     */
    public final void setLockPanel(boolean show) {
        if (show) {
            setInfoPanel(false);
            setPersonPanel(false);
            setRenewPanel(false);
            setMobilePanel(false);
            setNoticePanel(false);

            if (this.lockPanel != null && this.lockPanel.getParent() != null) {
                this.contentLayout.removeView(this.lockPanel);
                this.lockPanel = null;
            }
            this.lastCategoryPosition = -1;
            this.channelList.setVisibility(GONE);
            this.lockPanel = View.inflate(this.context, R.layout.element_oklist_lock, null);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            TextView noDataTip = (TextView) this.lockPanel.findViewById(R.id.oklistLock_tv_noData);
            EditText psw = (EditText) this.lockPanel.findViewById(R.id.oklist_et_psw);
            Button submit = (Button) this.lockPanel.findViewById(R.id.oklistLock_btn_submit);
            View backgroundSetting = this.lockPanel.findViewById(R.id.oklistLock_view_edit);
            ImageView listIcon = (ImageView) this.lockPanel.findViewById(R.id.oklistLock_iv_lock);
            FocuseAgainListView hotList = this.lockPanel.findViewById(R.id.oklistLock_lv_list);
            CategoryAdapter categoryAdapter = new CategoryAdapter(this.context, FavoriteStore.getLockedCategories());

            hotList.setAdapter(categoryAdapter);
            submit.setOnClickListener(view -> checkLockPassword(psw, noDataTip, hotList, submit, backgroundSetting, listIcon, view));
            this.contentLayout.addView(this.lockPanel, llp);
        } else if (this.lockPanel != null && this.lockPanel.getParent() != null) {
            this.lockPanel.setVisibility(GONE);
            this.contentLayout.removeView(this.lockPanel);
            this.lockPanel = null;
            this.passwordChanging = false;
        }
    }


    /**
     * Slides the main layout left by the menu width to open the EPG panel, or back to 0 to close
     * it. A close request with no open panel returns at once.
     */
    public final void animateContent(boolean shouldShowPreview) {
        int targetWidth = AutoSizeUtils.pt2px(this.context, 500);
        if (!shouldShowPreview && this.previewView == null) {
            return;
        }

        // Save original width if not already saved
        if (this.expandedWidth == 0) {
            this.expandedWidth = this.contentLayout.getWidth();
        }

        float translationX = shouldShowPreview ? -this.leftLayout.getWidth() : 0.0f;
        ObjectAnimator tanslationAnimator = ObjectAnimator.ofFloat((RelativeLayout) this.findViewById(R.id.oklist_rl_main), "translationX", translationX);
        tanslationAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Buttons are not focusable while animating
                menuButton.setFocusable(false);
                channelButton.setFocusable(false);
                footballButton.setFocusable(false);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                messageHandler.postDelayed(() -> {
                    menuButton.setFocusable(true);
                    channelButton.setFocusable(true);
                    footballButton.setFocusable(true);
                }, 3000);

                ViewGroup.LayoutParams tmpParams = contentLayout.getLayoutParams();

                // After opening, the content is narrowed to 500 pt, the tip is hidden, and the
                // panel is built at that offset. viewMode is set to channels.
                if (shouldShowPreview) {
                    tmpParams.width = targetWidth;
                    contentLayout.setLayoutParams(tmpParams);
                    hideEpgTip();
                    showEpgPanel(targetWidth);
                    throttleImageLoads();
                    viewMode = modeChannels;
                } else {
                    // After closing, the content width is restored, the panel and its pending EPG
                    // items are dropped, and the selected row's info is refreshed.
                    tmpParams.width = expandedWidth; // Restore original width
                    contentLayout.setLayoutParams(tmpParams);
                    if (previewView != null) {
                        // Remove preview view from root layout
                        rootLayout.removeView(previewView);
                        previewView = null;
                        previewPanel = null;
                        MyApp.getInstance().pendingEpgItems = null;
                    }
                    rootLayout.getLayoutParams().width = (int) (MyApp.getInstance().heightScale * 1280f);

                    showChannelInfoNow(channelList.getAdapter().getItem(
                            channelList.getSelectedItemPosition()), channelList.getSelectedView());
                    throttleImageLoads();

                    // The tip returns 2 s later only if the current channel has programme info.
                    messageHandler.postDelayed(() -> {
                        if (ChannelController.getInstance(null).currentChannel != null
                                && ChannelController.getInstance(null).currentChannel.getPlaybackStatus() != 0) {
                            epgTipsLayout.setVisibility(VISIBLE);
                            epgTipsIcon.setVisibility(VISIBLE);
                        }
                    }, 2000);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        tanslationAnimator.start();
    }


    /**
     * Shows the mobile panel with two QR codes: one holds the encoded portal address, the other
     * the app download URL. It hides the preview player, because the panel covers its area, and
     * the channel list.
     */
    public final void setMobilePanel(boolean show) {
        if (this.channelList.getVisibility() == 8) {
            this.categoryTitle.setText("");
        }
        if (show) {
            setLockPanel(false);
            setInfoPanel(false);
            setPersonPanel(false);
            setRenewPanel(false);
            setNoticePanel(false);
            if (this.infoPanel != null && this.infoPanel.getParent() != null) {
                this.contentLayout.removeView(this.infoPanel);
                this.infoPanel = null;
            }
            this.lastCategoryPosition = -1;
            if (vlcPlayer != null)
                vlcPlayer.setVisibility(GONE);
            this.channelList.setVisibility(GONE);
            this.infoPanel = View.inflate(this.context, R.layout.element_mobile, null);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ImageView qrcodeImage = (ImageView) infoPanel.findViewById(R.id.mobile_iv_qrcode);
            String portalInfo = MyApp.accountBean.Url + "/get.php?username=" + MyApp.accountBean.username + "&password=" + MyApp.accountBean.password + "&type=m3u&output=mpegts";
            // The current time is padded to 16 characters and encrypted with the configured key.
            // The portal string is then encrypted with that padded time as its key. The QR text
            // joins both results with "-", so the reader can recover the time first and then the
            // portal string.
            String currentTimeStamp = app.util.AppUtils.padWithZeros(String.valueOf(System.currentTimeMillis()), 16, false);
            String encodedTimeStamp = AesUtils.encrypt(currentTimeStamp, CipherConfig.KEY, CipherConfig.IV);
            String encodedPortalInfo = AesUtils.encrypt(portalInfo, currentTimeStamp, CipherConfig.IV);
            String qrContent = encodedTimeStamp + "-" + encodedPortalInfo;
            int size = AutoSizeUtils.pt2px(context, 256);
            Bitmap qrImage = QrCodeUtils.createQrCode(qrContent, size, size);
            Glide.with(this.context).load(qrImage).into(qrcodeImage);
            this.contentLayout.addView(this.infoPanel, llp);
            ImageView downloadImage = (ImageView) infoPanel.findViewById(R.id.mobile_iv_download);
            Bitmap downloadImg = QrCodeUtils.createQrCode(AppInfo.getUpdateUrl(), size, size);
            Glide.with(this.context).load(downloadImg).into(downloadImage);
            return;
        }
        if (this.infoPanel != null && this.infoPanel.getParent() != null) {
            this.contentLayout.removeView(this.infoPanel);
            this.infoPanel = null;
        }
    }


    // Image loading is paused now and resumed 150 ms later, while the list moves.
    public final void pauseImageLoads() {
        RequestManagerProvider.getRequestManager(MyApp.getInstance()).pauseRequests();
        this.messageHandler.removeMessages(MSG_RESUME_IMAGES);
        this.messageHandler.sendEmptyMessageDelayed(MSG_RESUME_IMAGES, 150);
    }


    /**
     * Shows the stored notice text in the shared panel slot. The onClick handler checks for empty
     * text before calling this.
     */
    public final void setNoticePanel(boolean show) {
        if (channelList.getVisibility() == 8) {
            categoryTitle.setText("");
        }
        if (show) {
            setLockPanel(false);
            setInfoPanel(false);
            setPersonPanel(false);
            setRenewPanel(false);
            setMobilePanel(false);
            if (infoPanel != null && infoPanel.getParent() != null) {
                contentLayout.removeView(infoPanel);
                infoPanel = null;
            }
            lastCategoryPosition = -1;
            channelList.setVisibility(GONE);
            this.infoPanel = View.inflate(this.context, R.layout.element_notice, null);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            TextView notice = (TextView) infoPanel.findViewById(R.id.notice_tv_content);
            notice.setText((CharSequence) KeyValueStore.get("VGs5VVNVTkZYME5QVGxSRlRsUQ"));
            this.contentLayout.addView(this.infoPanel, llp);
            return;
        }
        if (infoPanel != null && infoPanel.getParent() != null) {
            contentLayout.removeView(infoPanel);
            infoPanel = null;
        }
    }

    /**
     * Handles clicks on the left menu items. Most show their panel after hiding the search and
     * reservation panels and clear the category title. After the branch, the clicked item becomes
     * focusedItem, which setViewShowMode reopens next time menu mode is entered.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.oklist_item_lock) {//Lock
            contentLayout.setVisibility(VISIBLE);
            epgTipsLayout.setVisibility(VISIBLE);
            if (this.searchPanel != null) {
                this.searchPanel.setVisibility(GONE);
            }
            if (this.reservePanel != null) {
                this.reservePanel.rootLayout.setVisibility(GONE);
            }

            setLockPanel(true);
            this.categoryTitle.setText("");
        } else if (id == R.id.PersionInfo) {
            this.contentLayout.setVisibility(VISIBLE);
            this.epgTipsLayout.setVisibility(VISIBLE);
            if (this.searchPanel != null) {
                this.searchPanel.setVisibility(GONE);
            }
            if (this.reservePanel != null) {
                this.reservePanel.rootLayout.setVisibility(GONE);
            }

            setInfoPanel(true);
            this.categoryTitle.setText("");
        } else if (id == R.id.item_person) {//Player Info
            contentLayout.setVisibility(VISIBLE);
            epgTipsLayout.setVisibility(VISIBLE);
            if (this.searchPanel != null) {
                this.searchPanel.setVisibility(GONE);
            }
            if (this.reservePanel != null) {
                this.reservePanel.rootLayout.setVisibility(GONE);
            }

            setPersonPanel(true);
            this.categoryTitle.setText("");
        } else if (id == R.id.oklist_item_renew) {//Renew
            // Some flavors renew inside the overlay. The others open RenewActivity with a flag in
            // its extras.
            AppInfo appInfo2 = AppInfo.INSTANCE;
            if (appInfo2.isTigerSport() || appInfo2.isTigerTv()) {
                contentLayout.setVisibility(VISIBLE);
                epgTipsLayout.setVisibility(VISIBLE);
                if (this.searchPanel != null) {
                    this.searchPanel.setVisibility(GONE);
                }
                if (this.reservePanel != null) {
                    this.reservePanel.rootLayout.setVisibility(GONE);
                }

                setRenewPanel(true);
                this.categoryTitle.setText("");
            } else {
                Intent intent = new Intent(context, RenewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("formSplash", 1);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        } else if (id == R.id.imgbtn_search) {//Search
            hideSearchPanels();

            // The search panel is created on first use, 980 pt wide, 300 pt from the left, below
            // the top bar. Later clicks only show it again.
            if (this.searchPanel == null) {
                this.searchPanel = new SearchPanel().createView(this.context, this, new SearchPanel.SearchCallback() {
                    @Override
                    public void onChannelSelected(LiveDataBean liveDataBean) {
                        OkList.this.dataHelper.playItem(liveDataBean);
                        ChannelController.getInstance(null).saveSelection();
                    }

                    @Override
                    public void onLeftEdge() {
                        searchItem.requestFocus();
                    }
                });

                LayoutParams rllp = new LayoutParams(AutoSizeUtils.pt2px(this.context, 980), LayoutParams.WRAP_CONTENT);
                rllp.leftMargin = AutoSizeUtils.pt2px(this.context, 300);
                rllp.addRule(RelativeLayout.BELOW, R.id.oklist_ll_top);
                ((RelativeLayout) findViewById(R.id.oklist_rl_main)).addView(this.searchPanel, rllp);
                // Right on the search item enters the panel only in menu mode.
                this.searchItem.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || viewMode != modeMenu) {
                            return false;
                        }
                        searchPanel.requestFocus();
                        return true;
                    }
                });

            } else {
                this.searchPanel.setVisibility(VISIBLE);
            }
            hideEpgTip();
            this.contentLayout.setVisibility(GONE);
            this.epgTipsLayout.setVisibility(View.GONE);
            lastFocusedView = view;
            this.categoryTitle.setText("");
        } else if (id == R.id.Reserve) {//Reserve
            hideSearchPanels();

            // The reservation panel is reused and refreshed when it exists, and is otherwise
            // created to the right of the menu.
            if (this.reservePanel != null && this.reservePanel.rootLayout != null) {
                this.reservePanel.rootLayout.setVisibility(VISIBLE);
                this.reservePanel.refresh();
            } else {
                this.reservePanel = new ReservationView(this.context, this);
                LayoutParams rllp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                rllp.addRule(RelativeLayout.RIGHT_OF, R.id.left_ly);
                rllp.addRule(RelativeLayout.BELOW, R.id.oklist_ll_top);
                ((RelativeLayout) findViewById(R.id.oklist_rl_main)).addView(this.reservePanel.rootLayout, rllp);
            }
            hideEpgTip();
            this.contentLayout.setVisibility(GONE);
            this.epgTipsLayout.setVisibility(GONE);
            this.categoryTitle.setText("");
        } else if (id == R.id.oklist_item_mobile) {//Mobile
            contentLayout.setVisibility(VISIBLE);
            epgTipsLayout.setVisibility(INVISIBLE);

            if (this.searchPanel != null) {
                this.searchPanel.setVisibility(GONE);
            }
            if (this.reservePanel != null) {
                this.reservePanel.rootLayout.setVisibility(GONE);
            }
            setMobilePanel(true);
            this.categoryTitle.setText("");
        } else if (id == R.id.oklist_item_notice) {//Notice
            contentLayout.setVisibility(VISIBLE);
            epgTipsLayout.setVisibility(INVISIBLE);

            if (this.searchPanel != null) {
                this.searchPanel.setVisibility(GONE);
            }
            if (this.reservePanel != null) {
                this.reservePanel.rootLayout.setVisibility(GONE);
            }
            // An empty notice shows a toast instead of an empty panel.
            if (TextUtils.isEmpty((String) KeyValueStore.get("VGs5VVNVTkZYME5QVGxSRlRsUQ"))) {
                ToastUtils.show("There are currently no latest notifications available");
            } else {
                setNoticePanel(true);
            }
            this.categoryTitle.setText("");
        }

        // The previous item loses its focus listener and highlight before the clicked item takes
        // over. The new listener turns the title white while focused and applies the item's title
        // colour when focus leaves.
        if (focusedItem != null) {
            focusedItem.setTitleWhite();
            focusedItem.setOnFocusChangeListener(null);
        }
        focusedItem = (DoubleleftViewtitleItem) view;
        view.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    focusedItem.setTitleWhite();
                } else {
                    focusedItem.applyTitleColor();
                }
            }
        });
    }

    /**
     * Finds the positions of the playing category and channel by name and selects them. The last
     * match wins, and 0 is used when nothing matches. The channel row is selected 100 ms later so
     * the category reload can finish first.
     */
    public final void locatePlayingChannel() {
        ChannelController channelController = ChannelController.getInstance(null);
        int categoryPosition = 0;
        if (categoryAdapter != null) {
            List<String> categories = categoryAdapter.categoryNames;
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                if (categories.get(i).equals(channelController.getTitle())) {
                    categoryPosition = i;
                }
            }
        }
        int channelPosition = 0;
        if (channelAdapter != null) {
            ArrayList<LiveDataBean> channels = channelAdapter.channels;
            int size = channels.size();
            for (int i = 0; i < size; i++) {
                if (channels.get(i).getChannel().equals(channelController.getChannelName())) {
                    channelPosition = i;
                }
            }
        }
        if (categoryList.getSelectedItemPosition() != categoryPosition) {
            categoryList.setSelection(categoryPosition);
        }
        final int focusIndex = channelPosition;
        messageHandler.postDelayed(() -> focusChannel(focusIndex), 100);
    }

    /**
     * Shows device, account and expiry details plus the decoder and screen options in the shared
     * panel slot. The expiry is stored in seconds and is multiplied by 1000 for formatting, except
     * for flavors that show lifetime service.
     */
    public final void setPersonPanel(boolean show) {
        if (channelList.getVisibility() == 8) {
            categoryTitle.setText("");
        }
        if (show) {
            setLockPanel(false);
            setInfoPanel(false);
            setRenewPanel(false);
            setMobilePanel(false);
            setNoticePanel(false);
            if (infoPanel != null && infoPanel.getParent() != null) {
                contentLayout.removeView(infoPanel);
                infoPanel = null;
            }
            lastCategoryPosition = -1;
            channelList.setVisibility(GONE);
            this.infoPanel = View.inflate(this.context, R.layout.element_person, null);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            TextView emailText = (TextView) infoPanel.findViewById(R.id.person_tv_email);
            TextView macText = (TextView) infoPanel.findViewById(R.id.person_tv_mac);
            TextView snText = (TextView) infoPanel.findViewById(R.id.person_tv_sn);
            TextView ipText = (TextView) infoPanel.findViewById(R.id.person_tv_ip);
            TextView accountText = (TextView) infoPanel.findViewById(R.id.oklistInfo_tv_account);
            TextView expireText = (TextView) infoPanel.findViewById(R.id.oklistInfo_tv_expire);
            AppInfo appInfo = AppInfo.INSTANCE;
            if (!appInfo.isVoVivo() && !appInfo.isGeneral()) {
                accountText.setVisibility(VISIBLE);
                expireText.setText(context.getString(R.string.expire_time) + ": " + TimeUtils.formatDate(MyApp.expireTime * 1000L));
            } else {
                accountText.setVisibility(GONE);
                expireText.setText(context.getString(R.string.expire_time) + ": " + context.getString(R.string.lifetime_service));
            }
            if (!TextUtils.isEmpty(MyApp.email)) {
                emailText.setText(MyApp.email);
            } else {
                emailText.setVisibility(GONE);
            }
            macText.setText("MAC: " + appInfo.getMac());
            snText.setText("SN: " + DeviceInfo.getSerialNumber(context));
            ipText.setText("IP: " + MyApp.ipAddress);
            expireText.setVisibility(VISIBLE);
            // When username plus password is exactly 16 characters, that combination is shown as
            // the account. Otherwise only the username is shown.
            String combined = MyApp.accountBean.username + MyApp.accountBean.password;
            String account = combined.length() != 16 ? MyApp.accountBean.username : combined;
            accountText.setText(context.getString(R.string.account) + ": " + account);
            setupDecoderOptions(infoPanel);
            setupScreenOptions(infoPanel);
            contentLayout.addView(infoPanel, llp);
            return;
        }
        if (infoPanel != null && infoPanel.getParent() != null) {
            contentLayout.removeView(infoPanel);
            infoPanel = null;
        }
    }

    /**
     * Reflects and edits the decoder preference: 2 selects the default decoder and 3 selects VLC,
     * falling back to the platform type. dataHelper is told only when the value really changes.
     */
    public final void setupDecoderOptions(View view) {
        if (view == null) {
            return;
        }
        RadioGroup group = (RadioGroup) view.findViewById(R.id.decode_RadioGroup);
        int decoder = PrefsUtils.getInt(context, "VEVsV1JWOUVSVU5QUkVV", AppUtils.getPlatformType());
        if (decoder == 2) {
            group.check(R.id.def_decode);
        } else if (decoder == 3) {
            group.check(R.id.VLC_decode);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selected = checkedId == R.id.def_decode ? 2 : 3;
                if (PrefsUtils.getInt(context, "VEVsV1JWOUVSVU5QUkVV", AppUtils.getPlatformType()) == selected) {
                    return;
                }
                PrefsUtils.putInt(context, "VEVsV1JWOUVSVU5QUkVV", selected);
                dataHelper.onDecoderChanged();
            }
        });
    }

    /**
     * Shows the renewal code form in the shared panel slot. Its exit button hides the whole
     * overlay.
     */
    public final void setRenewPanel(boolean show) {
        if (channelList.getVisibility() == 8) {
            categoryTitle.setText("");
        }
        if (show) {
            setLockPanel(false);
            setInfoPanel(false);
            setPersonPanel(false);
            setMobilePanel(false);
            setNoticePanel(false);
            if (infoPanel != null && infoPanel.getParent() != null) {
                contentLayout.removeView(infoPanel);
                infoPanel = null;
            }
            lastCategoryPosition = -1;
            channelList.setVisibility(GONE);
            this.infoPanel = View.inflate(this.context, R.layout.element_renew, null);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            EditText codeEdit = (EditText) infoPanel.findViewById(R.id.ed_code);
            Button renewButton = (Button) infoPanel.findViewById(R.id.oklistInfo_btn_renew);
            ((Button) infoPanel.findViewById(R.id.oklistInfo_btn_exit)).setOnClickListener(view -> onRenewExit(view));
            renewButton.setOnClickListener(view -> onRenewSubmit(codeEdit, view));
            contentLayout.addView(infoPanel, llp);
            return;
        }
        if (infoPanel != null && infoPanel.getParent() != null) {
            contentLayout.removeView(infoPanel);
            infoPanel = null;
        }
    }

    /**
     * Hides the tip because the rows are about to change, then gives the adapter the new list and
     * playing index.
     */
    public final void updateChannelAdapter(List channels, int playingIndex) {
        hideEpgTip();
        channelAdapter.setChannels(channels, playingIndex);
    }

    /**
     * Makes the overlay visible and raises it above its siblings, without any animation.
     */
    public final void showOkList() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    /**
     * Maps the stored zoom mode to radio buttons: 0 full screen, 1 original, 2 16:9, 3 4:3.
     * Unknown IDs are saved as 0, and dataHelper is told only when the value changes.
     */
    public final void setupScreenOptions(View view) {
        if (view == null) {
            return;
        }
        RadioGroup group = (RadioGroup) view.findViewById(R.id.Screen_RadioGroup);
        int screenMode = PrefsUtils.getInt(MyApp.getInstance(), CipherConfig.ZOOM_MODE_KEY, 0);
        if (screenMode == 0) {
            group.check(R.id.Full_Screen);
        } else if (screenMode == 1) {
            group.check(R.id.Original_Screen);
        } else if (screenMode == 2) {
            group.check(R.id.Screen_169);
        } else if (screenMode == 3) {
            group.check(R.id.Screen_43);
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int selected;
                if (checkedId == R.id.Full_Screen) {
                    selected = 0;
                } else if (checkedId == R.id.Original_Screen) {
                    selected = 1;
                } else if (checkedId == R.id.Screen_43) {
                    selected = 3;
                } else if (checkedId == R.id.Screen_169) {
                    selected = 2;
                } else {
                    selected = 0;
                }
                if (PrefsUtils.getInt(MyApp.getInstance(), CipherConfig.ZOOM_MODE_KEY, 0) == selected) {
                    return;
                }
                PrefsUtils.putInt(MyApp.getInstance(), CipherConfig.ZOOM_MODE_KEY, selected);
                dataHelper.onScreenModeChanged(selected);
            }
        });
    }

    /**
     * Applies the state after the show or hide animation. Showing in channel mode reselects the
     * playing category, or category 1 for an active favorite, then restores the channel row after
     * 150 ms. Showing in football mode focuses the event list.
     */
    public final void setOkListVisibleState(boolean show) {
        boolean isLockedFavorite = false;
        if (show) {
            int mode = viewMode;
            if (mode == modeChannels) {
                ChannelController channelController = ChannelController.getInstance(null);
                int categoryPosition = 0;
                if (categoryAdapter != null) {
                    List<String> categories = categoryAdapter.categoryNames;
                    int size = categories.size();
                    for (int i = 0; i < size; i++) {
                        if (categories.get(i).equals(channelController.getTitle())) {
                            categoryPosition = i;
                        }
                    }
                }
                try {
                    isLockedFavorite = FavoriteStore.isFavorite(channelController.currentChannel.getChannel());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (isLockedFavorite && (MyApp.enabled || MyApp.getInstance().isFavoritesShown())) {
                        categoryList.setSelection(1);
                    } else if (categoryList.getSelectedItemPosition() != categoryPosition) {
                        categoryList.setSelection(categoryPosition);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                messageHandler.postDelayed(() -> restoreChannelFocus(channelController), 150);
            } else if (mode == modeFootball) {
                if (playbackList != null) {
                    playbackList.requestFocus();
                }
            }
            menuButton.setFocusable(true);
            channelButton.setFocusable(true);
            footballButton.setFocusable(true);
        } else {
            // Hiding makes the top buttons unfocusable, closes any EPG panel, stops the inactivity
            // timer and pauses the preview.
            menuButton.setFocusable(false);
            channelButton.setFocusable(false);
            footballButton.setFocusable(false);
            setVisibility(GONE);
            animateContent(false);
            hideEpgTip();
            messageHandler.removeMessages(MSG_HIDE_LIST);
            if (getVisibility() == GONE) {
                if (vlcPlayer != null) {
                    vlcPlayer.pause();
                }
            }
        }
    }

    /**
     * Stores a reservation and reacts to the result code. 0 means added, and the subscribe button
     * is marked on the main thread. 1 means the programme is already reserved. 2 and 3 show the
     * repeat-time and maximum messages.
     */
    public final void reserveProgram(String channel, String programName, long startTime, long endTime, int categoryId, int channelId, View view) {
        int result = new ReservationStore().reserve(channel, programName, startTime, endTime, "", categoryId, channelId);
        if (result == 0) {
            ((BaseActivity) context).refreshReservations();
            ToastUtils.show("Add success");
            messageHandler.post(() -> markSubscribed(view));
        } else if (result == 1) {
            ((BaseActivity) context).refreshReservations();
            ToastUtils.show("There are already reservations for this program");
        } else if (result == 2) {
            ToastUtils.show(R.string.AddRepeatTime);
        } else if (result == 3) {
            ToastUtils.show(R.string.Add_Max);
        }
    }

    /**
     * Brings the category and channel lists back to the playing channel when channel mode is
     * entered. It returns early when the current channel is a favorite. The finally block always
     * re-arms image throttling and the hide timer, and shows the info when showInfo is set.
     */
    public final void restoreListState(boolean showInfo) {
        ChannelController channelController = ChannelController.getInstance(null);
        boolean isLockedFavorite;
        try {
            isLockedFavorite = FavoriteStore.isFavorite(channelController.currentChannel.getChannel());
        } catch (Exception ex) {
            ex.printStackTrace();
            isLockedFavorite = false;
        }
        if (isLockedFavorite) {
            return;
        }
        contentLayout.setVisibility(VISIBLE);
        epgTipsLayout.setVisibility(VISIBLE);
        try {
            if (categoryList.getVisibility() == VISIBLE) {
                lastFocusedView = categoryList;
                // If the right category is already selected, the channel row is located once the
                // list applies its data. A category fewer than six rows below the first visible
                // one keeps its on-screen offset, or 60 scaled units when it lies above the top.
                // Farther categories are selected directly and located at once.
                if (categoryList.getSelectedItemPosition() == channelController.computeGroupIndex()) {
                    channelList.setDataChangeSuccessListener(new FocuseAgainListView.DataChangeSuccessListener() {
                        @Override
                        public void onDataChangeSuccess() {
                            OkList.this.locatePlayingChannel();
                            OkList.this.throttleImageLoads();
                        }
                    });
                } else if (channelController.computeGroupIndex() - categoryList.getFirstVisiblePosition() < 6) {
                    View childAt = categoryList.getChildAt(channelController.computeGroupIndex() - categoryList.getFirstVisiblePosition());
                    float dy = 0.0f;
                    if (childAt != null) {
                        float y = childAt.getY();
                        dy = y < 0.0f ? 60.0f * MyApp.getInstance().heightScale : y;
                    }
                    categoryList.setSelectionFromTop(channelController.computeGroupIndex(), (int) dy);
                } else {
                    categoryList.setSelection(channelController.computeGroupIndex());
                    locatePlayingChannel();
                }
                // After 150 ms, and only if no selection has been recorded yet, the current group
                // is selected and loaded through selectCategory.
                categoryList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (OkList.this.categoryList.getTag(R.id.IsPhoneOrBox) == null) {
                            OkList.this.categoryList.setSelection(channelController.computeGroupIndex());
                            TextView selectedView;
                            try {
                                selectedView = (TextView) OkList.this.categoryList.getChildAt(channelController.computeGroupIndex()
                                        - OkList.this.categoryList.getFirstVisiblePosition());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                selectedView = null;
                            }
                            OkList.this.selectCategory(selectedView, channelController.computeGroupIndex());
                        }
                    }
                }, 150);
                firstLoad = false;
            } else {
                setChannelList(channelController.getCurrentGroup(), channelController.getSavedChannelIndex());
                locatePlayingChannel();
            }
        } finally {
            throttleImageLoads();
            resetHideTimer();
            if (showInfo && channelList.getAdapter() != null) {
                showProgramInfo(channelList.getAdapter().getItem(channelList.getSelectedItemPosition()), channelList.getSelectedView(), null, true);
            }
        }
    }

    /**
     * Shows the given events in both football lists: the image list keeps its adapter and gets new
     * data, while the text list gets a new adapter. It also sets the loaded flag and posts an
     * event that hides the splash background.
     */
    public final void setFootballEventList(List<MajorBean.DataBean.EventListBean> list) {
        eventList = list;
        if (eventDateAdapter == null) {
            eventDateAdapter = new BackplayAdapter(getContext(), eventList);
            footballEpgList.setAdapter(eventDateAdapter);
        } else {
            eventDateAdapter.setData(list);
        }
        eventAdapter = new EventListAdapter(getContext(), eventList);
        playbackList.setAdapter(eventAdapter);
        messageHandler.postDelayed(() -> hideFootballLoading(), 1500);
        MyApp.footballLoaded = true;
        EventBus.getDefault().post(new EventBean("hideSplashBackground"));
    }

    /**
     * Stores the new lock password when it has at least four characters, then returns the panel
     * title to its normal text and leaves change mode.
     */
    public final void changeLockPassword(String password, EditText passwordEdit, TextView titleTextView) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("Please enter the password you want to set!");
        } else if (password.length() < 4) {
            ToastUtils.show("Password needs to be longer than 4 digits");
        } else {
            PrefsUtils.putString(context, "UTBoQlRrNUZURjlNVDBOTFgxQkJVMU5YVDFKRQ", password.trim());
            ToastUtils.show("Change successfully!");
            passwordEdit.setText("");
            titleTextView.setText(context.getString(R.string.lock_title));
            passwordChanging = false;
        }
    }

    /**
     * Loads banner URLs from stored JSON and points each one at the current base URL. The default
     * address is used when none remain. Pages are drawn by loadBannerImage, and the banner cannot
     * take focus.
     */
    public final void initBanner() {
        String bannerJson = KeyValueStore.getString("UWtGRFMwZFNUMVZPUkY5TVNWTlU", "");
        List list = new ArrayList<>();
        if (!TextUtils.isEmpty(bannerJson)) {
            list = new Gson().fromJson(bannerJson, new TypeToken<List<String>>() {
            }.getType());
        }
        if (list == null) {
            list = new ArrayList<>();
        } else {
            // Point banner urls at the current server
            List replaced = new ArrayList<>();
            // Every "2052" in the base URL becomes "8080". The banner URL's host is then replaced
            // with the result, and since replaceAll treats the host as a regular expression, dots
            // in it match any character.
            String baseUrl = AppInfo.INSTANCE.getBaseUrl().replaceAll("2052", "8080");
            for (String url : (List<String>) list) {
                replaced.add(url.replaceAll(AppUtils2.getHost(url), baseUrl));
            }
            list.clear();
            list.addAll(replaced);
        }
        if (list.isEmpty()) {
            list.add("http://media.example:8080/banner/default.png");
        }
        bannerView.setData(list, null);
        bannerView.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, itemView, model, position) -> loadBannerImage(banner, itemView, model, position));
        bannerView.setFocusable(false);
    }

    /**
     * Wires the football lists. playbackList carries the actions, while footballEpgList mirrors
     * its selection and forwards clicks to it.
     */
    public final void setupFootballListeners() {
        playbackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

                // Runs on a worker. The row's tags decide the action: subscribed rows reserve the
                // match when the channel has playback, live rows switch the main player, and other
                // rows open catch-up playback. Rows without the subscribe tag, or whose channel is
                // not found, are ignored.
                ThreadPool.getInstance().execute(() -> {
                    if (view.getTag(R.id.football_subscribe) == null) {
                        return;
                    }
                    boolean isSubscribed = (boolean) view.getTag(R.id.football_subscribe);
                    String footballChannel = eventList.get(position).getChannel();
                    LiveDataBean channel = MyDB.getInstance(context).getLiveDataDao().findChannel(MyApp.accountBean.anyName, footballChannel);

                    if (channel == null) {
                        return;
                    }
                    String programName = eventList.get(position).getEvent_information().getA().getName()
                            + "  X  " + eventList.get(position).getEvent_information().getB().getName();
                    long startTime = DateParser.parseToMillis(eventList.get(position).getEvent_time(), "dd-MM-yyyy HH:mm");
                    long endTime = DateParser.parseToMillis(eventList.get(position).getEvent_time_end(), "dd-MM-yyyy HH:mm");
                    if (isSubscribed) {
                        if (channel.getPlaybackStatus() != 0) {
                            reserveProgram(channel.getChannel(), programName, startTime / 1000, endTime / 1000, channel.getCategoryId(), channel.getChannelId(), view);
                        }
                    } else if ((boolean) view.getTag(R.id.football_live)) {
                        //直接播放直播
                        ChannelController.getInstance(context).selectChannelByName(channel.getChannel());
                        String playUrl = new UrlDecoder().decode(channel.getPlayUrl());
                        if (!TextUtils.isEmpty(playUrl)) {
                            EventBus.getDefault().post(new EventBean("changeLive", playUrl));
                            post(() -> setVisibleAnimated(false));
                        }
                    } else {
                        //播放回看, duration in minutes
                        long minutes = (endTime - startTime) / 60000L;
                        long duration = minutes <= 0L ? 120L : minutes;
                        long start = startTime - (TimeUtils.getTimeZoneOffsetHours() - 1) * 3600000L;
                        String startText = DateParser.formatMillis(start, "yyyy-MM-dd:HH-mm");
                        String backName = footballChannel + " --> " + programName;
                        String backUrl = (MyApp.accountBean).Url + "/streaming/timeshift.php?stream=" + channel.getPlayUrl()
                                + "&username=" + MyApp.accountBean.username + "&password=" + MyApp.accountBean.password
                                + "&extension=ts&duration=" + duration + "&start=" + startText;
                        Intent intent = new Intent(context, BackPlayExoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("playbackName", backName);
                        bundle.putString("playbackUrl", backUrl);
                        bundle.putLong("duration", endTime - start);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        });

        // Selection is copied to footballEpgList 500 ms after the last change, so fast scrolling
        // moves the image list only once.
        playbackList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                messageHandler.removeMessages(MSG_SELECT_ITEM);
                Message msg = new Message();
                msg.what = MSG_SELECT_ITEM;
                msg.arg1 = position;
                messageHandler.sendMessageDelayed(msg, 500);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        footballEpgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the image list becomes a click on the same position in playbackList,
                // using a view freshly built by its adapter, so that view's tags decide the
                // action.
                playbackList.performItemClick(playbackList.getAdapter().getView(position, null, playbackList),
                        position, playbackList.getAdapter().getItemId(position));
            }
        });

        backUpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps both football lists back to their first row and focuses the event list.
                playbackList.setSelection(0);
                playbackList.requestFocus();
                footballEpgList.setSelection(0);
            }
        });
    }

}
