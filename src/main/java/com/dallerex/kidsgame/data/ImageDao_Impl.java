/*
 * Implements the image DAO over a Room database with hand-bound SQL against the images table.
 * Inserts run at once inside a transaction. Each query instead binds its arguments into a pooled
 * RoomSQLiteQuery when the method is called. It returns a Single whose callable runs that same
 * bound statement on every subscription and maps cursor rows into Image objects. The statement
 * goes back to the pool only from the callable's finalize.
 */
package com.dallerex.kidsgame.data;

import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("ALL")
public final class ImageDao_Impl implements ImageDao {
  private final androidx.room.RoomDatabase database;

  /**
   * Built once per DAO; its SQL and binding are reused for every row passed to insert.
   */
  private final androidx.room.EntityInsertionAdapter<Image> imageInsertionAdapter;

  public ImageDao_Impl(androidx.room.RoomDatabase database) {
    this.database = database;
    this.imageInsertionAdapter = new androidx.room.EntityInsertionAdapter<Image>(database) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh autoincrement id. Images
        // parsed from JSON have id 0 and are therefore added as new rows, while a non-zero id that
        // already exists replaces that row.
        return "INSERT OR REPLACE INTO `images`(`id`,`key_id`,`word`,`imagepath`,`categoryId`,`description`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Image value) {
        // Placeholders are numbered from 1 in the column order of the INSERT above. Each null
        // string is bound as NULL instead of being passed to bindString.
        stmt.bindLong(1, value.getId());
        if (value.getKeyId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyId());
        }
        if (value.getWord() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getWord());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagePath());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCategoryId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
      }
    };
  }

  @Override
  public void insert(List<Image> images) {
    // The transaction makes the list all-or-nothing: if any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls every row back.
    database.beginTransaction();
    try {
      imageInsertionAdapter.insert(images);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public Single<Integer> countByCategory(int categoryId) {
    final String _sql = "SELECT count(*) FROM images where categoryId = ?";
    final androidx.room.RoomSQLiteQuery statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // categoryId is a TEXT column but is bound as a long. SQLite applies the column's text
    // affinity to the bound value, so 3 matches a stored "3".
    statement.bindLong(_argIndex, categoryId);
    return Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = database.query(statement);
        try {
          final Integer _result;
          // count(*) yields one row even when nothing matches, so an empty category gives 0 rather
          // than an error.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releasing only in finalize keeps the bound statement usable for as long as the Single can
      // be resubscribed.
      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Single<List<Image>> getRandomImages(List<String> excludedWord,
      int categoryId) {
    StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    // Builds NOT IN with one placeholder per excluded word. With three words the SQL reads NOT IN
    // (?,?,?), and categoryId takes placeholder 4.
    _stringBuilder.append("SELECT * from images WHERE word NOT IN (");
    final int _inputSize = excludedWord.size();
    // An empty exclusion list appends no placeholders and leaves NOT IN (), which SQLite accepts
    // as true for every row.
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and categoryId = ");
    _stringBuilder.append("?");
    // ORDER BY RANDOM() reshuffles the matching rows on each subscription, and LIMIT 4 caps the
    // list. Fewer matches give a shorter list, possibly an empty one.
    _stringBuilder.append(" ORDER BY RANDOM() LIMIT 4");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : excludedWord) {
      // A null word is bound as NULL. Under SQL's three-valued logic, word NOT IN (..., NULL) is
      // never true, so such a list returns no rows. Rows whose own word is NULL are never selected
      // either.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, categoryId);
    return Single.fromCallable(new Callable<List<Image>>() {
      @Override
      public List<Image> call() {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("key_id");
          final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
          final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagepath");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          // getCount sizes the list to the rows actually returned, at most four.
          final List<Image> _result = new ArrayList<Image>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Image _item;
            final String _tmpKeyId;
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item = new Image(_tmpKeyId,_tmpWord,_tmpImagePath,_tmpCategoryId,_tmpDescription);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            // The id is set after construction because the constructor takes no id.
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Image> getRandomImage(List<String> excludedWord, int categoryId) {
    StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from images WHERE word NOT IN (");
    final int _inputSize = excludedWord.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and categoryId = ");
    _stringBuilder.append("?");
    // Same query as getRandomImages, but limited to a single row.
    _stringBuilder.append(" ORDER BY RANDOM() LIMIT 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : excludedWord) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, categoryId);
    return Single.fromCallable(new Callable<Image>() {
      @Override
      public Image call() {
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfKeyId = _cursor.getColumnIndexOrThrow("key_id");
          final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
          final int _cursorIndexOfImagePath = _cursor.getColumnIndexOrThrow("imagepath");
          final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final Image _result;
          if(_cursor.moveToFirst()) {
            final String _tmpKeyId;
            _tmpKeyId = _cursor.getString(_cursorIndexOfKeyId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpImagePath;
            _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _result = new Image(_tmpKeyId,_tmpWord,_tmpImagePath,_tmpCategoryId,_tmpDescription);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
          } else {
            _result = null;
          }
          // When no row matches, the Single fails with EmptyResultSetException instead of emitting
          // null.
          if(_result == null) {
            throw new androidx.room.EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
