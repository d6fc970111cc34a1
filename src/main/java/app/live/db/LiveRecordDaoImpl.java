/*
 * Implements access to the live_record table on a RoomDatabase. Single records are written through
 * an insert-or-replace adapter inside a transaction. A per-user read returns only rows with flag
 * 1, highest key first. Unlike the two other DAO classes here, the read passes key and flag
 * straight to the LiveRecordBean constructor. The constructor also prepares reusable statements
 * for a program-id update and for per-user updates and deletes, all on the one shared database
 * handle.
 */
package app.live.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.live.bean.LiveRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class LiveRecordDaoImpl implements LiveRecordDao {
    /**
     * Handle shared by every statement in this class and used for each transaction and query.
     */
    public final RoomDatabase database;
    public final androidx.room.EntityInsertionAdapter<LiveRecordBean> insertAdapter;
    public final SharedSQLiteStatement updateAtvProgramIdStatement;
    public final SharedSQLiteStatement updateUserStatement;
    public final SharedSQLiteStatement deleteByUserStatement;

    public LiveRecordDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // Writes a whole record with INSERT OR REPLACE, so a clash on a unique column overwrites
        // the existing row.
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<LiveRecordBean>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a key id of 0 into NULL so a new key is assigned. A key of 4
                // stays 4 and replaces the row that has that key.
                return "INSERT OR REPLACE INTO `live_record` (`key_id`,`user`,`category_id`,`channel_id`,`channel`,`flag`,`logo_url`,`atv_program_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LiveRecordBean value) {
                // Positions 1 through 8 follow the column list of the query. Both sides have to
                // change together.
                statement.bindLong(1, value.getKeyId());
                if (value.getUser() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getUser());
                }
                // category_id, channel_id, flag and atv_program_id are bound as numbers without a
                // null branch, so each row always stores a value for them.
                statement.bindLong(3, value.getCategoryId());
                statement.bindLong(4, value.getChannelId());
                if (value.getChannel() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getChannel());
                }
                statement.bindLong(6, value.getFlag());
                if (value.getLogoUrl() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLogoUrl());
                }
                statement.bindLong(8, value.getAtvProgramId());
            }
        };
        // Placeholders in order: the new program id, then user, category id and channel id.
        // Together these select which rows get the new value.
        this.updateAtvProgramIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE live_record SET atv_program_id = ? WHERE user = ? AND category_id = ? AND channel_id = ?";
            }
        };
        this.updateUserStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE live_record SET user = ? WHERE user = ?";
            }
        };
        this.deleteByUserStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_record WHERE user = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns only the user's rows with flag 1, highest key first. For example, keys 3, 9 and 5
     * come back as 9, 5, 3.
     */
    @Override
    public List<LiveRecordBean> getByUser(String user) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM live_record WHERE user = ? AND flag = 1 ORDER BY key_id DESC", 1);
        // A null user binds NULL, which matches no row in SQL, so the result is an empty list.
        if (user == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, user);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int columnIndexKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "key_id");
            int columnIndexUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
            int columnIndexCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            int columnIndexChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
            int columnIndexChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            int columnIndexFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
            int columnIndexLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
            int columnIndexAtvProgramId = CursorUtil.getColumnIndexOrThrow(_cursor, "atv_program_id");
            // Presized to the row count so filling the list does not force it to grow.
            List<LiveRecordBean> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _tmpKeyId = _cursor.getInt(columnIndexKeyId);
                String _tmpUser = _cursor.isNull(columnIndexUser) ? null : _cursor.getString(columnIndexUser);
                int _tmpCategoryId = _cursor.getInt(columnIndexCategoryId);
                int _tmpChannelId = _cursor.getInt(columnIndexChannelId);
                String _tmpChannel = _cursor.isNull(columnIndexChannel) ? null : _cursor.getString(columnIndexChannel);
                int _tmpFlag = _cursor.getInt(columnIndexFlag);
                String _tmpLogoUrl = _cursor.isNull(columnIndexLogoUrl) ? null : _cursor.getString(columnIndexLogoUrl);
                // atv_program_id is read with getLong, so values outside the int range survive the
                // round trip.
                long _tmpAtvProgramId = _cursor.getLong(columnIndexAtvProgramId);
                // All eight columns, key and flag included, go into the constructor, so nothing is
                // set afterwards.
                _result.add(new LiveRecordBean(_tmpKeyId, _tmpUser, _tmpCategoryId, _tmpChannelId, _tmpChannel, _tmpFlag, _tmpLogoUrl, _tmpAtvProgramId));
            }
            // Returning inside try still runs the finally block, so the cursor and query are freed
            // after the list is built.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes one record in its own transaction. A key id of 0 gets a new key, and a nonzero key
     * replaces the row with that key.
     */
    @Override
    public void insert(LiveRecordBean record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
