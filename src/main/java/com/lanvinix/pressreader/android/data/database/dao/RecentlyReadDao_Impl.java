/*
 * Stores recently read entries in the `recently_read` table and exposes them as a Flow that
 * re-emits whenever that table changes. The constructor builds an insert-or-replace adapter and a
 * shared delete-all statement against one database. insert is a suspending batch write in one
 * transaction, clear is a blocking delete in a transaction, and getRecentlyRead runs its query
 * again each time the table is invalidated. All four columns may be NULL: each is bound as NULL
 * when absent and read back as null.
 */
package com.lanvinix.pressreader.android.data.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvinix.pressreader.android.data.database.model.publication.RecentlyReadLocalDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyReadDao_Impl implements RecentlyReadDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentlyReadLocalDto> __insertionAdapterOfRecentlyReadLocalDto;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RecentlyReadDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyReadLocalDto = new EntityInsertionAdapter<RecentlyReadLocalDto>(__db) {
      @Override
      protected String createQuery() {
        // The four placeholders are bound by position as cid, date, width and height. A
        // conflicting row is replaced, not rejected.
        return "INSERT OR REPLACE INTO `recently_read` (`cid`,`date`,`width`,`height`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final RecentlyReadLocalDto value) {
        if (value.getCid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCid());
        }
        // date, width and height are boxed numbers; a null binds NULL, otherwise the value is
        // widened to long for bindLong.
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDate());
        }
        if (value.getWidth() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getWidth());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getHeight());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recently_read";
        return _query;
      }
    };
  }

  // Writes every entry in one transaction, so a failure on any entry rolls back the whole batch.
  // An empty array commits nothing.
  @Override
  public Object insert(final RecentlyReadLocalDto[] value,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecentlyReadLocalDto.insert(value);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs on the caller's thread instead of suspending. The assert throws when called inside a
  // suspending transaction, and the outer finally releases the shared statement even if the delete
  // fails.
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public Flow<List<RecentlyReadLocalDto>> getRecentlyRead() {
    final String _sql = "SELECT * FROM recently_read";
    // The query is acquired once and reused by every run of the Flow's callable, so it is released
    // in finalize and not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run in a transaction. Any write to the named table, including
    // insert and clear here, invalidates it and makes the Flow run the callable again and emit a
    // new list.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"recently_read"}, new Callable<List<RecentlyReadLocalDto>>() {
      @Override
      public List<RecentlyReadLocalDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          // The list is sized to the row count. An empty table gives an empty list, not null, and
          // row order is left to SQLite because there is no ORDER BY.
          final List<RecentlyReadLocalDto> _result = new ArrayList<RecentlyReadLocalDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentlyReadLocalDto _item;
            final String _tmpCid;
            if (_cursor.isNull(_cursorIndexOfCid)) {
              _tmpCid = null;
            } else {
              _tmpCid = _cursor.getString(_cursorIndexOfCid);
            }
            final Long _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getLong(_cursorIndexOfDate);
            }
            final Integer _tmpWidth;
            if (_cursor.isNull(_cursorIndexOfWidth)) {
              _tmpWidth = null;
            } else {
              _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
            }
            final Integer _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
            }
            _item = new RecentlyReadLocalDto(_tmpCid,_tmpDate,_tmpWidth,_tmpHeight);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Gives the shared query back to Room's pool once the callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because all four columns map straight to String, Long or Integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
