/*
 * Keeps the set of favorited publications as cid values in the publications_favorite table through
 * Room. Each write (insert, delete by cid, clear) runs as a suspend call inside its own
 * transaction. The replace method hands off to the interface's default body inside one surrounding
 * transaction. Reads are Flows on publications_favorite that rerun and emit again after each
 * change made through this database: one emits the whole list, the other a single match or null.
 */
package com.lanvinix.pressreader.android.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvinix.pressreader.android.data.database.model.publication.FavoriteLocalDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements FavoriteDao on one RoomDatabase. Its statement holders are built once in the
 * constructor and shared by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoriteDao_Impl implements FavoriteDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<FavoriteLocalDto> __insertionAdapterOfFavoriteLocalDto;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByCid;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public FavoriteDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfFavoriteLocalDto = new EntityInsertionAdapter<FavoriteLocalDto>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the cid column is written. OR REPLACE lets a clashing row overwrite the stored one
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `publications_favorite` (`cid`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavoriteLocalDto entity) {
        // A null cid is bound as SQL NULL rather than passed to bindString.
        if (entity.getCid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCid());
        }
      }
    };
    this.__preparedStmtOfDeleteByCid = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes only the rows whose cid equals the bound value. Under SQL rules a NULL argument
        // matches no row.
        final String _query = "DELETE FROM publications_favorite WHERE cid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM publications_favorite";
        return _query;
      }
    };
  }

  // Stores the whole array in one transaction, so a failure partway rolls back every row written
  // before it.
  @Override
  public Object insert(final FavoriteLocalDto[] item, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfFavoriteLocalDto.insert(item);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object replace(final List<FavoriteLocalDto> list, final Continuation<? super Unit> $completion) {
    // withTransaction opens one transaction and runs the interface's default replace body inside
    // it. Any writes that body makes through this DAO are committed together or rolled back
    // together.
    return RoomDatabaseKt.withTransaction(db, (__cont) -> FavoriteDao.DefaultImpls.replace(FavoriteDao_Impl.this, list, __cont), $completion);
  }

  @Override
  public Object deleteByCid(final String cid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The cid is bound before the transaction opens. The outer finally releases the shared
        // statement whether the delete succeeds or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCid.acquire();
        int _argIndex = 1;
        if (cid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, cid);
        }
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByCid.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          db.beginTransaction();
          try {
            // The DELETE has no WHERE clause, so every favorite row is removed. The Flows on this
            // table then emit again.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<FavoriteLocalDto>> getFavorites() {
    final String _sql = "SELECT * FROM publications_favorite";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches publications_favorite and rereads the whole table after each change made through
    // this database. No ORDER BY is given, so the order of the rows is not fixed.
    return CoroutinesRoom.createFlow(db, false, new String[] {"publications_favorite"}, new Callable<List<FavoriteLocalDto>>() {
      @Override
      @NonNull
      public List<FavoriteLocalDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final List<FavoriteLocalDto> _result = new ArrayList<FavoriteLocalDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FavoriteLocalDto _item;
            final String _tmpCid;
            if (_cursor.isNull(_cursorIndexOfCid)) {
              _tmpCid = null;
            } else {
              _tmpCid = _cursor.getString(_cursorIndexOfCid);
            }
            _item = new FavoriteLocalDto(_tmpCid);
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

  // The cid is bound once when the Flow is built, and every rerun reuses that binding.
  @Override
  public Flow<FavoriteLocalDto> getFavoriteByCid(final String cid) {
    final String _sql = "SELECT * FROM publications_favorite WHERE cid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    return CoroutinesRoom.createFlow(db, false, new String[] {"publications_favorite"}, new Callable<FavoriteLocalDto>() {
      @Override
      @Nullable
      public FavoriteLocalDto call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final FavoriteLocalDto _result;
          // Only the first matching row is read. When nothing matches, the callable returns null,
          // so the Flow emits null, for example after deleteByCid removes that cid.
          if (_cursor.moveToFirst()) {
            final String _tmpCid;
            if (_cursor.isNull(_cursorIndexOfCid)) {
              _tmpCid = null;
            } else {
              _tmpCid = _cursor.getString(_cursorIndexOfCid);
            }
            _result = new FavoriteLocalDto(_tmpCid);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is released when this callable is finalized, because each rerun of the Flow
      // needs it until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns no converters because the only column is a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
