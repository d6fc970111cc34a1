/*
 * Implements access to the live_category table on a RoomDatabase. Rows are written in bulk through
 * an insert-or-replace adapter, the per-user delete and flag update run through reusable compiled
 * statements, and a per-user read maps rows back into LiveCategoryBean objects in ascending key
 * order. The constructor builds every statement once, and all of them share one database handle.
 * Each write runs in its own transaction that begins and ends on that handle. Each method first
 * asserts that it is not inside a suspending transaction, so all of them are blocking calls.
 */
package app.live.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.live.bean.LiveCategoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class LiveCategoryDaoImpl implements LiveCategoryDao {
    /**
     * The one handle that every statement is compiled against and that opens and closes each
     * transaction.
     */
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteByUserStatement;
    /**
     * Writes whole beans with INSERT OR REPLACE, so a row that clashes with an existing row on a
     * unique column replaces that row instead of failing.
     */
    public final androidx.room.EntityInsertionAdapter<LiveCategoryBean> insertAdapter;
    public final SharedSQLiteStatement setFlagOffStatement;
    public final SharedSQLiteStatement setFlagOnStatement;
    public final SharedSQLiteStatement updateUserStatement;

    public LiveCategoryDaoImpl(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter<LiveCategoryBean>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a key id of 0 into NULL so the database assigns a new key. A
                // key id of 7 stays 7 and, if a row with that key exists, replaces it.
                return "INSERT OR REPLACE INTO `live_category` (`key_id`,`user`,`category_id`,`category_name`,`parent_id`,`flag`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LiveCategoryBean liveCategoryBean) {
                // Bound positions 1 through 6 follow the column list in the query. Changing the
                // order on one side only would put values into the wrong columns.
                statement.bindLong(1, liveCategoryBean.getKeyId());
                // Each nullable string needs an explicit bindNull branch because bindString does
                // not take null.
                if (liveCategoryBean.getUser() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, liveCategoryBean.getUser());
                }
                if (liveCategoryBean.getCategoryId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, liveCategoryBean.getCategoryId());
                }
                if (liveCategoryBean.getCategoryName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, liveCategoryBean.getCategoryName());
                }
                if (liveCategoryBean.getParentId() == null) {
                    statement.bindNull(5);
                } else {
                    // parent_id is nullable: a null Integer is stored as NULL rather than as 0.
                    statement.bindLong(5, liveCategoryBean.getParentId().intValue());
                }
                statement.bindLong(6, liveCategoryBean.getFlag());
            }
        };
        // Compiled once and reused. acquire hands the statement out and release must return it,
        // which each method below does in a finally block.
        this.setFlagOnStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE live_category SET flag = 1 WHERE user = ? AND category_name = ?";
            }
        };
        this.setFlagOffStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE live_category SET flag = 0 WHERE user = ? AND category_name = ?";
            }
        };
        this.updateUserStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE live_category SET user = ? WHERE user = ?";
            }
        };
        this.deleteByUserStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM live_category WHERE user = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts every bean in one transaction, so either all rows are written or, if any insert
     * throws, none are. An empty list still opens and commits a transaction that writes nothing.
     */
    @Override
    public void replaceAll(List<? extends LiveCategoryBean> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(list);
            // Marks the transaction for commit only after every insert has returned. If this line
            // is not reached, endTransaction in the finally block rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every category row of the given user. A null user binds NULL, and because user =
     * NULL is never true in SQL, nothing is deleted.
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
        // The outer finally returns the shared statement even when the delete or the transaction
        // throws, so the next caller can reuse it.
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
     * Sets flag to 1 on the rows that match both the user and the category name. There is no
     * bindNull branch here, so both arguments are bound as non-null strings.
     */
    @Override
    public void setFlagOn(String user, String categoryName) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.setFlagOnStatement.acquire();
        statement.bindString(1, user);
        statement.bindString(2, categoryName);
        try {
            this.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
            }
        } finally {
            this.setFlagOnStatement.release(statement);
        }
    }

    /**
     * Reads all category rows of one user in ascending key order. An unknown or null user gives an
     * empty list, never null.
     */
    @Override
    public List<LiveCategoryBean> getByUser(String user) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM live_category WHERE user = ? ORDER BY key_id ASC", 1);
        if (user == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, user);
        }
        this.database.assertNotSuspendingTransaction();
        // false returns the cursor as is rather than a copy, and null passes no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        List<LiveCategoryBean> result;
        try {
            // Column positions are looked up by name once, before the loop. A missing column
            // throws instead of reading the wrong field.
            int columnIndexKeyId = CursorUtil.getColumnIndexOrThrow(cursor, "key_id");
            int columnIndexUser = CursorUtil.getColumnIndexOrThrow(cursor, "user");
            int columnIndexCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            int columnIndexCategoryName = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
            int columnIndexParentId = CursorUtil.getColumnIndexOrThrow(cursor, "parent_id");
            int columnIndexFlag = CursorUtil.getColumnIndexOrThrow(cursor, "flag");
            // Sizing the list from the row count means it does not need to grow while it is
            // filled.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String tmpUser = cursor.isNull(columnIndexUser) ? null : cursor.getString(columnIndexUser);
                String tmpCategoryId = cursor.isNull(columnIndexCategoryId) ? null : cursor.getString(columnIndexCategoryId);
                String tmpCategoryName = cursor.isNull(columnIndexCategoryName) ? null : cursor.getString(columnIndexCategoryName);
                // parent_id is checked with isNull first because getInt would turn NULL into 0.
                Integer tmpParentId = cursor.isNull(columnIndexParentId) ? null : Integer.valueOf(cursor.getInt(columnIndexParentId));
                LiveCategoryBean liveCategoryBean = new LiveCategoryBean(tmpUser, tmpCategoryId, tmpCategoryName, tmpParentId);
                // Key and flag are set after construction because the constructor takes only the
                // four data fields.
                liveCategoryBean.setKeyId(cursor.getInt(columnIndexKeyId));
                liveCategoryBean.setFlag(cursor.getInt(columnIndexFlag));
                result.add(liveCategoryBean);
            }
        } finally {
            // Closes the cursor and returns the pooled query even when mapping throws. The query
            // must not be used after release.
            cursor.close();
            query.release();
        }
        return result;
    }
}
