/*
 * Implements MediaDao on a RoomDatabase. insert uses an insertion adapter to bind the entity's
 * four fields into a prepared INSERT, inside a transaction. findByPath binds the path into a
 * pooled query, reads at most the first row and maps its columns back into a new MediaParams.
 */
package com.fenrinor.player.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.fenrinor.player.been.MediaParams;

@SuppressWarnings({"unchecked", "deprecation"})
public class MediaDao_Impl implements MediaDao {
  private final RoomDatabase __db;
  
  private final EntityInsertionAdapter __insertionAdapterOfMediaParams;
  
  public MediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaParams = new EntityInsertionAdapter<MediaParams>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a second row with an existing path breaks the primary key, so the
        // statement fails. The exception leaves insert, whose transaction then ends without
        // success. The column order here fixes bind indexes 1 to 4 below.
        return "INSERT OR ABORT INTO `MediaParams`(`path`,`width`,`height`,`video_length`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaParams value) {
        // A null path binds NULL, which the table's NOT NULL path column rejects.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        stmt.bindLong(2, value.getWidth());
        stmt.bindLong(3, value.getHeight());
        stmt.bindLong(4, value.getVideoLength());
      }
    };
  }

  @Override
  public void insert(MediaParams mediaParams) {
    // The insert runs inside a transaction. endTransaction() runs in finally, so it follows even when the
    // insert throws, and then setTransactionSuccessful() is skipped.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaParams.insert(mediaParams);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MediaParams findByPath(String path) {
    final String _sql = "SELECT * FROM mediaparams WHERE path=?";
    // The 1 is the argument count, and the statement is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // In SQL, path=NULL matches no row, so a null path yields a null result.
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      final int _cursorIndexOfVideoLength = _cursor.getColumnIndexOrThrow("video_length");
      final MediaParams _result;
      // Only the first row is mapped; path is the primary key, so at most one row can match.
      if(_cursor.moveToFirst()) {
        _result = new MediaParams();
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _result.setPath(_tmpPath);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final long _tmpVideoLength;
        _tmpVideoLength = _cursor.getLong(_cursorIndexOfVideoLength);
        _result.setVideoLength(_tmpVideoLength);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement is released even if reading fails.
      _cursor.close();
      _statement.release();
    }
  }
}
