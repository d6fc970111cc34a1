/*
 * Reads and writes the current account's rows in MyDB: categories with their lock flag, channels,
 * and live_record rows that mark favourites. Every query is keyed by MyApp.accountBean.anyName,
 * read at call time, so results follow whichever account is current. The channel and category
 * lookups in getCategories, getStreamCount and loadChannels use the database instance of the
 * passed context. Everything else uses the application's instance.
 */
package config;

import android.content.Context;

import com.android.live.MyApp;
import com.android.live.bean.LiveCategoryBean;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.LiveRecordBean;
import com.android.live.dao.MyDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored channels of the current account (MyApp.accountBean.anyName): its categories and
 * their locks, its channels, and its favourites (live_record rows with flag 1).
 */
public final class FavoriteStore {
    private FavoriteStore() {
    }

    private static MyDB db() {
        return MyDB.getInstance(MyApp.getInstance());
    }

    private static String user() {
        return MyApp.accountBean.anyName;
    }

    public static List<LiveCategoryBean> getCategories(Context context) {
        return MyDB.getInstance(context).getLiveCategoryDao().getByUser(user());
    }

    public static int getStreamCount(Context context) {
        return MyDB.getInstance(context).getLiveDataDao().countByUser(user());
    }

    /** All channels in stored order, flag 1 on the favourites. */
    public static List<LiveDataBean> loadChannels(Context context) {
        List<LiveDataBean> channels = MyDB.getInstance(context).getLiveDataDao().getByUser(user());
        // A channel gets flag 1 when any record from getByUser carries both its category id and
        // its channel id; a channel id alone is not enough. The loop costs channels times records
        // comparisons.
        List<LiveRecordBean> records = db().getLiveRecordDao().getByUser(user());
        for (LiveDataBean channel : channels) {
            for (LiveRecordBean record : records) {
                if (record.getCategoryId() == channel.getCategoryId() && record.getChannelId() == channel.getChannelId()) {
                    channel.setFlag(1);
                }
            }
        }
        return channels;
    }

    /** The favourite channels, newest first. */
    public static List<LiveDataBean> loadFavorites() {
        List<LiveDataBean> favorites = new ArrayList<>();
        // Each record costs one DAO lookup. A record whose channel is no longer stored returns
        // null and is skipped, so the result can be shorter than the record list.
        for (LiveRecordBean record : db().getLiveRecordDao().getByUser(user())) {
            LiveDataBean channel = db().getLiveDataDao().getByUserCategoryChannel(user(), record.getCategoryId(), record.getChannelId());
            if (channel != null) {
                channel.setFlag(1);
                favorites.add(channel);
            }
        }
        return favorites;
    }

    public static boolean isFavorite(String channelName) {
        // Matches by channel name, not by ids, and rebuilds the whole favourite list from the
        // database on every call.
        for (LiveDataBean channel : loadFavorites()) {
            if (channel.getChannel().equals(channelName)) return true;
        }
        return false;
    }

    public static void addFavorite(int categoryId, int channelId, String channel, String logoUrl) {
        // Adding and removing both write a new LiveRecordBean through insert and differ only in
        // the flag: 1 here, 0 in removeFavorite.
        db().getLiveRecordDao().insert(new LiveRecordBean(user(), categoryId, channelId, channel, 1, logoUrl, -1));
    }

    /** The record stays, with flag 0. */
    public static void removeFavorite(int categoryId, int channelId, String channel, String logoUrl) {
        db().getLiveRecordDao().insert(new LiveRecordBean(user(), categoryId, channelId, channel, 0, logoUrl, -1));
    }

    /** The names of the locked categories. */
    public static List<String> getLockedCategories() {
        List<String> names = new ArrayList<>();
        for (LiveCategoryBean category : db().getLiveCategoryDao().getByUser(user())) {
            // Only a flag of exactly 1 counts as locked.
            if (category.getFlag() == 1) names.add(category.getCategoryName());
        }
        return names;
    }

    public static void lockCategory(String categoryName) {
        db().getLiveCategoryDao().setFlagOn(user(), categoryName);
    }
}
