/*
 * Concrete Room database for the images table: it builds the DAO lazily, creates or checks the
 * schema when SQLite opens the file, and can wipe the table. The open helper's delegate ties
 * SQLite's lifecycle to Room. On creation it runs the CREATE statements and user onCreate
 * callbacks. On each open it stores the connection and starts invalidation tracking before the
 * user onOpen callbacks run. After a migration it verifies the table's shape.
 */
package com.dallerex.kidsgame.data;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("ALL")
public final class ImageDatabase_Impl extends ImageDatabase {
  private volatile ImageDao _imageDao;

  @Override
  public ImageDao imageDao() {
    // This is double-checked locking. The volatile read avoids locking once the DAO exists, and
    // the second check inside the lock keeps two threads from building two DAOs.
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Only changes to the images table are tracked for observers.
    return new androidx.room.InvalidationTracker(this, "images");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread; the work below is blocking database I/O.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `images`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs even if the delete failed. VACUUM runs only when no outer transaction
      // is open, because SQLite cannot VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Schema version 1. The identity hash that createAllTables writes into room_master_table is
    // the same string passed as the first hash to RoomOpenHelper.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Because id is AUTOINCREMENT, ids freed by deletes are not reused. Every other column is
        // nullable TEXT, categoryId included.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `images` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_id` TEXT, `word` TEXT, `imagepath` TEXT, `categoryId` TEXT, `description` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9aa436b039dd5971005aac25f47f72ff\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `images`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (ImageDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ImageDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((androidx.room.RoomDatabase.Callback) ImageDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Keeps the connection, then sets up invalidation tracking on it before any user callback
        // runs.
        ImageDatabase_Impl.this.mDatabase = _db;
        ImageDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ImageDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ImageDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((androidx.room.RoomDatabase.Callback) ImageDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The Column arguments are the name, SQL type, not-null flag and position in the primary
        // key. Only id is not-null, and it is key column 1.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsImages = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        _columnsImages.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImages.put("key_id", new androidx.room.util.TableInfo.Column("key_id", "TEXT", false, 0));
        _columnsImages.put("word", new androidx.room.util.TableInfo.Column("word", "TEXT", false, 0));
        _columnsImages.put("imagepath", new androidx.room.util.TableInfo.Column("imagepath", "TEXT", false, 0));
        _columnsImages.put("categoryId", new androidx.room.util.TableInfo.Column("categoryId", "TEXT", false, 0));
        _columnsImages.put("description", new androidx.room.util.TableInfo.Column("description", "TEXT", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysImages = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesImages = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoImages = new androidx.room.util.TableInfo("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final androidx.room.util.TableInfo _existingImages = androidx.room.util.TableInfo.read(_db, "images");
        // Any difference in columns, foreign keys or indices between the expected and the actual
        // table fails the open, and the message includes both descriptions.
        if (! _infoImages.equals(_existingImages)) {
          throw new IllegalStateException("Migration didn't properly handle images(com.dallerex.kidsgame.data.Image).\n"
                  + " Expected:\n" + _infoImages + "\n"
                  + " Found:\n" + _existingImages);
        }
      }
    }, "9aa436b039dd5971005aac25f47f72ff", "8de90472c901ba27959b5c9f3337b6bd");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the SQLite helper, wiring the open callback above to the file
    // named in the configuration.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
  }
}
