/*
 * Implements MyDB on top of Room. createOpenHelper supplies the delegate that creates, drops,
 * opens and validates the four tables xc_epg, live_category, live_data and live_record.
 * createInvalidationTracker registers those same tables. RoomDatabase calls both while the builder
 * initialises the database, and the open helper then drives the delegate as the file is created,
 * migrated or opened. The only state added here is the three cached DAOs, each built on first use
 * and bound to this database.
 */
package com.android.live.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.live.db.ConverterProvider;
import app.live.db.ConverterProviderImpl;
import app.live.db.LiveCategoryDao;
import app.live.db.LiveCategoryDaoImpl;
import app.live.db.LiveDataDao;
import app.live.db.LiveDataDaoImpl;
import app.live.db.LiveRecordDao;
import app.live.db.LiveRecordDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's builder finds this class by appending _Impl to the name of MyDB, which is how
 * MyDB.getInstance gets a concrete object from an abstract class. Renaming either class breaks
 * that lookup.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDB_Impl extends MyDB {
  // Cached LiveCategoryDao. It is volatile so the unlocked read in getLiveCategoryDao only sees a
  // DAO after it is fully constructed.
  public volatile LiveCategoryDao _firstDao;

  // Cached LiveDataDao, published the same way through getLiveDataDao.
  public volatile LiveDataDao _secondDao;

  // Cached LiveRecordDao, published the same way through getLiveRecordDao.
  public volatile LiveRecordDao _thirdDao;

  // Builds the SupportSQLiteOpenHelper that Room uses for its connections. It is a RoomOpenHelper
  // wrapping the delegate below at schema version 1, given the current identity hash and a legacy
  // hash that RoomOpenHelper also accepts when it checks an existing file.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first hash string passed here is the same value that createAllTables writes into room_master_table.
    // Keep the two in step whenever the schema changes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Each table gets an AUTOINCREMENT key_id primary key and then a unique index over the
        // columns that identify a row for one user. For example, inserting a second live_data row
        // with the same user, category_id and channel_id violates the index, and the insert
        // conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `xc_epg` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `start_time` TEXT, `stop_time` TEXT, `channel` TEXT, `title` TEXT, `desc` TEXT)");
        // user is nullable in xc_epg and live_category, and SQLite treats NULLs as distinct in a
        // unique index. Rows whose user is NULL therefore never collide with each other in these
        // indexes.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_xc_epg_user_start_time_stop_time_channel` ON `xc_epg` (`user`, `start_time`, `stop_time`, `channel`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `live_category` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `category_id` TEXT, `category_name` TEXT, `parent_id` INTEGER, `flag` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_category_user_category_id_category_name` ON `live_category` (`user`, `category_id`, `category_name`)");
        // category_id is INTEGER NOT NULL here and in live_record, while live_category stores it
        // as nullable TEXT. Every NOT NULL column here must stay in step with the notNull flags in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `live_data` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `channel` TEXT NOT NULL, `channel_id` INTEGER NOT NULL, `tv_id` INTEGER NOT NULL, `play_url` TEXT, `logo_url` TEXT, `epg_name` TEXT, `flag` INTEGER NOT NULL, `playback_status` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_data_user_category_id_channel_id` ON `live_data` (`user`, `category_id`, `channel_id`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `live_record` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `channel` TEXT NOT NULL, `flag` INTEGER NOT NULL, `logo_url` TEXT, `atv_program_id` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_record_user_category_id_channel_id` ON `live_record` (`user`, `category_id`, `channel_id`)");
        // room_master_table records the identity hash so a later open can tell whether the file
        // matches this schema. The fixed id means INSERT OR REPLACE keeps a single row instead of
        // adding one on each call.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e92597637a7dd5a5268ffffec271ba4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the four data tables are dropped. room_master_table stays, which is safe because
        // createAllTables uses IF NOT EXISTS and INSERT OR REPLACE.
        db.execSQL("DROP TABLE IF EXISTS `xc_epg`");
        db.execSQL("DROP TABLE IF EXISTS `live_category`");
        db.execSQL("DROP TABLE IF EXISTS `live_data`");
        db.execSQL("DROP TABLE IF EXISTS `live_record`");
        // After the drops, each registered callback receives onDestructiveMigration with the
        // emptied database. The null check lets a database built without callbacks skip the loop.
        List<? extends RoomDatabase.Callback> callbacks = MyDB_Impl.this.mCallbacks;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs once when the file is first created, after RoomOpenHelper has called createAllTables,
      // and forwards the event to each registered callback.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        List<? extends RoomDatabase.Callback> callbacks = MyDB_Impl.this.mCallbacks;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored in mDatabase before internalInitInvalidationTracker and the callbacks run, so both of those see it
        // set.
        MyDB_Impl.this.mDatabase = db;
        // The invalidation tracker is initialised on this connection before the callbacks run, so
        // it is ready by the time any callback or DAO touches the tables.
        MyDB_Impl.this.internalInitInvalidationTracker(db);
        List<? extends RoomDatabase.Callback> callbacks = MyDB_Impl.this.mCallbacks;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Runs before a migration and removes Room's FTS content-sync triggers so migration SQL can
      // change tables freely. None of the four tables is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Checks the four tables in turn. For each one it builds the expected TableInfo: columns
      // with type, not-null flag and primary-key position, no foreign keys, and one unique index
      // with every column ascending. It then reads the actual layout and returns an invalid result
      // at the first mismatch, so tables after a failing one are not checked. A valid result comes
      // only when all four match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Initial map capacities match the column counts: 7 for xc_epg, 6 for live_category, 12
        // for live_data and 8 for live_record.
        final HashMap<String, TableInfo.Column> _columnsXcEpg = new HashMap<String, TableInfo.Column>(7);
        // The first five arguments are name, SQL type, notNull, primary-key position and default
        // value. key_id is the only column at position 1; every other column uses 0, meaning it is
        // not part of the key.
        _columnsXcEpg.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, 1));
        _columnsXcEpg.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("stop_time", new TableInfo.Column("stop_time", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("channel", new TableInfo.Column("channel", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysXcEpg = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesXcEpg = new HashSet<TableInfo.Index>(1);
        _indicesXcEpg.add(new TableInfo.Index("index_xc_epg_user_start_time_stop_time_channel", true, Arrays.asList("user", "start_time", "stop_time", "channel"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final TableInfo _infoXcEpg = new TableInfo("xc_epg", _columnsXcEpg, _foreignKeysXcEpg, _indicesXcEpg);
        // TableInfo.read inspects the table as it exists in the file. A missing table reads back
        // with no columns, which fails the equals check.
        final TableInfo _existingXcEpg = TableInfo.read(db, "xc_epg");
        if (!_infoXcEpg.equals(_existingXcEpg)) {
          // The message names the table and its entity class, then prints the expected and found
          // layouts. RoomOpenHelper raises an exception carrying this text instead of opening a
          // mismatched file.
          return new RoomOpenHelper.ValidationResult(false, "xc_epg(com.android.live.bean.XcEpgBean).\n"
                  + " Expected:\n" + _infoXcEpg + "\n"
                  + " Found:\n" + _existingXcEpg);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveCategory = new HashMap<String, TableInfo.Column>(6);
        _columnsLiveCategory.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, 1));
        _columnsLiveCategory.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, 1));
        _columnsLiveCategory.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, 1));
        _columnsLiveCategory.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, 1));
        _columnsLiveCategory.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, 1));
        _columnsLiveCategory.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveCategory = new HashSet<TableInfo.Index>(1);
        _indicesLiveCategory.add(new TableInfo.Index("index_live_category_user_category_id_category_name", true, Arrays.asList("user", "category_id", "category_name"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoLiveCategory = new TableInfo("live_category", _columnsLiveCategory, _foreignKeysLiveCategory, _indicesLiveCategory);
        final TableInfo _existingLiveCategory = TableInfo.read(db, "live_category");
        if (!_infoLiveCategory.equals(_existingLiveCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "live_category(com.android.live.bean.LiveCategoryBean).\n"
                  + " Expected:\n" + _infoLiveCategory + "\n"
                  + " Found:\n" + _existingLiveCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveData = new HashMap<String, TableInfo.Column>(12);
        _columnsLiveData.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, 1));
        // Unlike in xc_epg and live_category, user is notNull here, matching the NOT NULL clause
        // in createAllTables. If the two disagree, a freshly created file fails its own
        // validation.
        _columnsLiveData.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
        _columnsLiveData.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, 1));
        _columnsLiveData.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, 1));
        _columnsLiveData.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("tv_id", new TableInfo.Column("tv_id", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("play_url", new TableInfo.Column("play_url", "TEXT", false, 0, null, 1));
        _columnsLiveData.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
        _columnsLiveData.put("epg_name", new TableInfo.Column("epg_name", "TEXT", false, 0, null, 1));
        _columnsLiveData.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("playback_status", new TableInfo.Column("playback_status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveData = new HashSet<TableInfo.Index>(1);
        _indicesLiveData.add(new TableInfo.Index("index_live_data_user_category_id_channel_id", true, Arrays.asList("user", "category_id", "channel_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoLiveData = new TableInfo("live_data", _columnsLiveData, _foreignKeysLiveData, _indicesLiveData);
        final TableInfo _existingLiveData = TableInfo.read(db, "live_data");
        if (!_infoLiveData.equals(_existingLiveData)) {
          return new RoomOpenHelper.ValidationResult(false, "live_data(com.android.live.bean.LiveDataBean).\n"
                  + " Expected:\n" + _infoLiveData + "\n"
                  + " Found:\n" + _existingLiveData);
        }
        final HashMap<String, TableInfo.Column> _columnsLiveRecord = new HashMap<String, TableInfo.Column>(8);
        _columnsLiveRecord.put("key_id", new TableInfo.Column("key_id", "INTEGER", true, 1, null, 1));
        _columnsLiveRecord.put("user", new TableInfo.Column("user", "TEXT", true, 0, null, 1));
        _columnsLiveRecord.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, 1));
        _columnsLiveRecord.put("channel_id", new TableInfo.Column("channel_id", "INTEGER", true, 0, null, 1));
        _columnsLiveRecord.put("channel", new TableInfo.Column("channel", "TEXT", true, 0, null, 1));
        _columnsLiveRecord.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, 1));
        _columnsLiveRecord.put("logo_url", new TableInfo.Column("logo_url", "TEXT", false, 0, null, 1));
        _columnsLiveRecord.put("atv_program_id", new TableInfo.Column("atv_program_id", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLiveRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLiveRecord = new HashSet<TableInfo.Index>(1);
        _indicesLiveRecord.add(new TableInfo.Index("index_live_record_user_category_id_channel_id", true, Arrays.asList("user", "category_id", "channel_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoLiveRecord = new TableInfo("live_record", _columnsLiveRecord, _foreignKeysLiveRecord, _indicesLiveRecord);
        final TableInfo _existingLiveRecord = TableInfo.read(db, "live_record");
        if (!_infoLiveRecord.equals(_existingLiveRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "live_record(com.android.live.bean.LiveRecordBean).\n"
                  + " Expected:\n" + _infoLiveRecord + "\n"
                  + " Found:\n" + _existingLiveRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1e92597637a7dd5a5268ffffec271ba4", "6b0234507d2277f36edbff09208b1729");
    // config.name is the file name given to Room.databaseBuilder in MyDB, and
    // config.sqliteOpenHelperFactory supplies the SQLite implementation. The RoomOpenHelper is
    // installed as that helper's callback, so the delegate methods above run on create, upgrade
    // and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // The tracker watches the listed tables so Room can notify observers after writes to them. The
  // names here must match the CREATE TABLE statements exactly.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Four tables are listed, with no shadow tables or views. A new table has to be added here as
    // well as in createAllTables and onValidateSchema.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "xc_epg","live_category","live_data","live_record");
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations are declared. This list and the spec set returned by getRequiredAutoMigrationSpecs are always
    // empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  // Maps ConverterProvider and each DAO interface to the converter classes its implementation
  // needs. Room compares these with the converter instances added on the builder, and the builder
  // in MyDB adds none.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ConverterProvider.class, ConverterProviderImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveCategoryDao.class, LiveCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveDataDao.class, LiveDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveRecordDao.class, LiveRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked lazy creation. The first, unlocked check returns the cached DAO without taking
  // the lock. The check inside synchronized(this) stops two threads that both saw null from each
  // building a LiveCategoryDaoImpl. All three getters lock on this same instance, so creating one
  // DAO briefly blocks creating another.
  @Override
  public LiveCategoryDao getLiveCategoryDao() {
    if (_firstDao != null) {
      return _firstDao;
    } else {
      synchronized(this) {
        if(_firstDao == null) {
          _firstDao = new LiveCategoryDaoImpl(this);
        }
        return _firstDao;
      }
    }
  }

  @Override
  public LiveDataDao getLiveDataDao() {
    // Same double-checked pattern as getLiveCategoryDao.
    if (_secondDao != null) {
      return _secondDao;
    } else {
      synchronized(this) {
        if(_secondDao == null) {
          _secondDao = new LiveDataDaoImpl(this);
        }
        return _secondDao;
      }
    }
  }

  @Override
  public LiveRecordDao getLiveRecordDao() {
    // Same double-checked pattern as getLiveCategoryDao.
    if (_thirdDao != null) {
      return _thirdDao;
    } else {
      synchronized(this) {
        if(_thirdDao == null) {
          _thirdDao = new LiveRecordDaoImpl(this);
        }
        return _thirdDao;
      }
    }
  }

  // Empties all four tables in one transaction, so a failing DELETE leaves every table as it was.
  // The tables, indexes and the room_master_table row remain.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // DELETE does not reset the AUTOINCREMENT counters kept in sqlite_sequence. If the last
      // xc_epg key_id was 120, the next insert after clearing gets 121, not 1.
      _db.execSQL("DELETE FROM `xc_epg`");
      _db.execSQL("DELETE FROM `live_category`");
      _db.execSQL("DELETE FROM `live_data`");
      _db.execSQL("DELETE FROM `live_record`");
      // Reached only when all four DELETEs succeed. endTransaction in the finally block then
      // commits, and rolls back in every other case.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }
}
