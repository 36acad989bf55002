/*
 * Stores issue records in one flat `issues` table and reads a single record back by content id and
 * date, using the Android Room persistence library. The constructor builds two reusable statements
 * on the same database: an insert-or-replace adapter and a delete-all statement. The adapter
 * flattens an issue info object, with its category, issue, newspaper, masthead, subscription and
 * slug parts, into 28 positional columns. insert and clear are suspending calls that each run in
 * their own write transaction through Room's coroutine helper, while getIssueByCid is a blocking
 * query that rebuilds the nested objects by column name. The column names written in bind must
 * match the names read back in getIssueByCid.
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

import com.lanvinix.pressreader.android.data.database.model.common.MastheadLocalDto;
import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoCategoryLocalDto;
import com.lanvinix.pressreader.android.data.database.model.issue.IssueInfoLocalDto;
import com.lanvinix.pressreader.android.data.database.model.issue.IssueLocalDto;
import com.lanvinix.pressreader.android.data.database.model.issue.IssueNewspaperLocalDto;
import com.lanvinix.pressreader.android.data.database.model.issue.IssueSlugsLocalDto;
import com.lanvinix.pressreader.android.data.database.model.issue.IssueSubscriptionLocalDto;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class IssueDao_Impl implements IssueDao {
  // Database that every statement and query in this class runs against; the adapter and the delete
  // statement are both bound to it in the constructor.
  private final RoomDatabase __db;

  // Reusable insert adapter whose statement uses INSERT OR REPLACE, so a row that conflicts with
  // an existing row on a unique or primary key constraint replaces that row instead of failing the
  // insert.
  private final EntityInsertionAdapter<IssueInfoLocalDto> __insertionAdapterOfIssueInfoLocalDto;

  // Shared delete-all statement; clear acquires and releases it on each call so the same compiled
  // statement is reused.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public IssueDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIssueInfoLocalDto = new EntityInsertionAdapter<IssueInfoLocalDto>(__db) {
      @Override
      protected String createQuery() {
        // The 28 placeholders are bound by position in bind, so the column order here and the
        // index order there must stay in step. Each nested field is stored in a column named by
        // its part's name followed by the field name, e.g. the category's name goes to
        // `categoryname` and the newspaper's name goes to `newspapername`.
        return "INSERT OR REPLACE INTO `issues` (`key`,`isMyNewspaper`,`maxBackIssues`,`pagesCount`,`thumbnailUrl`,`categorycategoryId`,`categoryname`,`categorytype`,`issueid`,`issueversion`,`issuecid`,`issuekey`,`issuedateDisplayName`,`issuedate`,`issueprofileId`,`newspaperculture`,`newspaperenableSmart`,`newspaperimageBackgroundColor`,`newspaperisoLanguage`,`newspapername`,`newspapercolorImage`,`newspaperwhiteImage`,`subscriptionsInfobasicPrice`,`subscriptionsInfoisFreeContent`,`subscriptionsInforequiredAuthenticatedUser`,`subscriptionsInfosingleIssuePrice`,`slugscountry`,`slugsnewspaper`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final IssueInfoLocalDto value) {
        // Each nullable string is checked first and bound as SQL NULL, because Android's
        // bindString does not accept a null value.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        // Booleans are stored as the integers 1 or 0; getIssueByCid turns any non-zero value back
        // into true.
        final int _tmp = value.isMyNewspaper() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getMaxBackIssues());
        stmt.bindLong(4, value.getPagesCount());
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getThumbnailUrl());
        }
        // The nested parts are dereferenced with no null check. A null category, issue, newspaper,
        // masthead, subscription info or slugs object makes bind throw, and insert then ends its
        // transaction without marking it successful, so the whole batch is rolled back.
        final IssueInfoCategoryLocalDto _tmpCategory = value.getCategory();
        if (_tmpCategory.getCategoryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmpCategory.getCategoryId());
        }
        if (_tmpCategory.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmpCategory.getName());
        }
        if (_tmpCategory.getType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpCategory.getType());
        }
        final IssueLocalDto _tmpIssue = value.getIssue();
        stmt.bindLong(9, _tmpIssue.getId());
        stmt.bindLong(10, _tmpIssue.getVersion());
        if (_tmpIssue.getCid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpIssue.getCid());
        }
        if (_tmpIssue.getKey() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmpIssue.getKey());
        }
        if (_tmpIssue.getDateDisplayName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmpIssue.getDateDisplayName());
        }
        // The issue date is a boxed Long, so a null date is stored as NULL. getIssueByCid compares
        // with `issuedate = ?`, which is never true for NULL, so a row stored without a date can
        // never be found by that query.
        if (_tmpIssue.getDate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmpIssue.getDate());
        }
        stmt.bindLong(15, _tmpIssue.getProfileId());
        final IssueNewspaperLocalDto _tmpNewspaper = value.getNewspaper();
        if (_tmpNewspaper.getCulture() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmpNewspaper.getCulture());
        }
        final int _tmp_1 = _tmpNewspaper.getEnableSmart() ? 1 : 0;
        stmt.bindLong(17, _tmp_1);
        if (_tmpNewspaper.getImageBackgroundColor() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmpNewspaper.getImageBackgroundColor());
        }
        if (_tmpNewspaper.getIsoLanguage() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmpNewspaper.getIsoLanguage());
        }
        if (_tmpNewspaper.getName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmpNewspaper.getName());
        }
        // The masthead is a part of the newspaper part, so its two images are flattened one level
        // deeper but still get the `newspaper` prefix.
        final MastheadLocalDto _tmpMasthead = _tmpNewspaper.getMasthead();
        if (_tmpMasthead.getColorImage() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmpMasthead.getColorImage());
        }
        if (_tmpMasthead.getWhiteImage() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmpMasthead.getWhiteImage());
        }
        final IssueSubscriptionLocalDto _tmpSubscriptionsInfo = value.getSubscriptionsInfo();
        if (_tmpSubscriptionsInfo.getBasicPrice() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmpSubscriptionsInfo.getBasicPrice());
        }
        final int _tmp_2 = _tmpSubscriptionsInfo.isFreeContent() ? 1 : 0;
        stmt.bindLong(24, _tmp_2);
        final int _tmp_3 = _tmpSubscriptionsInfo.getRequiredAuthenticatedUser() ? 1 : 0;
        stmt.bindLong(25, _tmp_3);
        if (_tmpSubscriptionsInfo.getSingleIssuePrice() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmpSubscriptionsInfo.getSingleIssuePrice());
        }
        final IssueSlugsLocalDto _tmpSlugs = value.getSlugs();
        if (_tmpSlugs.getCountry() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmpSlugs.getCountry());
        }
        if (_tmpSlugs.getNewspaper() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmpSlugs.getNewspaper());
        }
      }
    };
    // Statement with no arguments that removes every row from issues.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM issues";
        return _query;
      }
    };
  }

  // Writes all the given issues in one transaction. The true argument tells CoroutinesRoom.execute
  // that the block runs in a transaction. The returned Object is either Unit or the Kotlin
  // suspension marker, and $completion is the caller's continuation. An empty array commits a
  // transaction that changes nothing.
  @Override
  public Object insert(final IssueInfoLocalDto[] issues,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction is begun before any row is bound. If any row fails,
        // setTransactionSuccessful is skipped and endTransaction in the finally rolls back every
        // row of this call, not just the failing one.
        __db.beginTransaction();
        try {
          __insertionAdapterOfIssueInfoLocalDto.insert(issues);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties the issues table in a suspending write transaction.
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction, and the outer finally always releases
        // it, even when the delete or the transaction throws, so the shared statement is free for
        // the next call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  // Blocking lookup of one row whose issuecid and issuedate both equal the arguments; it returns
  // null when no row matches. A null cid is bound as NULL, and `issuecid = NULL` is never true in
  // SQL, so a null cid always gives null. If several rows match, only the first row of the cursor
  // is used, and the query has no ORDER BY to fix which one that is.
  @Override
  public IssueInfoLocalDto getIssueByCid(final String cid, final long date) {
    final String _sql = "SELECT * FROM issues WHERE issuecid = ? AND issuedate = ?";
    // A pooled query with room for two arguments; it is given back to the pool in the finally at
    // the end.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, date);
    // Fails fast when called inside a suspending Room transaction, where this blocking query must
    // not run on the current thread.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied first, and null means no cancellation signal is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before any value is read. getColumnIndexOrThrow
      // throws if a column is missing, so a renamed or dropped column fails here instead of
      // filling the wrong field. The `_1` suffixes keep apart same-named fields of different
      // parts, e.g. `key` and `issuekey`, or `categoryname` and `newspapername`.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfIsMyNewspaper = CursorUtil.getColumnIndexOrThrow(_cursor, "isMyNewspaper");
      final int _cursorIndexOfMaxBackIssues = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBackIssues");
      final int _cursorIndexOfPagesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pagesCount");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categorycategoryId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryname");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "categorytype");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "issueversion");
      final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "issuecid");
      final int _cursorIndexOfKey_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "issuekey");
      final int _cursorIndexOfDateDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedateDisplayName");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issuedate");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "issueprofileId");
      final int _cursorIndexOfCulture = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperculture");
      final int _cursorIndexOfEnableSmart = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperenableSmart");
      final int _cursorIndexOfImageBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperimageBackgroundColor");
      final int _cursorIndexOfIsoLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperisoLanguage");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "newspapername");
      final int _cursorIndexOfColorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "newspapercolorImage");
      final int _cursorIndexOfWhiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "newspaperwhiteImage");
      final int _cursorIndexOfBasicPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsInfobasicPrice");
      final int _cursorIndexOfIsFreeContent = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsInfoisFreeContent");
      final int _cursorIndexOfRequiredAuthenticatedUser = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsInforequiredAuthenticatedUser");
      final int _cursorIndexOfSingleIssuePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "subscriptionsInfosingleIssuePrice");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "slugscountry");
      final int _cursorIndexOfNewspaper = CursorUtil.getColumnIndexOrThrow(_cursor, "slugsnewspaper");
      final IssueInfoLocalDto _result;
      // Only the first row is read; an empty cursor leaves the result null.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfKey)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
        }
        final boolean _tmpIsMyNewspaper;
        final int _tmp;
        // The stored 1 or 0 from bind is read back with a non-zero test, so 1 becomes true and 0
        // becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfIsMyNewspaper);
        _tmpIsMyNewspaper = _tmp != 0;
        final int _tmpMaxBackIssues;
        _tmpMaxBackIssues = _cursor.getInt(_cursorIndexOfMaxBackIssues);
        final int _tmpPagesCount;
        _tmpPagesCount = _cursor.getInt(_cursorIndexOfPagesCount);
        final String _tmpThumbnailUrl;
        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
          _tmpThumbnailUrl = null;
        } else {
          _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        }
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        // Each nested part is built as soon as all of its columns have been read. The outer
        // constructor then takes the parts in its own argument order, which differs from the
        // column order.
        final IssueInfoCategoryLocalDto _tmpCategory;
        _tmpCategory = new IssueInfoCategoryLocalDto(_tmpCategoryId,_tmpName,_tmpType);
        final IssueLocalDto _tmpIssue;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        final String _tmpCid;
        if (_cursor.isNull(_cursorIndexOfCid)) {
          _tmpCid = null;
        } else {
          _tmpCid = _cursor.getString(_cursorIndexOfCid);
        }
        final String _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfKey_1)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getString(_cursorIndexOfKey_1);
        }
        final String _tmpDateDisplayName;
        if (_cursor.isNull(_cursorIndexOfDateDisplayName)) {
          _tmpDateDisplayName = null;
        } else {
          _tmpDateDisplayName = _cursor.getString(_cursorIndexOfDateDisplayName);
        }
        // Read as a nullable Long to match the field type, although the WHERE clause only matches
        // rows whose issuedate equals the date argument, so it is never null in this method.
        final Long _tmpDate;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmpDate = null;
        } else {
          _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        }
        final long _tmpProfileId;
        _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
        _tmpIssue = new IssueLocalDto(_tmpId,_tmpVersion,_tmpCid,_tmpKey_1,_tmpDateDisplayName,_tmpDate,_tmpProfileId);
        final IssueNewspaperLocalDto _tmpNewspaper;
        final String _tmpCulture;
        if (_cursor.isNull(_cursorIndexOfCulture)) {
          _tmpCulture = null;
        } else {
          _tmpCulture = _cursor.getString(_cursorIndexOfCulture);
        }
        final boolean _tmpEnableSmart;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnableSmart);
        _tmpEnableSmart = _tmp_1 != 0;
        final String _tmpImageBackgroundColor;
        if (_cursor.isNull(_cursorIndexOfImageBackgroundColor)) {
          _tmpImageBackgroundColor = null;
        } else {
          _tmpImageBackgroundColor = _cursor.getString(_cursorIndexOfImageBackgroundColor);
        }
        final String _tmpIsoLanguage;
        if (_cursor.isNull(_cursorIndexOfIsoLanguage)) {
          _tmpIsoLanguage = null;
        } else {
          _tmpIsoLanguage = _cursor.getString(_cursorIndexOfIsoLanguage);
        }
        final String _tmpName_1;
        if (_cursor.isNull(_cursorIndexOfName_1)) {
          _tmpName_1 = null;
        } else {
          _tmpName_1 = _cursor.getString(_cursorIndexOfName_1);
        }
        final MastheadLocalDto _tmpMasthead;
        final String _tmpColorImage;
        if (_cursor.isNull(_cursorIndexOfColorImage)) {
          _tmpColorImage = null;
        } else {
          _tmpColorImage = _cursor.getString(_cursorIndexOfColorImage);
        }
        final String _tmpWhiteImage;
        if (_cursor.isNull(_cursorIndexOfWhiteImage)) {
          _tmpWhiteImage = null;
        } else {
          _tmpWhiteImage = _cursor.getString(_cursorIndexOfWhiteImage);
        }
        _tmpMasthead = new MastheadLocalDto(_tmpColorImage,_tmpWhiteImage);
        _tmpNewspaper = new IssueNewspaperLocalDto(_tmpCulture,_tmpEnableSmart,_tmpImageBackgroundColor,_tmpIsoLanguage,_tmpName_1,_tmpMasthead);
        final IssueSubscriptionLocalDto _tmpSubscriptionsInfo;
        final String _tmpBasicPrice;
        if (_cursor.isNull(_cursorIndexOfBasicPrice)) {
          _tmpBasicPrice = null;
        } else {
          _tmpBasicPrice = _cursor.getString(_cursorIndexOfBasicPrice);
        }
        final boolean _tmpIsFreeContent;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFreeContent);
        _tmpIsFreeContent = _tmp_2 != 0;
        final boolean _tmpRequiredAuthenticatedUser;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRequiredAuthenticatedUser);
        _tmpRequiredAuthenticatedUser = _tmp_3 != 0;
        final String _tmpSingleIssuePrice;
        if (_cursor.isNull(_cursorIndexOfSingleIssuePrice)) {
          _tmpSingleIssuePrice = null;
        } else {
          _tmpSingleIssuePrice = _cursor.getString(_cursorIndexOfSingleIssuePrice);
        }
        _tmpSubscriptionsInfo = new IssueSubscriptionLocalDto(_tmpBasicPrice,_tmpIsFreeContent,_tmpRequiredAuthenticatedUser,_tmpSingleIssuePrice);
        final IssueSlugsLocalDto _tmpSlugs;
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        final String _tmpNewspaper_1;
        if (_cursor.isNull(_cursorIndexOfNewspaper)) {
          _tmpNewspaper_1 = null;
        } else {
          _tmpNewspaper_1 = _cursor.getString(_cursorIndexOfNewspaper);
        }
        _tmpSlugs = new IssueSlugsLocalDto(_tmpCountry,_tmpNewspaper_1);
        // Argument order follows IssueInfoLocalDto's constructor, not the table: thumbnailUrl is
        // read fifth but passed last.
        _result = new IssueInfoLocalDto(_tmpKey,_tmpCategory,_tmpIsMyNewspaper,_tmpIssue,_tmpMaxBackIssues,_tmpPagesCount,_tmpNewspaper,_tmpSubscriptionsInfo,_tmpSlugs,_tmpThumbnailUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps straight to a string, int, long or boolean, so
  // no type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
