package com.dallerex.kidsgame.data;

import b.p.h_2;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("ALL")
public final class ImageDatabase_Impl extends ImageDatabase {
  /**
   * Volatile so the unsynchronized read below sees a fully built DAO that another thread
   * published.
   */
  private volatile ImageDao _imageDao;

  @Override
  public ImageDao imageDao() {
    if (_imageDao != null) {
      return _imageDao;
    } else {
      // Checked again under the lock so two threads that both pass the first check create only one
      // DAO.
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  @Override
  protected b.p.d_2 c() {
    return new b.p.d_2(this, "images");
  }

  @Override
  protected b.q.a.c_2 a(b.p.a_2 configuration) {
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
      @Override
      public void a(b.q.a.b_2 _db) {
        // The column types and nullability here must stay in step with the expected layout built
        // further down, or that check throws.
        _db.b("CREATE TABLE IF NOT EXISTS `images` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key_id` TEXT, `word` TEXT, `imagepath` TEXT, `categoryId` TEXT, `description` TEXT)");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same as the first hash passed to this callback below;
        // change both together.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"9aa436b039dd5971005aac25f47f72ff\")");
      }

      @Override
      public void b(b.q.a.b_2 _db) {
        // Drops the images table and every row in it.
        _db.b("DROP TABLE IF EXISTS `images`");
      }

      @Override
      protected void c(b.q.a.b_2 _db) {
        if (ImageDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = ImageDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((b.p.f_2.b_2) ImageDatabase_Impl.this.g.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void d(b.q.a.b_2 _db) {
        ImageDatabase_Impl.this.a = _db;
        ImageDatabase_Impl.this.a(_db);
        if (ImageDatabase_Impl.this.g != null) {
          for (int _i = 0, _size = ImageDatabase_Impl.this.g.size(); _i < _size; _i++) {
            ((b.p.f_2.b_2) ImageDatabase_Impl.this.g.get(_i)).b(_db);
          }
        }
      }

      @Override
      protected void e(b.q.a.b_2 _db) {
        // Expected layout of images: six columns, only id non-null, no foreign keys and no
        // indices.
        final HashMap<String, b.p.l.b_2.a_2> _columnsImages = new HashMap<String, b.p.l.b_2.a_2>(6);
        _columnsImages.put("id", new b.p.l.b_2.a_2("id", "INTEGER", true, 1));
        _columnsImages.put("key_id", new b.p.l.b_2.a_2("key_id", "TEXT", false, 0));
        _columnsImages.put("word", new b.p.l.b_2.a_2("word", "TEXT", false, 0));
        _columnsImages.put("imagepath", new b.p.l.b_2.a_2("imagepath", "TEXT", false, 0));
        _columnsImages.put("categoryId", new b.p.l.b_2.a_2("categoryId", "TEXT", false, 0));
        _columnsImages.put("description", new b.p.l.b_2.a_2("description", "TEXT", false, 0));
        final HashSet<b.p.l.b_2.b_3> _foreignKeysImages = new HashSet<b.p.l.b_2.b_3>(0);
        final HashSet<b.p.l.b_2.d_2> _indicesImages = new HashSet<b.p.l.b_2.d_2>(0);
        final b.p.l.b_2 _infoImages = new b.p.l.b_2("images", _columnsImages, _foreignKeysImages, _indicesImages);
        final b.p.l.b_2 _existingImages = b.p.l.b_2.a(_db, "images");
        // Any difference between the expected and the found layout throws, and the message lists
        // both.
        if (! _infoImages.equals(_existingImages)) {
          throw new IllegalStateException("Migration didn't properly handle images(com.dallerex.kidsgame.data.Image).\n"
                  + " Expected:\n" + _infoImages + "\n"
                  + " Found:\n" + _existingImages);
        }
      }
    }, "9aa436b039dd5971005aac25f47f72ff", "8de90472c901ba27959b5c9f3337b6bd");
    final b.q.a.c_2.b_2 _sqliteConfig = b.q.a.c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final b.q.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
  }
}
