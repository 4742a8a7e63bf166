/*
 * Concrete Room database for MediaParams. createOpenHelper wraps a delegate in a RoomOpenHelper
 * callback, and the configured factory turns that callback into the open helper. The delegate
 * creates, drops and validates the MediaParams table and forwards create and open events to
 * registered callbacks. onOpen stores the database and starts the invalidation tracker, which
 * watches MediaParams only. Each statement runs through the instrumentation wrapper when the
 * database is a plain SQLiteDatabase, and through execSQL otherwise; getMediaDao hands out one
 * shared MediaDao_Impl.
 */
package com.fenrinor.player.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.HashMap;
import java.util.HashSet;

// SQLiteDatabase is final, so type checks and casts on the database go through Object
@SuppressWarnings({"unchecked", "deprecation"})
@NBSInstrumented
public class MediaDataBase_Impl extends MediaDataBase {
  // Written once under the lock in getMediaDao; it is volatile so the unlocked first check sees a
  // fully built DAO.
  private volatile MediaDao _mediaDao;
  
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 matches @Database. The first string after the delegate is the same
    // value written into room_master_table in createAllTables(), so the two must stay in step.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // IF NOT EXISTS lets these statements run on a file where the tables already exist. The
      // table matches the entity: all four columns are NOT NULL and path is the primary key, so
      // validateMigration must expect the same shape. INSERT OR REPLACE keeps a single identity
      // row at id 42 however often this runs.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
          // Each statement branches: a plain SQLiteDatabase goes through the instrumentation
          // wrapper, anything else through _db.execSQL. Both branches run identical SQL.
          if( !((Object) _db instanceof SQLiteDatabase )) {
              _db.execSQL("CREATE TABLE IF NOT EXISTS `MediaParams` (`path` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `video_length` INTEGER NOT NULL, PRIMARY KEY(`path`))");
          }else{
              NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"CREATE TABLE IF NOT EXISTS `MediaParams` (`path` TEXT NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `video_length` INTEGER NOT NULL, PRIMARY KEY(`path`))");
          }

          if( !((Object) _db instanceof SQLiteDatabase )) {
              _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          }else{
              NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          }

          if( !((Object) _db instanceof SQLiteDatabase )) {
              _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0bdacf8e4ac6dc6a11477950b66071d\")");
          }else{
              NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"d0bdacf8e4ac6dc6a11477950b66071d\")");
          }

      }

      // Drops only MediaParams; room_master_table is left in place.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        if( !((Object) _db instanceof SQLiteDatabase )) {
            _db.execSQL("DROP TABLE IF EXISTS `MediaParams`");
        }else{
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"DROP TABLE IF EXISTS `MediaParams`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // When mCallbacks is non-null, each element is cast to RoomDatabase.Callback and called in list
        // order.
        if (MediaDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MediaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MediaDataBase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored in mDatabase before the invalidation tracker starts and the callbacks run.
        MediaDataBase_Impl.this.mDatabase = _db;
        MediaDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (MediaDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = MediaDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) MediaDataBase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Builds the expected shape of MediaParams, reads the actual shape from the database and
      // compares the two. Each Column gives name, type, not-null flag and primary-key position:
      // path is 1, and the rest are 0 because they are not part of the key. No foreign keys or
      // indexes are expected. Example: if a migration left video_length nullable, the shapes
      // differ and the exception prints both.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMediaParams = new HashMap<String, TableInfo.Column>(4);
        _columnsMediaParams.put("path", new TableInfo.Column("path", "TEXT", true, 1));
        _columnsMediaParams.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        _columnsMediaParams.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsMediaParams.put("video_length", new TableInfo.Column("video_length", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMediaParams = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMediaParams = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMediaParams = new TableInfo("MediaParams", _columnsMediaParams, _foreignKeysMediaParams, _indicesMediaParams);
        final TableInfo _existingMediaParams = TableInfo.read(_db, "MediaParams");
        if (! _infoMediaParams.equals(_existingMediaParams)) {
          throw new IllegalStateException("Migration didn't properly handle MediaParams(com.fenrinor.player.been.MediaParams).\n"
                  + " Expected:\n" + _infoMediaParams + "\n"
                  + " Found:\n" + _existingMediaParams);
        }
      }
    }, "d0bdacf8e4ac6dc6a11477950b66071d", "30bb5e4d2c2ef16f42d2f9453d9eadf7");
    // The file name comes from the configuration, which MediaDataBase sets to MediaDataBase.db.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper is returned unopened, and the callback above runs when a database is first
    // obtained from it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only MediaParams is tracked, the one table this database has.
    return new InvalidationTracker(this, "MediaParams");
  }

  @Override
  public void clearAllTables() {
    // Deletes every MediaParams row inside a transaction. endTransaction() runs in finally even if the delete
    // fails.
    super.assertNotMainThread();
    // The writable database is fetched outside try so the finally block can still use it for the
    // checkpoint and VACUUM.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      if( !((Object) _db instanceof SQLiteDatabase )) {
          _db.execSQL("DELETE FROM `MediaParams`");
      }else{
          NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"DELETE FROM `MediaParams`");
      }

      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint runs and its cursor is closed at once. VACUUM then runs only when
      // no transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
          if( !((Object) _db instanceof SQLiteDatabase )) {
              _db.execSQL("VACUUM");
          }else{
              NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) _db,"VACUUM");
          }
      }
    }
  }

  // Double-checked creation: the unlocked read returns an existing DAO, and the second check under
  // the lock stops two threads from each building one.
  @Override
  public MediaDao getMediaDao() {
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDao_Impl(this);
        }
        return _mediaDao;
      }
    }
  }
}
