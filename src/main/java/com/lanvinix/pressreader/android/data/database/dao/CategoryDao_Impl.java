/*
 * Stores publication categories in the publication_category table and reads them back through
 * Room. Writes (a batch insert and a full delete) are suspend calls: Room runs each one in a
 * transaction and resumes the caller through the passed continuation. Reads return Flows that
 * watch publication_category, so each change made through this database reruns the query and emits
 * a fresh list sorted by displayName. The INSERT column list, its binder and both cursor readers
 * name the same eleven columns, so a schema change must update all four.
 */
package com.lanvinix.pressreader.android.data.database.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvinix.pressreader.android.data.database.model.CatalogRootItemCategoryLocalDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements CategoryDao on one RoomDatabase. The two prepared-statement holders are built once in
 * the constructor and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CategoryDao_Impl implements CategoryDao {
  // Database that every statement, transaction and Flow in this class runs against.
  private final RoomDatabase db;

  // Builds and binds the INSERT OR REPLACE statement for CatalogRootItemCategoryLocalDto rows. It
  // is used only by insert.
  private final EntityInsertionAdapter<CatalogRootItemCategoryLocalDto> __insertionAdapterOfCatalogRootItemCategoryLocalDto;

  // Shared DELETE statement used by clear. It is acquired and released around each run so it can
  // be reused.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public CategoryDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfCatalogRootItemCategoryLocalDto = new EntityInsertionAdapter<CatalogRootItemCategoryLocalDto>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key constraint overwrite the
        // stored row instead of failing the insert. The eleven placeholders follow the column
        // order listed here, and bind fills them by that position.
        return "INSERT OR REPLACE INTO `publication_category` (`id`,`name`,`displayName`,`slug`,`iso`,`publicationsCount`,`titlePublicationCid`,`isCountry`,`displayNameLang`,`imageUrl`,`categoryType`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the eleven placeholders for one entity. Nullable strings are bound as SQL NULL
      // rather than passed as null to bindString, and id and publicationsCount are always bound as
      // integers.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CatalogRootItemCategoryLocalDto entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getDisplayName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getDisplayName());
        }
        if (entity.getSlug() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSlug());
        }
        if (entity.getIso() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIso());
        }
        statement.bindLong(6, entity.getPublicationsCount());
        if (entity.getTitlePublicationCid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTitlePublicationCid());
        }
        // SQLite has no boolean type, so isCountry is stored as 1 for true and 0 for false. The
        // readers turn it back with != 0.
        final int _tmp = entity.isCountry() ? 1 : 0;
        statement.bindLong(8, _tmp);
        if (entity.getDisplayNameLang() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDisplayNameLang());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getImageUrl());
        }
        if (entity.getCategoryType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getCategoryType());
        }
      }
    };
    // The DELETE has no WHERE clause, so running it removes every row in publication_category.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM publication_category";
        return _query;
      }
    };
  }

  // The true flag asks Room to run the callable as a transactional write. The array is written
  // inside one explicit transaction, so either every row is stored or, if one insert throws, none
  // are.
  @Override
  public Object insert(final CatalogRootItemCategoryLocalDto[] item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfCatalogRootItemCategoryLocalDto.insert(item);
          // Marks the transaction for commit. If an exception skips this line, endTransaction
          // rolls back every row inserted so far.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties publication_category inside a transaction. Active Flows on that table then rerun their
  // queries and emit an empty list.
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts. The outer finally releases it
        // whether the delete succeeds or throws, so the shared statement can be used again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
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
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  // Builds the IN list at call time because its length depends on how many types are passed. For
  // example, ("news", "sport") gives "... categoryType in (?,?) ORDER BY displayName ASC" with
  // "news" bound to 1 and "sport" bound to 2. With no types, no placeholders are written and no
  // argument is bound.
  @Override
  public Flow<List<CatalogRootItemCategoryLocalDto>> getCategoriesByType(final String... types) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM publication_category WHERE categoryType in (");
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY displayName ASC");
    final String _sql = _stringBuilder.toString();
    // The query has no fixed parameters, so the argument count is exactly the number of types.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound once, here, before the Flow is created, and every rerun of the query
    // reuses them. A null entry is bound as NULL, and under SQL rules categoryType IN (NULL) never
    // matches a row.
    for (String _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The false flag means the query runs outside a transaction. The table name array tells Room
    // which table to watch: any write to publication_category through this database makes the Flow
    // call this callable again and emit the new list.
    return CoroutinesRoom.createFlow(db, false, new String[] {"publication_category"}, new Callable<List<CatalogRootItemCategoryLocalDto>>() {
      @Override
      @NonNull
      public List<CatalogRootItemCategoryLocalDto> call() throws Exception {
        // Runs the query bound above on each emission. The finally block closes the cursor even
        // when reading a row throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, not once per row, and a missing column
          // throws instead of returning -1.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfPublicationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationsCount");
          final int _cursorIndexOfTitlePublicationCid = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePublicationCid");
          final int _cursorIndexOfIsCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountry");
          final int _cursorIndexOfDisplayNameLang = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameLang");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          // Pre-sizes the list to the row count. The loop then turns each row into one entity in
          // cursor order, which the query sorts by displayName.
          final List<CatalogRootItemCategoryLocalDto> _result = new ArrayList<CatalogRootItemCategoryLocalDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CatalogRootItemCategoryLocalDto _item_1;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpSlug;
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _tmpSlug = null;
            } else {
              _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final int _tmpPublicationsCount;
            // publicationsCount is read with getInt, so a NULL in this column comes back as 0
            // instead of null.
            _tmpPublicationsCount = _cursor.getInt(_cursorIndexOfPublicationsCount);
            final String _tmpTitlePublicationCid;
            if (_cursor.isNull(_cursorIndexOfTitlePublicationCid)) {
              _tmpTitlePublicationCid = null;
            } else {
              _tmpTitlePublicationCid = _cursor.getString(_cursorIndexOfTitlePublicationCid);
            }
            final boolean _tmpIsCountry;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCountry);
            // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false.
            _tmpIsCountry = _tmp != 0;
            final String _tmpDisplayNameLang;
            if (_cursor.isNull(_cursorIndexOfDisplayNameLang)) {
              _tmpDisplayNameLang = null;
            } else {
              _tmpDisplayNameLang = _cursor.getString(_cursorIndexOfDisplayNameLang);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpCategoryType;
            if (_cursor.isNull(_cursorIndexOfCategoryType)) {
              _tmpCategoryType = null;
            } else {
              _tmpCategoryType = _cursor.getString(_cursorIndexOfCategoryType);
            }
            // Constructor arguments follow the entity's field order, which matches the INSERT
            // column list.
            _item_1 = new CatalogRootItemCategoryLocalDto(_tmpId,_tmpName,_tmpDisplayName,_tmpSlug,_tmpIso,_tmpPublicationsCount,_tmpTitlePublicationCid,_tmpIsCountry,_tmpDisplayNameLang,_tmpImageUrl,_tmpCategoryType);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is released only when this callable is finalized, because each Flow rerun
      // needs it for as long as the Flow lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same read path as getCategoriesByType but with no filter, so it returns every category sorted
  // by displayName. The query has no parameters, so nothing is bound.
  @Override
  public Flow<List<CatalogRootItemCategoryLocalDto>> getCategories() {
    final String _sql = "SELECT * FROM publication_category ORDER BY displayName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches publication_category, so a clear or insert through this database makes the Flow emit
    // the updated full list.
    return CoroutinesRoom.createFlow(db, false, new String[] {"publication_category"}, new Callable<List<CatalogRootItemCategoryLocalDto>>() {
      @Override
      @NonNull
      public List<CatalogRootItemCategoryLocalDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfIso = CursorUtil.getColumnIndexOrThrow(_cursor, "iso");
          final int _cursorIndexOfPublicationsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "publicationsCount");
          final int _cursorIndexOfTitlePublicationCid = CursorUtil.getColumnIndexOrThrow(_cursor, "titlePublicationCid");
          final int _cursorIndexOfIsCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "isCountry");
          final int _cursorIndexOfDisplayNameLang = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameLang");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
          final List<CatalogRootItemCategoryLocalDto> _result = new ArrayList<CatalogRootItemCategoryLocalDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CatalogRootItemCategoryLocalDto _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final String _tmpSlug;
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _tmpSlug = null;
            } else {
              _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            }
            final String _tmpIso;
            if (_cursor.isNull(_cursorIndexOfIso)) {
              _tmpIso = null;
            } else {
              _tmpIso = _cursor.getString(_cursorIndexOfIso);
            }
            final int _tmpPublicationsCount;
            _tmpPublicationsCount = _cursor.getInt(_cursorIndexOfPublicationsCount);
            final String _tmpTitlePublicationCid;
            if (_cursor.isNull(_cursorIndexOfTitlePublicationCid)) {
              _tmpTitlePublicationCid = null;
            } else {
              _tmpTitlePublicationCid = _cursor.getString(_cursorIndexOfTitlePublicationCid);
            }
            final boolean _tmpIsCountry;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCountry);
            _tmpIsCountry = _tmp != 0;
            final String _tmpDisplayNameLang;
            if (_cursor.isNull(_cursorIndexOfDisplayNameLang)) {
              _tmpDisplayNameLang = null;
            } else {
              _tmpDisplayNameLang = _cursor.getString(_cursorIndexOfDisplayNameLang);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpCategoryType;
            if (_cursor.isNull(_cursorIndexOfCategoryType)) {
              _tmpCategoryType = null;
            } else {
              _tmpCategoryType = _cursor.getString(_cursorIndexOfCategoryType);
            }
            _item = new CatalogRootItemCategoryLocalDto(_tmpId,_tmpName,_tmpDisplayName,_tmpSlug,_tmpIso,_tmpPublicationsCount,_tmpTitlePublicationCid,_tmpIsCountry,_tmpDisplayNameLang,_tmpImageUrl,_tmpCategoryType);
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

  // Returns no converter classes because every column maps to a long, int, boolean or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
