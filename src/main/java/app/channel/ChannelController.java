/*
 * Keeps the live-TV selection over a static list of channel groups: group 0 is the whole channel
 * list, one group follows for each run of equal category ids, and when favourites exist a
 * favourites list sits both at index 1 and at the end. The play methods (by number, name, index,
 * bean, reservation, previous and next) set categoryIndex, channelIndex and currentChannel,
 * persist them through saveSelection, and return the decoded URL from resolvePlayUrl. groupIndex
 * tracks the group being browsed, apart from the played group in categoryIndex, and
 * refreshPlaybackState compares both with favoriteGroupIndex to decide whether favourites are
 * shown. loadChannelGroups must run before the groups are read. toggleFavorite edits the groups in
 * place and then rebuilds them on a pool thread, while restoreSelection and playFallback bring
 * back the last stored choice.
 */
package app.channel;

import android.content.Context;
import android.text.TextUtils;

import app.util2.ThreadPool;
import app.util2.ToastUtils;
import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.ReservationBean;
import com.google.gson.Gson;

import config.FavoriteStore;
import storage.KeyValueStore;
import logging.Logger;
import app.url.UrlDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道管理控制类
 * 负责管理频道和分组的加载、切换等操作
 */
public class ChannelController {
    /**
     * Instance handed out by getInstance; channelGroups is static, so every instance reads the
     * same groups.
     */
    public static ChannelController instance = null;
    /**
     * Entry being played; null until a play or select method finds one, and the getters return 0
     * or empty strings while it is null.
     */
    public LiveDataBean currentChannel;
    public final Context context;
    /**
     * Index into channelGroups of the group being played; while it is -1, resolvePlayUrl ends in
     * its catch and returns "".
     */
    public int categoryIndex = -1; // 当前频道分类Index
    public List<LiveDataBean> allChannels;
    public volatile int favoriteGroupIndex = 0;  // 关联收藏分组的Index
    /**
     * Index of the group being browsed; it can differ from categoryIndex, and playChannel and
     * getSavedChannelIndex depend on whether the two match.
     */
    public volatile int groupIndex = 0; // 关联所有分组的Index
    /**
     * Position inside the played group, though several paths assign getChannelId() to it.
     */
    public volatile int channelIndex = 0; // 频道在当前分组里面的索引
    /**
     * Source choice for the current channel; every channel switch resets it to 0.
     */
    public int sourceIndex = 0;
    /**
     * Built by loadChannelGroups and replaced as a whole on each reload, so a list fetched before
     * a reload is no longer the one being indexed.
     */
    public static List<List<LiveDataBean>> channelGroups;
    public boolean hasFavorites = false; // 收藏分组标签是否存在
    /**
     * One-shot flag set by selectChannelSkipPlay and consumed by restoreSelection.
     */
    public boolean skipNextRestore = false;
    public ChannelController(Context context) {
        this.context = context;
    }

    /**
     * 获取ChannelController实例
     * @param context 上下文
     * @return ChannelController实例
     */
    public static synchronized ChannelController getInstance(Context context) {
        // Either a non-null context or a missing instance creates a new controller, always bound
        // to the application object rather than to the passed context, so only a null context
        // reuses the existing one.
        if (context != null || ChannelController.instance == null) {
            ChannelController.instance  = new ChannelController(MyApp.getInstance());
        }
        return ChannelController.instance;
    }

    /**
     * 获取当前频道播放地址
     * @return 播放地址
     */
    public final String getCurrentUrl() {
        return resolvePlayUrl();
    }

    /**
     * 解析当前频道的播放地址
     * @return 播放地址，出错时为空字符串
     */
    public final String resolvePlayUrl() {
        try {
            // A null channelGroups, a categoryIndex of -1 or a stale index all land in the catch
            // and give "".
            String url = channelGroups.get(categoryIndex).get(channelIndex).getPlayUrl();
            return new UrlDecoder().decode(url);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 通过频道ID播放指定的频道
     * @param tvId 频道ID
     * @return 播放地址
     */
    public String playByNumber(int tvId) {
        if (ChannelController.channelGroups == null) {
            // Returns the literal string "null", not a null reference, both here and when no entry
            // matches.
            return "null";
        }
        // Groups are scanned in order, group 0 first, stopping at the first entry with this tvId
        // that is not already playing; if the id belongs to the current channel, every match is
        // skipped and the result is "null".
        for (int i = 0; i < ChannelController.channelGroups.size(); i++) {
            for (int j = 0; j < ChannelController.channelGroups.get(i).size(); j++) {
                if (tvId == ChannelController.channelGroups.get(i).get(j).getTvId()) {
                    if (currentChannel == null || tvId != currentChannel.getTvId()) {
                        LiveDataBean item = ChannelController.channelGroups.get(i).get(j);
                        if (item != null) {
                            this.currentChannel = item;
                        }
                        sourceIndex = 0;
                        this.channelIndex = j;
                        // Played and browsed group are set together, so refreshPlaybackState sees
                        // them equal.
                        this.categoryIndex = this.groupIndex = i;
                        refreshPlaybackState(true);
                        //记录分类Index、频道Index和当前频道
                        saveSelection();
                        return getCurrentUrl();
                    }
                }
            }
        }
        return "null";
    }

    /**
     * 记录分类Index、频道Index和当前频道
     */
    public void saveSelection() {
        // restoreSelection reads these two keys back. A call with indices that do not fit
        // channelGroups throws IndexOutOfBoundsException, and any indices set before the call stay
        // changed.
        KeyValueStore.put(MyApp.getInstance().getSeriesCategoryKey(), this.categoryIndex);
        KeyValueStore.put(MyApp.getInstance().getVodCategoryKey(), this.channelIndex);
        // The entry is also stored as JSON; restoreSelection compares it by channel name to
        // correct the stored indices.
        KeyValueStore.put("VEVGVFZGOVFURUZaWDBKRlFVNA", new Gson().toJson(channelGroups.get(this.categoryIndex).get(this.channelIndex)));
    }

    /**
     * 选择指定的频道(通过channelName)
     * @param channelName 频道名
     */
    public void selectChannelByName(String channelName) {

        // The loop has no break, so every match overwrites the stored indices and the selection
        // and the last match wins; a null name throws here.
        for (int i = 0; i < getGroups().size(); i++) {
            for (int j = 0; j < getGroups().get(i).size(); j++) {
                if (channelName.equals(getGroups().get(i).get(j).getChannel())) {
                    KeyValueStore.put(MyApp.getInstance().getSeriesCategoryKey(), i);
                    KeyValueStore.put(MyApp.getInstance().getVodCategoryKey(), j);
                    this.categoryIndex = i;
                    this.channelIndex = j;
                    this.sourceIndex = 0;
                    LiveDataBean item = ChannelController.channelGroups.get(this.categoryIndex).get(this.channelIndex);
                    if (item != null) {
                        this.currentChannel = item;
                        Logger.debug(" ~ " + new Gson().toJson(this.currentChannel));
                    }
                }
            }
        }
    }

    /**
     * 选择指定的频道，并跳过下一次恢复选择
     * @param channelName 参见 selectChannelByName(String channelName)方法
     */
    public void selectChannelSkipPlay(String channelName) {
        // Same search as selectChannelByName, but it sets skipNextRestore so the next
        // restoreSelection keeps this choice.
        for (int i = 0; i < getGroups().size(); i++) {
            for (int j = 0; j < getGroups().get(i).size(); j++) {
                if (channelName.equals(getGroups().get(i).get(j).getChannel())) {
                    KeyValueStore.put(MyApp.getInstance().getSeriesCategoryKey(), i);
                    KeyValueStore.put(MyApp.getInstance().getVodCategoryKey(), j);
                    this.categoryIndex = i;
                    this.channelIndex = j;
                    this.sourceIndex = 0;
                    LiveDataBean item = ChannelController.channelGroups.get(this.categoryIndex).get(this.channelIndex);
                    if (item != null) {
                        this.currentChannel = item;
                        // The flag is set only when an entry is found, so after a name with no
                        // match, restoreSelection runs normally.
                        skipNextRestore = true;
                    }
                }
            }
        }
    }

    /**
     * 加入或取消收藏
     * @param groupIndex 频道在当前所选分组中的索引
     * @return true:加入 false 取消
     */
    synchronized public boolean toggleFavorite(int groupIndex) {
        int channelIndex;
        boolean isFavored;
        // The argument is a position in the browsed group (groupIndex), not in the played one; for
        // example, groupIndex 3 with argument 5 toggles the sixth entry of group 3.
        int selectionGroupIndex = this.groupIndex;

        if(this.hasFavorites){ // 收藏分组已存在
            if(selectionGroupIndex == this.favoriteGroupIndex) { // 当前选择的是收藏分组，则取消收藏
                channelIndex = groupIndex;
                LiveDataBean playBean =  channelGroups.get(selectionGroupIndex).get(channelIndex);
                // 修改源分组的标记、存储以及收藏分组
                // The source group of category c sits at c + 2, behind [0] all and [1] favourites.
                channelGroups.get(playBean.getCategoryId() + 2).get(playBean.getChannelId()).setFlag(0);
                FavoriteStore.removeFavorite(playBean.getCategoryId(), playBean.getChannelId(), playBean.getChannel(), playBean.getLogoUrl());
                // Only the first favourite with the same category id and channel id is removed.
                for(int i = 0; i< channelGroups.get(this.favoriteGroupIndex).size(); i++){
                    LiveDataBean b = channelGroups.get(this.favoriteGroupIndex).get(i);
                    if(b.getChannelId() == playBean.getChannelId() && b.getCategoryId() == playBean.getCategoryId()) {
                        channelGroups.get(this.favoriteGroupIndex).remove(i);
                        break;
                    }
                }
                // When the last favourite goes, the group itself is dropped, and group indices
                // above 1 move down by one.
                if(channelGroups.get(this.favoriteGroupIndex).size() < 1) {
                    this.hasFavorites = false;
                    channelGroups.remove(this.favoriteGroupIndex);
                    this.favoriteGroupIndex --;
                    shiftGroupIndices(-1);
                }
                isFavored = false; // 取消收藏
            } else { // 当前选择的不是收藏分组,则看之前是否已收藏
                channelIndex = groupIndex;
                // Flag 1 marks a favourite; the flip is mirrored to FavoriteStore as an add or a
                // remove.
                isFavored = channelGroups.get(selectionGroupIndex).get(channelIndex).getFlag() == 1;
                isFavored = !isFavored;
                channelGroups.get(selectionGroupIndex).get(channelIndex).setFlag(isFavored ? 1 : 0);
                LiveDataBean playBean =  channelGroups.get(selectionGroupIndex).get(channelIndex);
                if(isFavored) {
                    FavoriteStore.addFavorite(playBean.getCategoryId(), playBean.getChannelId(), playBean.getChannel(), playBean.getLogoUrl());
                } else {
                    FavoriteStore.removeFavorite(playBean.getCategoryId(), playBean.getChannelId(), playBean.getChannel(), playBean.getLogoUrl());
                }
                if(!isFavored) {
                    for(int i = 0; i< channelGroups.get(this.favoriteGroupIndex).size(); i++){
                        LiveDataBean b = channelGroups.get(this.favoriteGroupIndex).get(i);
                        // Here entries match by channel name and category name, not by ids as in
                        // the branch above.
                        if(b.getChannel().equals(playBean.getChannel()) &&  b.getCategory().equals(playBean.getCategory())) {
                            channelGroups.get(this.favoriteGroupIndex).remove(i);
                            break;
                        }
                    }
                    if(channelGroups.get(this.favoriteGroupIndex).size() < 1) {
                        this.hasFavorites = false;
                        channelGroups.remove(this.favoriteGroupIndex);
                        this.favoriteGroupIndex --;
                        shiftGroupIndices(-1);
                    }
                }  else {
                    if(channelGroups != null &&  channelGroups.size() > this.favoriteGroupIndex) {
                        channelGroups.get(this.favoriteGroupIndex).add(playBean);
                    }
                }
            }
        } else { // 收藏分组不存在，则切换收藏标记并新建收藏分组
            // With no favourites group, a list holding just this entry is appended at the end,
            // whatever the flip produced, and indices above 0 shift up.
            channelIndex = groupIndex;
            isFavored = channelGroups.get(selectionGroupIndex).get(channelIndex).getFlag() == 1;
            isFavored = !isFavored;
            channelGroups.get(selectionGroupIndex).get(channelIndex).setFlag(isFavored ? 1 : 0);
            LiveDataBean playBean =  channelGroups.get(selectionGroupIndex).get(channelIndex);
            if(isFavored) {
                FavoriteStore.addFavorite(playBean.getCategoryId(), playBean.getChannelId(), playBean.getChannel(), playBean.getLogoUrl());
            } else {
                FavoriteStore.removeFavorite(playBean.getCategoryId(), playBean.getChannelId(), playBean.getChannel(), playBean.getLogoUrl());
            }
            List<LiveDataBean> favorites = new ArrayList<>();
            favorites.add(playBean);
            channelGroups.add(favorites);
            this.favoriteGroupIndex ++;
            this.hasFavorites = true;
            shiftGroupIndices(1);
        }
        // The in-place edits above last only until this reload rebuilds channelGroups from
        // FavoriteStore; loadChannelGroups is synchronized on this controller like this method, so
        // it starts only after this method returns.
        ThreadPool.getInstance().execute(this::loadChannelGroups);
        return isFavored;
    }

    /**
     * The favourites group that loadChannelGroups puts at [1] comes (1) or goes (-1): the played
     * and browsed group indices behind it move with their groups.
     */
    private void shiftGroupIndices(int by) {
        // Growing moves every index above 0 up; shrinking moves every index above 1 down. Example:
        // adding favourites turns categoryIndex 2 into 3, and removing them turns 3 into 2, while
        // 0 and 1 stay.
        if (this.categoryIndex > (by > 0 ? 0 : 1)) this.categoryIndex += by;
        if (this.groupIndex > (by > 0 ? 0 : 1)) this.groupIndex += by;
    }

    /**
     * 刷新播放状态
     * @param refresh true 时也按所选分组判断是否为收藏分组
     * @return 当前是否处于收藏分组
     */
    public final boolean refreshPlaybackState(boolean refresh) {
        try {
            // Without refresh, standing on favoriteGroupIndex while favourites exist skips the
            // checks and reports true.
            if(refresh || this.categoryIndex != this.favoriteGroupIndex || !this.hasFavorites) {
                boolean hasFavorites = this.hasFavorites;
                // 如果是收藏分组，且存在收藏分组，且groupIndex==this.favoriteGroupIndex，才是收藏状态
                if ((!hasFavorites || this.categoryIndex != 1)
                        && (!refresh || !hasFavorites || this.groupIndex != this.favoriteGroupIndex)) {
                    // Reached when no favourites exist, or when the played group is not 1 and, for
                    // a refresh, the browsed group is not favoriteGroupIndex. Example: favourites
                    // present and categoryIndex 1 skip this branch and report true.
                    MyApp.getInstance().setFavoritesShown(false);
                    // A played index past the end of the groups is recomputed from the current
                    // channel's category id, and its channel id becomes the position.
                    if(ChannelController.channelGroups != null && categoryIndex >= ChannelController.channelGroups.size() &&  currentChannel != null) {
                        this.categoryIndex = computeGroupIndex();
                        this.channelIndex = this.currentChannel.getChannelId();
                    }
                    return false;
                }
            }
            MyApp.getInstance().setFavoritesShown(true);
            return true;
        } catch (Exception e) {
            // Any exception reports false and leaves the shown flag untouched.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 设置分组Index
     * @param index 分组Index
     */
    public void setGroupIndex(int index) {
        this.groupIndex = index;
        // A refresh lets the browsed group count, so selecting favoriteGroupIndex marks favourites
        // as shown.
        refreshPlaybackState(true);
    }

    /**
     * 显示重启消息
     */
    public void showRestartMessage() {
        ToastUtils.show("Sorry ,Please restart app！");
    }

    /**
     * 获取当前频道分类名称
     * @return 分类名称
     */
    public String getCategoryName() {
        if (currentChannel != null) {
            return currentChannel.getCategory();
        }
        return "";
    }

    /**
     * 播放指定频道
     * @param i 频道索引
     * @return 播放地址
     */
    public String playChannel(int i) {
        // Returns null, not a URL, when the requested entry of the browsed group is already
        // playing.
        if(this.categoryIndex == this.groupIndex && this.channelIndex == i) {
            return null;
        }
        try {
            // The browsed group becomes the played group; saveSelection runs before currentChannel
            // is updated, so if it throws, the indices are new while currentChannel stays the old
            // entry.
            this.categoryIndex = this.groupIndex;
            this.channelIndex = i;
            saveSelection();
            this.sourceIndex =  0;
            LiveDataBean item = ChannelController.channelGroups.get(this.categoryIndex).get(this.channelIndex);
            if (item != null) {
                this.currentChannel = item;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.getCurrentUrl();
    }


    public String playBean(LiveDataBean playBean) {
        this.currentChannel = playBean;
        this.sourceIndex =  0;
        // The bean's ids are used directly as position and group index, without the offset that
        // computeGroupIndex adds.
        this.channelIndex = playBean.getChannelId();
        this.groupIndex = this.categoryIndex = playBean.getCategoryId();
        refreshPlaybackState(true);
        //记录分类Index、频道Index和当前频道
        saveSelection();
        return this.getCurrentUrl();
    }

    /**
     * 播放预约节目
     * @return 播放地址
     */
    public String playReservation() {
        // Each failure path shows a toast and falls back through playFallback to the last stored
        // channel.
        if (MyApp.getInstance().reservations == null || MyApp.getInstance().reservations.size() == 0) {
            ToastUtils.show(R.string.Can_subscribe);
            return playFallback();
        }
        if (channelGroups == null || channelGroups.size() == 0) {
            ToastUtils.show(R.string.Can_subscribe);
            return playFallback();
        }
        // Only the first reservation is played.
        ReservationBean reservationBean = MyApp.getInstance().reservations.get(0);
        LiveDataBean playBean = null;
        try {
            // typeID is taken as a group index and programeID as a position in that group.
            playBean = channelGroups.get(reservationBean.getTypeID()).get(reservationBean.getProgrameID());
        } catch (Exception e) {
            // 记录的位置可能已失效，按分类名和节目名查找
            e.printStackTrace();
            Logger.error("未找到历史数据中对应pos的PlayBean");
            // Stale position: finds the group whose first entry's category equals the title name,
            // then the entry whose channel equals the program name. The last match wins.
            for (int i = 0; i < channelGroups.size(); i++) {
                if (channelGroups.get(i).get(0).getCategory().equals(reservationBean.getTitleName())) {
                    for (int j = 0; j < channelGroups.get(i).size(); j++) {
                        LiveDataBean channel = channelGroups.get(i).get(j);
                        if (channel.getChannel().equals(reservationBean.getProgramName())) {
                            playBean = channel;
                        }
                    }
                }
            }
        }
        if (playBean == null) {
            ToastUtils.show(R.string.Can_subscribe);
            return playFallback();
        }
        this.currentChannel = playBean;
        this.sourceIndex =  0;
        this.channelIndex = this.currentChannel.getChannelId();
        this.groupIndex = this.categoryIndex = this.currentChannel.getCategoryId();
        Logger.log("Milo11",groupIndex +" " + Logger.callerInfo());
        refreshPlaybackState(true);
        //记录分类Index、频道Index和当前频道
        saveSelection();
        return this.getCurrentUrl();
    }

    /**
     * 清除收藏缓存
     */
    public void clearChannelCache() {
        // Empties the list in place; loadChannelGroups puts this same list at group 0, so that
        // group empties too.
        if(this.allChannels != null) {
            this.allChannels.clear();
        }
    }

    /**
     * 恢复上次选择的频道并返回其播放地址
     * @return 播放地址
     */
    public String playFallback() {
        String url = "";
        // Null groups show the restart message and return ""; an empty list returns "error".
        if(channelGroups == null) {
            showRestartMessage();
            return url;
        } else if(channelGroups.size() < 1) {
            return "error";
        }
        try {
            this.restoreSelection();
            LiveDataBean item = ChannelController.channelGroups.get(this.categoryIndex).get(this.channelIndex);
            if (item != null) {
                this.currentChannel = item;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();

            // A stored index out of range falls back to the first entry of group 0, while
            // categoryIndex and channelIndex keep the values restoreSelection set.
            LiveDataBean item = ChannelController.channelGroups.get(0).get(0);

            if (item != null) {
                this.currentChannel = item;
            }
        } catch (Exception e) {
            // Any other failure returns "error" instead of a URL.
            return "error";
        }
        return getCurrentUrl();
    }

    public final void restoreSelection() {
        Logger.debug("~~~~~~~~~~~~~~" + categoryIndex + "~~ " + channelIndex + " ~~~ " + Logger.callerInfo());
        // skipNextRestore is a one-shot flag set by selectChannelSkipPlay and consumed here.
        if (skipNextRestore) {
            skipNextRestore = false;
            return;
        }
        int computeGroupIndex = computeGroupIndex();
        // When nothing is stored, the defaults are the current channel's group from
        // computeGroupIndex and the position from getSavedChannelIndex.
        int categoryIndex = KeyValueStore.get(MyApp.getInstance().getSeriesCategoryKey(), computeGroupIndex);
        int channelIndex = KeyValueStore.get(MyApp.getInstance().getVodCategoryKey(), this.getSavedChannelIndex());
        // A stored group that is out of range, empty, or whose first entry's category contains
        // "HOT CH" resets the selection to group 0, position 0.
        if (categoryIndex >= channelGroups.size() || channelGroups.get(categoryIndex).size() <= 0 || channelGroups.get(categoryIndex).get(0).getCategory().contains("HOT CH")) {
            this.categoryIndex = 0;
            this.channelIndex = 0;
        } else {
            if (channelIndex >= channelGroups.get(categoryIndex).size()) {
                this.channelIndex = 0;
                // A position past the group's end restarts at 0, and the group index becomes the
                // first entry's category id.
                this.categoryIndex = channelGroups.get(categoryIndex).get(0).getCategoryId();
            } else {
                LiveDataBean item = channelGroups.get(categoryIndex).get(channelIndex);
                this.channelIndex = item.getChannelId() ;
                // The entry's channel id becomes the position and its category id plus 1, or plus
                // 2 with favourites, becomes the group. Example: with favourites, category id 1
                // and channel id 4 give group 3, position 4.
                this.categoryIndex = (!this.hasFavorites ? 1 : 2) + item.getCategoryId();
            }
        }

        // The JSON written by saveSelection takes over when its channel name differs from the
        // entry at the restored indices; its ids are then used as indices unchanged.
        String playBeanStr = KeyValueStore.get("VEVGVFZGOVFURUZaWDBKRlFVNA", "");
        if (!TextUtils.isEmpty(playBeanStr)) {
            LiveDataBean item = new Gson().fromJson(playBeanStr, LiveDataBean.class);
            if (item != null && !channelGroups.get(this.categoryIndex).get(this.channelIndex).getChannel().equals(item.getChannel())) {
                this.categoryIndex = item.getCategoryId();
                this.channelIndex = item.getChannelId();
            }
        }
    }

    public String getLogoUrl() {
        if (currentChannel != null) {
            return currentChannel.getLogoUrl();
        }
        return "";
    }

    /**
     * 分类ID加上排在前面的分组数即为分组Index
     * @return 分组Index
     */
    public int computeGroupIndex() {
        if(currentChannel != null) {
            // Example: category id 0 gives 2 with favourites, behind [0] all and [1] favourites,
            // and 1 without.
            return currentChannel.getCategoryId() +  (this.hasFavorites ? 2 : 1);
        } else {
            // Without a current channel, the stored group index takes the place of the category
            // id.
            return KeyValueStore.get(MyApp.getInstance().getSeriesCategoryKey(),  0)+  (this.hasFavorites ? 2 : 1);
        }
    }

    public List<LiveDataBean> getCurrentGroup() {
        try {
            // The browsed group follows the played one before the group is returned; missing
            // groups or a bad index give null.
            this.groupIndex = this.categoryIndex;
            this.refreshPlaybackState(true);
            if(channelGroups != null) {
                return channelGroups.get(this.categoryIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getTvId() {
        if (currentChannel == null) {
            return 0;
        }
        return currentChannel.getTvId();
    }

    public String getChannelName() {
        if (currentChannel == null) {
            return "";
        }
        return currentChannel.getChannel();
    }

    public int getGroupSize() {
        try {
            // Missing groups or an out-of-range categoryIndex give 0.
            return ChannelController.channelGroups.get(this.categoryIndex).size();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getTitle() {
        // Without refresh, this is true only when favourites exist and the played group is 1 or
        // favoriteGroupIndex.
        if(refreshPlaybackState(false)) {
            return context.getResources().getString(R.string.playListViewFavorite);
        }
        if (currentChannel != null) {
            return currentChannel.getCategory();
        }
        return "";
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public String getEpgName() {
        if (currentChannel == null) {
            return "";
        }
        return currentChannel.getEpgName();
    }

    public List<List<LiveDataBean>> getGroups() {
        // A missing list comes back as a fresh empty list, so callers can loop without a null
        // check.
        return channelGroups == null? new ArrayList<>() : channelGroups;
    }

    public int getSavedChannelIndex() {
        // While the played group is being browsed, the live position is used; otherwise the stored
        // one, or -1 if nothing is stored.
        return this.groupIndex == this.categoryIndex ? this.channelIndex : KeyValueStore.get(MyApp.getInstance().getVodCategoryKey(),  -1);
    }

    public int hasCurrentChannel() {
        // Reports 1 or 0 rather than a boolean.
        return currentChannel != null ? 1:0;
    }

    synchronized public boolean loadChannelGroups() {
        // Group 0 is this whole list; favourites come next when present, then the category groups,
        // then the favourites once more.
        allChannels = FavoriteStore.loadChannels(context);
        channelGroups = new ArrayList<>();
        channelGroups.add(this.allChannels);
        List<LiveDataBean> everyWatch = FavoriteStore.loadFavorites();
        if(everyWatch.size() > 0) {
            this.hasFavorites = true;
            channelGroups.add(everyWatch);
            this.favoriteGroupIndex ++;
        } else {
            this.hasFavorites = false;
        }

        int tempCatagoryId = -1;
        List<LiveDataBean> categoryGroup;
        categoryGroup = new ArrayList<>();
        for (int i = 0; i < allChannels.size(); i++) {
            int catagoryId = allChannels.get(i).getCategoryId();
            // Runs split wherever the category id changes, so ids 0,0,1,1,1 give groups of 2 and
            // 3, while 0,1,0 gives three groups.
            if (catagoryId != tempCatagoryId) {
                if (categoryGroup.size() > 0){
                    channelGroups.add(categoryGroup);
                    categoryGroup = new ArrayList<>();
                }
                tempCatagoryId = catagoryId;
            }
            categoryGroup.add(allChannels.get(i));
            // The last run is added at the final element; an empty channel list adds no category
            // groups.
            if (i == allChannels.size() - 1) {
                if (categoryGroup.size() > 0){
                    channelGroups.add(categoryGroup);
                }
            }
        }
        // favoriteGroupIndex ends at the trailing favourites list, or at the last group built when
        // there are no favourites.
        this.favoriteGroupIndex = channelGroups.size() - 1;
        List<LiveDataBean> watch = FavoriteStore.loadFavorites();
        if(watch.size() > 0) {
            this.hasFavorites = true;
            channelGroups.add(watch);
            this.favoriteGroupIndex ++;
        } else {
            this.hasFavorites = false;
        }
        // True whenever this returns, because group 0 was added above.
        return channelGroups.size() > 0;
    }


    /**
     * @return 收藏分组是否存在
     */
    public boolean isFavoritesEnabled() {
        return this.hasFavorites;
    }

    /**
     * 播放上一个频道
     * @return 播放地址
     */
    public String playPrevious() {
        if (channelGroups == null) {
            showRestartMessage();
            return "";
        }
        try {
            // Example: position 0 in group 0 wraps to the last entry of the last group.
            if (this.channelIndex > 0) {
                this.channelIndex--;
            } else {
                int lastGroupIndex = ChannelController.channelGroups.size() - 1;
                if (this.categoryIndex > 0) {
                    this.categoryIndex--;
                } else {
                    this.categoryIndex = lastGroupIndex;
                }
                this.channelIndex = ChannelController.channelGroups.get(this.categoryIndex).size() - 1;
            }
            saveSelection();
            this.sourceIndex = 0;
            LiveDataBean item = ChannelController.channelGroups.get(this.categoryIndex).get(this.channelIndex);
            if (item != null) {
                this.currentChannel = item;
            }
            // While locked channels are closed, "HOT CH" entries are skipped by recursing; the
            // inner URL is discarded and the final state is read below.
            if (!MyApp.getInstance().lockedChannelsOpen && "HOT CH".equals(this.currentChannel.getCategory())) {
                playPrevious();
            }
        } catch (Exception e) {
            // Any failure, such as an empty group reached while stepping, shows a toast and still
            // returns the URL for the indices reached.
            ToastUtils.show("Sorry, something went wrong, please try again!");
        }
        return this.getCurrentUrl();
    }

    /**
     * 播放下一个频道
     * @return 播放地址
     */
    public String playNext() {
        if (ChannelController.channelGroups == null) {
            showRestartMessage();
            return "";
        }
        try {
            int categorySize = ChannelController.channelGroups.get(this.categoryIndex).size();
            // Example: in a group of 5, position 4 moves to position 0 of the next group, and
            // after the last group it wraps to group 0.
            if (this.channelIndex < categorySize - 1) {
                this.channelIndex = this.channelIndex + 1;
            } else {
                int lastGroupIndex = ChannelController.channelGroups.size() - 1;
                if (this.categoryIndex < lastGroupIndex ) {
                    this.categoryIndex = this.categoryIndex + 1;
                } else {
                    this.categoryIndex = 0;
                }
                this.channelIndex = 0;
            }
            saveSelection();
            this.sourceIndex = 0;
            LiveDataBean item = ChannelController.channelGroups.get(this.categoryIndex).get(this.channelIndex);
            if (item != null) {
                this.currentChannel = item;
            }
            // Applies the same "HOT CH" skip as playPrevious, stepping forward.
            if (!MyApp.getInstance().lockedChannelsOpen && "HOT CH".equals(this.currentChannel.getCategory())) {
                playNext();
            }
        } catch (Exception e) {
            ToastUtils.show("Sorry, something went wrong, please try again!");
        }
        return this.getCurrentUrl();
    }


}
