package com.android.live.dao;

import androidx.room.n_2;
import androidx.room.t_2;
import androidx.room.v_2;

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

import n3.g_2;
import n3.h_2;

/**
 * Holds four tables: xc_epg, live_category, live_data and live_record. Each DAO is created at most
 * once per instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MyDB_Impl extends MyDB {
  public volatile LiveCategoryDao _firstDao;

  public volatile LiveDataDao _secondDao;

  public volatile LiveRecordDao _thirdDao;

  @Override
  public h_2 h(androidx.room.f_2 config) {
    // The first hash string passed here is the same value that a() writes into room_master_table.
    // Keep the two in step whenever the schema changes.
    final v_2 _openCallback = new v_2(config, new v_2.b_2(1) {
      @Override
      public void a(g_2 db) {
        // AUTOINCREMENT keeps SQLite from reusing the key_id of a deleted row.
        db.e("CREATE TABLE IF NOT EXISTS `xc_epg` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `start_time` TEXT, `stop_time` TEXT, `channel` TEXT, `title` TEXT, `desc` TEXT)");
        // All four indexed columns accept null. SQLite treats nulls as distinct, so rows with a
        // null in any of them are never rejected as duplicates.
        db.e("CREATE UNIQUE INDEX IF NOT EXISTS `index_xc_epg_user_start_time_stop_time_channel` ON `xc_epg` (`user`, `start_time`, `stop_time`, `channel`)");
        db.e("CREATE TABLE IF NOT EXISTS `live_category` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT, `category_id` TEXT, `category_name` TEXT, `parent_id` INTEGER, `flag` INTEGER NOT NULL)");
        // All three indexed columns here are nullable too, so the uniqueness rule does not catch
        // rows that contain nulls.
        db.e("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_category_user_category_id_category_name` ON `live_category` (`user`, `category_id`, `category_name`)");
        // Only play_url, logo_url and epg_name accept null. Inserting null into any other column
        // fails.
        db.e("CREATE TABLE IF NOT EXISTS `live_data` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `channel` TEXT NOT NULL, `channel_id` INTEGER NOT NULL, `tv_id` INTEGER NOT NULL, `play_url` TEXT, `logo_url` TEXT, `epg_name` TEXT, `flag` INTEGER NOT NULL, `playback_status` INTEGER NOT NULL)");
        // Uniqueness is per user, category_id and channel_id, so the same channel under two
        // categories gives two rows.
        db.e("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_data_user_category_id_channel_id` ON `live_data` (`user`, `category_id`, `channel_id`)");
        // Same unique key as live_data. logo_url is the only nullable column.
        db.e("CREATE TABLE IF NOT EXISTS `live_record` (`key_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `channel_id` INTEGER NOT NULL, `channel` TEXT NOT NULL, `flag` INTEGER NOT NULL, `logo_url` TEXT, `atv_program_id` INTEGER NOT NULL)");
        db.e("CREATE UNIQUE INDEX IF NOT EXISTS `index_live_record_user_category_id_channel_id` ON `live_record` (`user`, `category_id`, `channel_id`)");
        db.e("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps exactly one hash row, even if these statements
        // run again.
        db.e("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e92597637a7dd5a5268ffffec271ba4')");
      }

      @Override
      public void b(g_2 db) {
        // Only the four data tables are dropped. room_master_table stays, which is safe because
        // a() uses IF NOT EXISTS and INSERT OR REPLACE.
        db.e("DROP TABLE IF EXISTS `xc_epg`");
        db.e("DROP TABLE IF EXISTS `live_category`");
        db.e("DROP TABLE IF EXISTS `live_data`");
        db.e("DROP TABLE IF EXISTS `live_record`");
        List<t_2.b_2> callbacks = MyDB_Impl.this.h;
        if (callbacks != null) {
          // The size is read once, so callbacks added during the loop are not visited. A null list
          // skips the loop.
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).b(db);
          }
        }
      }

      @Override
      public void c(g_2 db) {
        List<t_2.b_2> callbacks = MyDB_Impl.this.h;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(g_2 db) {
        // The database is stored in a before u(db) and the callbacks run, so both of those see it
        // set.
        MyDB_Impl.this.a = db;
        MyDB_Impl.this.u(db);
        List<t_2.b_2> callbacks = MyDB_Impl.this.h;
        if (callbacks != null) {
          for (int _i = 0, _size = callbacks.size(); _i < _size; _i++) {
            callbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
      }

      @Override
      public void f(g_2 db) {
        l3.b_2.a(db);
      }

      @Override
      public v_2.c_2 g(g_2 db) {
        // Map capacities 7, 6, 12 and 8 are the column counts of the four tables. In each entry,
        // true appears exactly on NOT NULL columns, and the 1 after it appears only on key_id, the
        // primary key. Keep every entry matching its CREATE statement.
        final HashMap<String, l3.d_2.a_2> _columnsXcEpg = new HashMap<String, l3.d_2.a_2>(7);
        _columnsXcEpg.put("key_id", new l3.d_2.a_2("key_id", "INTEGER", true, 1, null, 1));
        _columnsXcEpg.put("user", new l3.d_2.a_2("user", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("start_time", new l3.d_2.a_2("start_time", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("stop_time", new l3.d_2.a_2("stop_time", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("channel", new l3.d_2.a_2("channel", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("title", new l3.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsXcEpg.put("desc", new l3.d_2.a_2("desc", "TEXT", false, 0, null, 1));
        final HashSet<l3.d_2.c_2> _foreignKeysXcEpg = new HashSet<l3.d_2.c_2>(0);
        final HashSet<l3.d_2.e_2> _indicesXcEpg = new HashSet<l3.d_2.e_2>(1);
        _indicesXcEpg.add(new l3.d_2.e_2("index_xc_epg_user_start_time_stop_time_channel", true, Arrays.asList("user", "start_time", "stop_time", "channel"), Arrays.asList("ASC", "ASC", "ASC", "ASC")));
        final l3.d_2 _infoXcEpg = new l3.d_2("xc_epg", _columnsXcEpg, _foreignKeysXcEpg, _indicesXcEpg);
        final l3.d_2 _existingXcEpg = l3.d_2.a(db, "xc_epg");
        // Returns on the first table that differs. The message names the table, its bean class,
        // and the expected and found layouts.
        if (!_infoXcEpg.equals(_existingXcEpg)) {
          return new v_2.c_2(false, "xc_epg(com.android.live.bean.XcEpgBean).\n"
                  + " Expected:\n" + _infoXcEpg + "\n"
                  + " Found:\n" + _existingXcEpg);
        }
        final HashMap<String, l3.d_2.a_2> _columnsLiveCategory = new HashMap<String, l3.d_2.a_2>(6);
        _columnsLiveCategory.put("key_id", new l3.d_2.a_2("key_id", "INTEGER", true, 1, null, 1));
        _columnsLiveCategory.put("user", new l3.d_2.a_2("user", "TEXT", false, 0, null, 1));
        _columnsLiveCategory.put("category_id", new l3.d_2.a_2("category_id", "TEXT", false, 0, null, 1));
        _columnsLiveCategory.put("category_name", new l3.d_2.a_2("category_name", "TEXT", false, 0, null, 1));
        _columnsLiveCategory.put("parent_id", new l3.d_2.a_2("parent_id", "INTEGER", false, 0, null, 1));
        _columnsLiveCategory.put("flag", new l3.d_2.a_2("flag", "INTEGER", true, 0, null, 1));
        final HashSet<l3.d_2.c_2> _foreignKeysLiveCategory = new HashSet<l3.d_2.c_2>(0);
        final HashSet<l3.d_2.e_2> _indicesLiveCategory = new HashSet<l3.d_2.e_2>(1);
        _indicesLiveCategory.add(new l3.d_2.e_2("index_live_category_user_category_id_category_name", true, Arrays.asList("user", "category_id", "category_name"), Arrays.asList("ASC", "ASC", "ASC")));
        final l3.d_2 _infoLiveCategory = new l3.d_2("live_category", _columnsLiveCategory, _foreignKeysLiveCategory, _indicesLiveCategory);
        final l3.d_2 _existingLiveCategory = l3.d_2.a(db, "live_category");
        if (!_infoLiveCategory.equals(_existingLiveCategory)) {
          return new v_2.c_2(false, "live_category(com.android.live.bean.LiveCategoryBean).\n"
                  + " Expected:\n" + _infoLiveCategory + "\n"
                  + " Found:\n" + _existingLiveCategory);
        }
        final HashMap<String, l3.d_2.a_2> _columnsLiveData = new HashMap<String, l3.d_2.a_2>(12);
        _columnsLiveData.put("key_id", new l3.d_2.a_2("key_id", "INTEGER", true, 1, null, 1));
        _columnsLiveData.put("user", new l3.d_2.a_2("user", "TEXT", true, 0, null, 1));
        _columnsLiveData.put("category", new l3.d_2.a_2("category", "TEXT", true, 0, null, 1));
        _columnsLiveData.put("category_id", new l3.d_2.a_2("category_id", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("channel", new l3.d_2.a_2("channel", "TEXT", true, 0, null, 1));
        _columnsLiveData.put("channel_id", new l3.d_2.a_2("channel_id", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("tv_id", new l3.d_2.a_2("tv_id", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("play_url", new l3.d_2.a_2("play_url", "TEXT", false, 0, null, 1));
        _columnsLiveData.put("logo_url", new l3.d_2.a_2("logo_url", "TEXT", false, 0, null, 1));
        _columnsLiveData.put("epg_name", new l3.d_2.a_2("epg_name", "TEXT", false, 0, null, 1));
        _columnsLiveData.put("flag", new l3.d_2.a_2("flag", "INTEGER", true, 0, null, 1));
        _columnsLiveData.put("playback_status", new l3.d_2.a_2("playback_status", "INTEGER", true, 0, null, 1));
        final HashSet<l3.d_2.c_2> _foreignKeysLiveData = new HashSet<l3.d_2.c_2>(0);
        final HashSet<l3.d_2.e_2> _indicesLiveData = new HashSet<l3.d_2.e_2>(1);
        _indicesLiveData.add(new l3.d_2.e_2("index_live_data_user_category_id_channel_id", true, Arrays.asList("user", "category_id", "channel_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final l3.d_2 _infoLiveData = new l3.d_2("live_data", _columnsLiveData, _foreignKeysLiveData, _indicesLiveData);
        final l3.d_2 _existingLiveData = l3.d_2.a(db, "live_data");
        if (!_infoLiveData.equals(_existingLiveData)) {
          return new v_2.c_2(false, "live_data(com.android.live.bean.LiveDataBean).\n"
                  + " Expected:\n" + _infoLiveData + "\n"
                  + " Found:\n" + _existingLiveData);
        }
        final HashMap<String, l3.d_2.a_2> _columnsLiveRecord = new HashMap<String, l3.d_2.a_2>(8);
        _columnsLiveRecord.put("key_id", new l3.d_2.a_2("key_id", "INTEGER", true, 1, null, 1));
        _columnsLiveRecord.put("user", new l3.d_2.a_2("user", "TEXT", true, 0, null, 1));
        _columnsLiveRecord.put("category_id", new l3.d_2.a_2("category_id", "INTEGER", true, 0, null, 1));
        _columnsLiveRecord.put("channel_id", new l3.d_2.a_2("channel_id", "INTEGER", true, 0, null, 1));
        _columnsLiveRecord.put("channel", new l3.d_2.a_2("channel", "TEXT", true, 0, null, 1));
        _columnsLiveRecord.put("flag", new l3.d_2.a_2("flag", "INTEGER", true, 0, null, 1));
        _columnsLiveRecord.put("logo_url", new l3.d_2.a_2("logo_url", "TEXT", false, 0, null, 1));
        _columnsLiveRecord.put("atv_program_id", new l3.d_2.a_2("atv_program_id", "INTEGER", true, 0, null, 1));
        final HashSet<l3.d_2.c_2> _foreignKeysLiveRecord = new HashSet<l3.d_2.c_2>(0);
        final HashSet<l3.d_2.e_2> _indicesLiveRecord = new HashSet<l3.d_2.e_2>(1);
        _indicesLiveRecord.add(new l3.d_2.e_2("index_live_record_user_category_id_channel_id", true, Arrays.asList("user", "category_id", "channel_id"), Arrays.asList("ASC", "ASC", "ASC")));
        final l3.d_2 _infoLiveRecord = new l3.d_2("live_record", _columnsLiveRecord, _foreignKeysLiveRecord, _indicesLiveRecord);
        final l3.d_2 _existingLiveRecord = l3.d_2.a(db, "live_record");
        if (!_infoLiveRecord.equals(_existingLiveRecord)) {
          return new v_2.c_2(false, "live_record(com.android.live.bean.LiveRecordBean).\n"
                  + " Expected:\n" + _infoLiveRecord + "\n"
                  + " Found:\n" + _existingLiveRecord);
        }
        // Success is reported only after all four tables match.
        return new v_2.c_2(true, null);
      }
    }, "1e92597637a7dd5a5268ffffec271ba4", "6b0234507d2277f36edbff09208b1729");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).c(config.b).b(_openCallback).a();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public n_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Four tables are listed, with no shadow tables or views. A new table has to be added here as
    // well as in a() and g().
    return new n_2(this, _shadowTablesMap, _viewTables, "xc_epg","live_category","live_data","live_record");
  }

  @Override
  public List<k3.a_2> j(Map<Class<Object>, Object> autoMigrationSpecs) {
    // No auto-migrations are declared. This list and the spec set returned by o() are always
    // empty.
    final List<k3.a_2> _autoMigrations = new ArrayList<k3.a_2>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<Object>> o() {
    final HashSet<Class<Object>> _autoMigrationSpecs = new HashSet<Class<Object>>();
    return _autoMigrationSpecs;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> p() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO implementation supplies its own converter list. ConverterProvider is registered
    // even though MyDB has no getter for it.
    _typeConvertersMap.put(ConverterProvider.class, ConverterProviderImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveCategoryDao.class, LiveCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveDataDao.class, LiveDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(LiveRecordDao.class, LiveRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public LiveCategoryDao getFirstDao() {
    // Double-checked lazy creation. The volatile field lets the unlocked read see a fully built
    // DAO, and the second check under the lock stops two threads from each creating one.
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
  public LiveDataDao getSecondDao() {
    // Same double-checked pattern as getFirstDao.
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
  public LiveRecordDao getThirdDao() {
    // Same double-checked pattern as getFirstDao.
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
}
