package app.live.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.android.live.bean.LiveDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import n3.k_2;

/**
 * DAO for the live_data table. Every lookup and delete is scoped to one user.
 */
public final class LiveDataDaoImpl implements LiveDataDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteByUserStatement;
    public final androidx.room.EntityInsertionAdapter<LiveDataBean> insertAdapter;
    public final SharedSQLiteStatement updateUserStatement;

    public LiveDataDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<LiveDataBean>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that collides on a key overwrite the stored one instead
                // of failing. nullif(?, 0) writes NULL rather than 0 into key_id, so a bean whose
                // key id is 0 never targets a row keyed 0.
                return "INSERT OR REPLACE INTO `live_data` (`key_id`,`user`,`category`,`category_id`,`channel`,`channel_id`,`tv_id`,`play_url`,`logo_url`,`epg_name`,`flag`,`playback_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(k_2 statement, LiveDataBean liveDataBean) {
                // Placeholders follow the column order of the query: key_id, user, category,
                // category_id, channel, channel_id, tv_id, play_url, logo_url, epg_name, flag,
                // playback_status. The int fields are written as they are and so are never NULL;
                // only the string fields can be NULL.
                statement.n(1, liveDataBean.getKeyId());
                if (liveDataBean.getUser() == null) {
                    statement.i(2);
                } else {
                    statement.f(2, liveDataBean.getUser());
                }
                if (liveDataBean.getCategory() == null) {
                    statement.i(3);
                } else {
                    statement.f(3, liveDataBean.getCategory());
                }
                statement.n(4, liveDataBean.getCategoryId());
                if (liveDataBean.getChannel() == null) {
                    statement.i(5);
                } else {
                    statement.f(5, liveDataBean.getChannel());
                }
                statement.n(6, liveDataBean.getChannelId());
                statement.n(7, liveDataBean.getTvId());
                if (liveDataBean.getPlayUrl() == null) {
                    statement.i(8);
                } else {
                    statement.f(8, liveDataBean.getPlayUrl());
                }
                if (liveDataBean.getLogoUrl() == null) {
                    statement.i(9);
                } else {
                    statement.f(9, liveDataBean.getLogoUrl());
                }
                if (liveDataBean.getEpgName() == null) {
                    statement.i(10);
                } else {
                    statement.f(10, liveDataBean.getEpgName());
                }
                statement.n(11, liveDataBean.getFlag());
                statement.n(12, liveDataBean.getPlaybackStatus());
            }
        };
        this.updateUserStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE live_data SET user = ? WHERE user = ?";
            }
        };
        this.deleteByUserStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_data WHERE user = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void replaceAll(List<? extends LiveDataBean> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByUser(String user) {
        this.database.assertNotSuspendingTransaction();
        k_2 statement = this.deleteByUserStatement.acquire();
        if (user == null) {
            statement.i(1);
        } else {
            statement.f(1, user);
        }
        // The outer finally returns the shared statement even when beginning the transaction
        // throws.
        try {
            this.database.beginTransaction();
            try {
                statement.g();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByUserStatement.release(statement);
        }
    }

    @Override
    public LiveDataBean getByUserAndChannel(String user, String channel) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_data WHERE user = ? AND channel = ?", 2);
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        if (channel == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, channel);
        }
        this.database.assertNotSuspendingTransaction();
        LiveDataBean liveDataBean = null;
        Cursor cursor = l3.b_2.b(this.database, query, false, null);
        try {
            int columnIndexKeyId = l3.a_2.e(cursor, "key_id");
            int columnIndexUser = l3.a_2.e(cursor, "user");
            int columnIndexCategory = l3.a_2.e(cursor, "category");
            int columnIndexCategoryId = l3.a_2.e(cursor, "category_id");
            int columnIndexChannel = l3.a_2.e(cursor, "channel");
            int columnIndexChannelId = l3.a_2.e(cursor, "channel_id");
            int columnIndexTvId = l3.a_2.e(cursor, "tv_id");
            int columnIndexPlayUrl = l3.a_2.e(cursor, "play_url");
            int columnIndexLogoUrl = l3.a_2.e(cursor, "logo_url");
            int columnIndexEpgName = l3.a_2.e(cursor, "epg_name");
            int columnIndexFlag = l3.a_2.e(cursor, "flag");
            int columnIndexPlaybackStatus = l3.a_2.e(cursor, "playback_status");
            // Only the first row is read; any further matches are ignored.
            if (cursor.moveToFirst()) {
                String tmpUser = cursor.isNull(columnIndexUser) ? null : cursor.getString(columnIndexUser);
                String tmpCategory = cursor.isNull(columnIndexCategory) ? null : cursor.getString(columnIndexCategory);
                int tmpCategoryId = cursor.getInt(columnIndexCategoryId);
                String tmpChannel = cursor.isNull(columnIndexChannel) ? null : cursor.getString(columnIndexChannel);
                int tmpChannelId = cursor.getInt(columnIndexChannelId);
                int tmpTvId = cursor.getInt(columnIndexTvId);
                String tmpPlayUrl = cursor.isNull(columnIndexPlayUrl) ? null : cursor.getString(columnIndexPlayUrl);
                String tmpLogoUrl = cursor.isNull(columnIndexLogoUrl) ? null : cursor.getString(columnIndexLogoUrl);
                String tmpEpgName = cursor.isNull(columnIndexEpgName) ? null : cursor.getString(columnIndexEpgName);
                int tmpPlaybackStatus = cursor.getInt(columnIndexPlaybackStatus);
                liveDataBean = new LiveDataBean(tmpUser, tmpCategory, tmpCategoryId, tmpChannel, tmpChannelId, tmpTvId, tmpPlayUrl, tmpLogoUrl, tmpEpgName, tmpPlaybackStatus);
                // Key id and flag are not constructor arguments, so they are set after
                // construction.
                liveDataBean.setKeyId(cursor.getInt(columnIndexKeyId));
                liveDataBean.setFlag(cursor.getInt(columnIndexFlag));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return liveDataBean;
    }

    @Override
    public List<LiveDataBean> getByUser(String user) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_data WHERE user = ?", 1);
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = l3.b_2.b(this.database, query, false, null);
        List<LiveDataBean> result;
        try {
            int columnIndexKeyId = l3.a_2.e(cursor, "key_id");
            int columnIndexUser = l3.a_2.e(cursor, "user");
            int columnIndexCategory = l3.a_2.e(cursor, "category");
            int columnIndexCategoryId = l3.a_2.e(cursor, "category_id");
            int columnIndexChannel = l3.a_2.e(cursor, "channel");
            int columnIndexChannelId = l3.a_2.e(cursor, "channel_id");
            int columnIndexTvId = l3.a_2.e(cursor, "tv_id");
            int columnIndexPlayUrl = l3.a_2.e(cursor, "play_url");
            int columnIndexLogoUrl = l3.a_2.e(cursor, "logo_url");
            int columnIndexEpgName = l3.a_2.e(cursor, "epg_name");
            int columnIndexFlag = l3.a_2.e(cursor, "flag");
            int columnIndexPlaybackStatus = l3.a_2.e(cursor, "playback_status");
            // The list is presized to the row count, so adding rows never grows it.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String tmpUser = cursor.isNull(columnIndexUser) ? null : cursor.getString(columnIndexUser);
                String tmpCategory = cursor.isNull(columnIndexCategory) ? null : cursor.getString(columnIndexCategory);
                int tmpCategoryId = cursor.getInt(columnIndexCategoryId);
                String tmpChannel = cursor.isNull(columnIndexChannel) ? null : cursor.getString(columnIndexChannel);
                int tmpChannelId = cursor.getInt(columnIndexChannelId);
                int tmpTvId = cursor.getInt(columnIndexTvId);
                String tmpPlayUrl = cursor.isNull(columnIndexPlayUrl) ? null : cursor.getString(columnIndexPlayUrl);
                String tmpLogoUrl = cursor.isNull(columnIndexLogoUrl) ? null : cursor.getString(columnIndexLogoUrl);
                String tmpEpgName = cursor.isNull(columnIndexEpgName) ? null : cursor.getString(columnIndexEpgName);
                int tmpPlaybackStatus = cursor.getInt(columnIndexPlaybackStatus);
                LiveDataBean liveDataBean = new LiveDataBean(tmpUser, tmpCategory, tmpCategoryId, tmpChannel, tmpChannelId, tmpTvId, tmpPlayUrl, tmpLogoUrl, tmpEpgName, tmpPlaybackStatus);
                liveDataBean.setKeyId(cursor.getInt(columnIndexKeyId));
                liveDataBean.setFlag(cursor.getInt(columnIndexFlag));
                result.add(liveDataBean);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public int countByUser(String user) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(key_id) FROM live_data WHERE user=?", 1);
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = l3.b_2.b(this.database, query, false, null);
        try {
            // The 0 fallback covers a cursor without a row. COUNT itself always yields one row,
            // holding 0 when nothing matches.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveDataBean getByUserCategoryChannel(String user, int categoryId, int channelId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_data WHERE user = ? AND category_id = ? AND channel_id = ?", 3);
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        // The int ids are widened to long for binding, so every int value matches exactly.
        query.bindLong(2, categoryId);
        query.bindLong(3, channelId);
        this.database.assertNotSuspendingTransaction();
        LiveDataBean liveDataBean = null;
        Cursor cursor = l3.b_2.b(this.database, query, false, null);
        try {
            int columnIndexKeyId = l3.a_2.e(cursor, "key_id");
            int columnIndexUser = l3.a_2.e(cursor, "user");
            int columnIndexCategory = l3.a_2.e(cursor, "category");
            int columnIndexCategoryId = l3.a_2.e(cursor, "category_id");
            int columnIndexChannel = l3.a_2.e(cursor, "channel");
            int columnIndexChannelId = l3.a_2.e(cursor, "channel_id");
            int columnIndexTvId = l3.a_2.e(cursor, "tv_id");
            int columnIndexPlayUrl = l3.a_2.e(cursor, "play_url");
            int columnIndexLogoUrl = l3.a_2.e(cursor, "logo_url");
            int columnIndexEpgName = l3.a_2.e(cursor, "epg_name");
            int columnIndexFlag = l3.a_2.e(cursor, "flag");
            int columnIndexPlaybackStatus = l3.a_2.e(cursor, "playback_status");
            // Only the first row is read; any further matches are ignored.
            if (cursor.moveToFirst()) {
                String tmpUser = cursor.isNull(columnIndexUser) ? null : cursor.getString(columnIndexUser);
                String tmpCategory = cursor.isNull(columnIndexCategory) ? null : cursor.getString(columnIndexCategory);
                int tmpCategoryId = cursor.getInt(columnIndexCategoryId);
                String tmpChannel = cursor.isNull(columnIndexChannel) ? null : cursor.getString(columnIndexChannel);
                int tmpChannelId = cursor.getInt(columnIndexChannelId);
                int tmpTvId = cursor.getInt(columnIndexTvId);
                String tmpPlayUrl = cursor.isNull(columnIndexPlayUrl) ? null : cursor.getString(columnIndexPlayUrl);
                String tmpLogoUrl = cursor.isNull(columnIndexLogoUrl) ? null : cursor.getString(columnIndexLogoUrl);
                String tmpEpgName = cursor.isNull(columnIndexEpgName) ? null : cursor.getString(columnIndexEpgName);
                int tmpPlaybackStatus = cursor.getInt(columnIndexPlaybackStatus);
                liveDataBean = new LiveDataBean(tmpUser, tmpCategory, tmpCategoryId, tmpChannel, tmpChannelId, tmpTvId, tmpPlayUrl, tmpLogoUrl, tmpEpgName, tmpPlaybackStatus);
                liveDataBean.setKeyId(cursor.getInt(columnIndexKeyId));
                liveDataBean.setFlag(cursor.getInt(columnIndexFlag));
            }
        } finally {
            cursor.close();
            query.release();
        }
        return liveDataBean;
    }
}
