/*
 * Implements access to the live_data table on a RoomDatabase. Rows are written in bulk through an
 * insert-or-replace adapter and deleted per user through a reusable compiled statement. Four reads
 * look rows up by user, by user and channel name, or by user with category and channel ids, or
 * count a user's rows. The three reads that return beans share the same mapping from a cursor row
 * to a LiveDataBean, with key and flag set after construction. Each write runs in its own
 * transaction on the shared handle, and each read releases its pooled query in a finally block.
 */
package app.live.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.live.bean.LiveDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class LiveDataDaoImpl implements LiveDataDao {
    /**
     * Shared handle for every statement, transaction and query in this class.
     */
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteByUserStatement;
    /**
     * Writes whole beans with INSERT OR REPLACE, so a clash on a unique column replaces the
     * existing row instead of failing.
     */
    public final androidx.room.EntityInsertionAdapter<LiveDataBean> insertAdapter;
    public final SharedSQLiteStatement updateUserStatement;

    public LiveDataDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<LiveDataBean>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) maps a key id of 0 to NULL so a new key is assigned. A nonzero key
                // such as 12 is kept and replaces the row with that key if it exists.
                return "INSERT OR REPLACE INTO `live_data` (`key_id`,`user`,`category`,`category_id`,`channel`,`channel_id`,`tv_id`,`play_url`,`logo_url`,`epg_name`,`flag`,`playback_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LiveDataBean liveDataBean) {
                // Positions 1 through 12 must match the column order of the query exactly. Twelve
                // placeholders and twelve bindings keep the two in step.
                statement.bindLong(1, liveDataBean.getKeyId());
                // String columns take a bindNull branch because bindString does not accept null.
                if (liveDataBean.getUser() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, liveDataBean.getUser());
                }
                if (liveDataBean.getCategory() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, liveDataBean.getCategory());
                }
                // category_id is bound directly as a number with no null branch, so a value is
                // always stored, 0 included. The same holds for channel_id and tv_id below.
                statement.bindLong(4, liveDataBean.getCategoryId());
                if (liveDataBean.getChannel() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, liveDataBean.getChannel());
                }
                statement.bindLong(6, liveDataBean.getChannelId());
                statement.bindLong(7, liveDataBean.getTvId());
                if (liveDataBean.getPlayUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, liveDataBean.getPlayUrl());
                }
                if (liveDataBean.getLogoUrl() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, liveDataBean.getLogoUrl());
                }
                if (liveDataBean.getEpgName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, liveDataBean.getEpgName());
                }
                // flag and playback_status are also bound as plain numbers, so the row always
                // holds a value for each.
                statement.bindLong(11, liveDataBean.getFlag());
                statement.bindLong(12, liveDataBean.getPlaybackStatus());
            }
        };
        this.updateUserStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE live_data SET user = ? WHERE user = ?";
            }
        };
        // Compiled once and shared. acquire takes it and release must hand it back, which
        // deleteByUser does in a finally block.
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

    /**
     * All beans are inserted in one transaction, so a failure part way leaves none of them
     * written. An empty list commits an empty transaction.
     */
    @Override
    public void replaceAll(List<? extends LiveDataBean> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            // The commit is marked only after every insert succeeds. Otherwise endTransaction
            // rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes all live_data rows of the user. A null user binds NULL, which matches no row, so
     * nothing is deleted.
     */
    @Override
    public void deleteByUser(String user) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByUserStatement.acquire();
        if (user == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, user);
        }
        // The outer finally releases the shared statement whether the transaction commits, rolls
        // back or throws.
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.deleteByUserStatement.release(statement);
        }
    }

    /**
     * Returns the first row whose user and channel name both match, or null when none does. There
     * is no ORDER BY, so SQLite decides which of several matching rows comes first.
     */
    @Override
    public LiveDataBean findChannel(String user, String channel) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_data WHERE user = ? AND channel = ?", 2);
        // A null user or channel binds NULL, which equals nothing in SQL, so the method then
        // returns null.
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
        // false asks for the cursor as returned instead of a copy, and null passes no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Columns are found by name, so the mapping does not depend on the table's column
            // order. A missing column throws here.
            int columnIndexKeyId = CursorUtil.getColumnIndexOrThrow(cursor, "key_id");
            int columnIndexUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int columnIndexCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int columnIndexCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            int columnIndexChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            int columnIndexChannelId = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int columnIndexTvId = CursorUtil.getColumnIndexOrThrow(cursor, "tv_id");
            int columnIndexPlayUrl = CursorUtil.getColumnIndexOrThrow(cursor, "play_url");
            int columnIndexLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
            int columnIndexEpgName = CursorUtil.getColumnIndexOrThrow(cursor, "epg_name");
            int columnIndexFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int columnIndexPlaybackStatus = CursorUtil.getColumnIndexOrThrow(cursor, "playback_status");
            // moveToFirst is false on an empty cursor, which leaves liveDataBean null. Any rows
            // after the first are ignored.
            if (cursor.moveToFirst()) {
                String tmpUser = cursor.isNull(columnIndexUser) ? null : cursor.getString(columnIndexUser);
                String tmpCategory = cursor.isNull(columnIndexCategory) ? null : cursor.getString(columnIndexCategory);
                // Numeric columns are read without an isNull check, so a NULL stored there comes
                // back as 0.
                int tmpCategoryId = cursor.getInt(columnIndexCategoryId);
                String tmpChannel = cursor.isNull(columnIndexChannel) ? null : cursor.getString(columnIndexChannel);
                int tmpChannelId = cursor.getInt(columnIndexChannelId);
                int tmpTvId = cursor.getInt(columnIndexTvId);
                String tmpPlayUrl = cursor.isNull(columnIndexPlayUrl) ? null : cursor.getString(columnIndexPlayUrl);
                String tmpLogoUrl = cursor.isNull(columnIndexLogoUrl) ? null : cursor.getString(columnIndexLogoUrl);
                String tmpEpgName = cursor.isNull(columnIndexEpgName) ? null : cursor.getString(columnIndexEpgName);
                int tmpPlaybackStatus = cursor.getInt(columnIndexPlaybackStatus);
                // The constructor takes ten values. key_id and flag are not among them and are set
                // on the next two lines.
                liveDataBean = new LiveDataBean(tmpUser, tmpCategory, tmpCategoryId, tmpChannel, tmpChannelId, tmpTvId, tmpPlayUrl, tmpLogoUrl, tmpEpgName, tmpPlaybackStatus);
                liveDataBean.setKeyId(cursor.getInt(columnIndexKeyId));
                liveDataBean.setFlag(cursor.getInt(columnIndexFlag));
            }
        } finally {
            // Cursor and pooled query are freed whether mapping succeeds or throws. The query must
            // not be touched after release.
            cursor.close();
            query.release();
        }
        return liveDataBean;
    }

    /**
     * Maps every row of the user into a list using the same per-row mapping as findChannel.
     * Without ORDER BY the order is whatever SQLite returns, and no match gives an empty list.
     */
    @Override
    public List<LiveDataBean> getByUser(String user) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_data WHERE user = ?", 1);
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        List<LiveDataBean> result;
        try {
            int columnIndexKeyId = CursorUtil.getColumnIndexOrThrow(cursor, "key_id");
            int columnIndexUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int columnIndexCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int columnIndexCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            int columnIndexChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            int columnIndexChannelId = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int columnIndexTvId = CursorUtil.getColumnIndexOrThrow(cursor, "tv_id");
            int columnIndexPlayUrl = CursorUtil.getColumnIndexOrThrow(cursor, "play_url");
            int columnIndexLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
            int columnIndexEpgName = CursorUtil.getColumnIndexOrThrow(cursor, "epg_name");
            int columnIndexFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int columnIndexPlaybackStatus = CursorUtil.getColumnIndexOrThrow(cursor, "playback_status");
            // Presized from the row count so the list does not grow while it is filled.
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
                // Each row becomes a new bean, and its key and flag are set after the constructor
                // call.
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

    /**
     * Counts the user's rows with one aggregate query. COUNT(key_id) counts rows whose key is not
     * null, and an aggregate without GROUP BY still returns one row, so an unknown user gives 0.
     */
    @Override
    public int countByUser(String user) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(key_id) FROM live_data WHERE user=?", 1);
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column 0 is the only column of the result. The 0 fallback applies only when no row
            // comes back at all.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            // The finally block runs after the return value has been read, so the cursor and query
            // are freed before the method returns.
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up one row by user plus two numeric ids. The ids are bound as longs, so an int
     * argument of 5 matches a stored 5.
     */
    @Override
    public LiveDataBean getByUserCategoryChannel(String user, int categoryId, int channelId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_data WHERE user = ? AND category_id = ? AND channel_id = ?", 3);
        // Only the user can be null here. A null user binds NULL, matches nothing, and the method
        // returns null.
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        query.bindLong(2, categoryId);
        query.bindLong(3, channelId);
        this.database.assertNotSuspendingTransaction();
        LiveDataBean liveDataBean = null;
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int columnIndexKeyId = CursorUtil.getColumnIndexOrThrow(cursor, "key_id");
            int columnIndexUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int columnIndexCategory = CursorUtil.getColumnIndexOrThrow(cursor, "category");
            int columnIndexCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            int columnIndexChannel = CursorUtil.getColumnIndexOrThrow(cursor, "channel");
            int columnIndexChannelId = CursorUtil.getColumnIndexOrThrow(cursor, "channel_id");
            int columnIndexTvId = CursorUtil.getColumnIndexOrThrow(cursor, "tv_id");
            int columnIndexPlayUrl = CursorUtil.getColumnIndexOrThrow(cursor, "play_url");
            int columnIndexLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logo_url");
            int columnIndexEpgName = CursorUtil.getColumnIndexOrThrow(cursor, "epg_name");
            int columnIndexFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            int columnIndexPlaybackStatus = CursorUtil.getColumnIndexOrThrow(cursor, "playback_status");
            // Uses the same single-row mapping as findChannel: null when nothing matches,
            // otherwise the first row only.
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
            // Both resources are released on every path, including when a column lookup throws.
            cursor.close();
            query.release();
        }
        return liveDataBean;
    }
}
