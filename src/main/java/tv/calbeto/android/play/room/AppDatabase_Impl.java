/*
 * Implements AppDatabase for Room by building the SQLite open helper, the invalidation tracker and
 * the two DAOs. On first creation the open-helper delegate runs createAllTables. On every open,
 * onValidateSchema compares the live tables with the expected columns, and any mismatch returns a
 * failed result listing the expected and found schemas. The tracker watches the same two tables so
 * that writes through the DAOs can notify observers. Each DAO is created on first request and then
 * reused, guarded by locking on this instance.
 */
package tv.calbeto.android.play.room;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import android.content.Context;

import androidx.room.InvalidationTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import tv.calbeto.android.play.room.media.RoomMediaResultDao;
import tv.calbeto.android.play.room.media.RoomMediaResultDao_Impl;
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao;
import tv.calbeto.android.play.room.texttrack.RoomTextTrackDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Null until the first roomMediaResultDao call; volatile so a thread that reads it without the
  // lock sees a fully constructed DAO.
  private volatile RoomMediaResultDao _roomMediaResultDao;

  private volatile RoomTextTrackDao _roomTextTrackDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version; the two hash strings after the delegate are the identity and legacy
    // hashes RoomOpenHelper compares with the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // keyWord is the primary key, so each keyword holds at most one cached response; timestamp
        // must be set while response may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `media_result_table_name` (`keyWord` TEXT NOT NULL, `response` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`keyWord`))");
        // Text tracks are also keyed by keyWord alone, so a second row with the same keyword
        // conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `texttrack_table_name` (`keyWord` TEXT NOT NULL, `language` TEXT, `ID` INTEGER NOT NULL, `data` TEXT, `hash` TEXT, `title` TEXT, `role` TEXT, `assetRoot` TEXT, `format` TEXT, PRIMARY KEY(`keyWord`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The schema hash lives in the single row with id 42; INSERT OR REPLACE keeps it to
        // exactly one row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '811ef91e60dd2fb58b2de3274957ca72')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two data tables are dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `media_result_table_name`");
        _db.execSQL("DROP TABLE IF EXISTS `texttrack_table_name`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored before the tracker setup and the registered callbacks run,
        // so both can use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration changes tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Column arguments are name, SQL type, not-null flag, primary-key position (1 for keyWord,
        // 0 otherwise), default value and created-from.
        final HashMap<String, TableInfo.Column> _columnsMediaResultTableName = new HashMap<String, TableInfo.Column>(3);
        _columnsMediaResultTableName.put("keyWord", new TableInfo.Column("keyWord", "TEXT", true, 1, null, 1));
        _columnsMediaResultTableName.put("response", new TableInfo.Column("response", "TEXT", false, 0, null, 1));
        _columnsMediaResultTableName.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaResultTableName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaResultTableName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaResultTableName = new TableInfo("media_result_table_name", _columnsMediaResultTableName, _foreignKeysMediaResultTableName, _indicesMediaResultTableName);
        // Reads the live columns, foreign keys and indices so they can be compared with the
        // expected description.
        final TableInfo _existingMediaResultTableName = TableInfo.read(_db, "media_result_table_name");
        // Any difference, for example response declared NOT NULL in the live table, fails
        // validation before the second table is checked.
        if (!_infoMediaResultTableName.equals(_existingMediaResultTableName)) {
          return new RoomOpenHelper.ValidationResult(false, "media_result_table_name(tv.calbeto.android.play.room.media.RoomMediaResultEntity).\n"
                  + " Expected:\n" + _infoMediaResultTableName + "\n"
                  + " Found:\n" + _existingMediaResultTableName);
        }
        final HashMap<String, TableInfo.Column> _columnsTextTrackTableName = new HashMap<String, TableInfo.Column>(9);
        _columnsTextTrackTableName.put("keyWord", new TableInfo.Column("keyWord", "TEXT", true, 1, null, 1));
        _columnsTextTrackTableName.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        // ID is the only column besides keyWord declared NOT NULL.
        _columnsTextTrackTableName.put("ID", new TableInfo.Column("ID", "INTEGER", true, 0, null, 1));
        _columnsTextTrackTableName.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        _columnsTextTrackTableName.put("hash", new TableInfo.Column("hash", "TEXT", false, 0, null, 1));
        _columnsTextTrackTableName.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsTextTrackTableName.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, 1));
        _columnsTextTrackTableName.put("assetRoot", new TableInfo.Column("assetRoot", "TEXT", false, 0, null, 1));
        _columnsTextTrackTableName.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextTrackTableName = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextTrackTableName = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextTrackTableName = new TableInfo("texttrack_table_name", _columnsTextTrackTableName, _foreignKeysTextTrackTableName, _indicesTextTrackTableName);
        final TableInfo _existingTextTrackTableName = TableInfo.read(_db, "texttrack_table_name");
        if (!_infoTextTrackTableName.equals(_existingTextTrackTableName)) {
          return new RoomOpenHelper.ValidationResult(false, "texttrack_table_name(tv.calbeto.android.play.room.texttrack.TextTrackEntity).\n"
                  + " Expected:\n" + _infoTextTrackTableName + "\n"
                  + " Found:\n" + _existingTextTrackTableName);
        }
        // Both tables matched, so opening continues.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "811ef91e60dd2fb58b2de3274957ca72", "c97233eb84d0b928c33f085cfbfa7526");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context stops here with IllegalArgumentException before the helper factory is called.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The factory from DatabaseConfiguration builds the helper, so the SQLite implementation is
    // chosen by the caller's configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps stay empty and only the two data tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "media_result_table_name","texttrack_table_name");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls from the main thread, since the deletes, checkpoint and VACUUM below all touch
    // the disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so if the second throws, the first is rolled back too.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `media_result_table_name`");
      _db.execSQL("DELETE FROM `texttrack_table_name`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even on failure; the full WAL checkpoint then copies pending
      // pages into the main file, and VACUUM runs only when no outer transaction is still open,
      // because SQLite refuses VACUUM inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type-converter classes its implementation needs, so Room can
    // check that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RoomMediaResultDao.class, RoomMediaResultDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoomTextTrackDao.class, RoomTextTrackDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so this set and the migration list below are both empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public RoomMediaResultDao roomMediaResultDao() {
    // Fast path without locking; the second null check inside the lock stops two racing threads
    // from each creating a DAO.
    if (_roomMediaResultDao != null) {
      return _roomMediaResultDao;
    } else {
      synchronized(this) {
        if(_roomMediaResultDao == null) {
          _roomMediaResultDao = new RoomMediaResultDao_Impl(this);
        }
        return _roomMediaResultDao;
      }
    }
  }

  @Override
  public RoomTextTrackDao roomTextTrackDao() {
    // Same lazy creation as roomMediaResultDao, sharing this instance's monitor as the lock.
    if (_roomTextTrackDao != null) {
      return _roomTextTrackDao;
    } else {
      synchronized(this) {
        if(_roomTextTrackDao == null) {
          _roomTextTrackDao = new RoomTextTrackDao_Impl(this);
        }
        return _roomTextTrackDao;
      }
    }
  }
}
