/*
 * Stores an ordered set of recommended publication ids in the publications_recommended table and
 * reads them back, joined with the publications table, as a reactive stream. The two write calls,
 * insert and clear, run through CoroutinesRoom.execute, each inside its own database transaction.
 * getRecommendedPublications returns a Flow that re-runs the join whenever either table changes.
 * Each row of the join becomes a PublicationItemLocalDto with nested masthead, latest-issue and
 * publisher objects. All three calls go through the one RoomDatabase field. The insertion adapter
 * and the delete statement are built once in the constructor and reused by every call.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvinix.pressreader.android.data.database.model.common.MastheadLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationLatestIssueLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationPublisherLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.RecommendedLocalDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecommendedDao_Impl implements RecommendedDao {
  // Every query, transaction and invalidation subscription in this class goes through this
  // database, which the constructor receives.
  private final RoomDatabase __db;

  // Created once, this adapter turns each RecommendedLocalDto into a bound INSERT OR REPLACE
  // statement, and insert reuses it for every call.
  private final EntityInsertionAdapter<RecommendedLocalDto> __insertionAdapterOfRecommendedLocalDto;

  // This is a reusable DELETE statement. Each acquire must be paired with a release, or later
  // clear calls cannot reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // The constructor only builds the adapter and the shared statement; no SQL runs until a DAO
  // method is called.
  public RecommendedDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendedLocalDto = new EntityInsertionAdapter<RecommendedLocalDto>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that would break a unique or primary key constraint of the table
        // replaces the existing row instead of making the insert fail.
        return "INSERT OR REPLACE INTO `publications_recommended` (`cid`,`order`) VALUES (?,?)";
      }

      // Placeholder positions start at 1 and follow the column list in the query: position 1 is
      // cid and position 2 is order.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecommendedLocalDto entity) {
        // bindString does not accept null, so a null cid is written as SQL NULL through bindNull
        // instead.
        if (entity.getCid() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCid());
        }
        // The order value is bound with no null branch, and it sets the sort position that
        // getRecommendedPublications returns rows in.
        statement.bindLong(2, entity.getOrder());
      }
    };
    // The statement has no WHERE clause, so a clear removes every recommendation row at once.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM publications_recommended";
        return _query;
      }
    };
  }

  // This returns Object because it is the continuation form of a suspend function: it yields
  // either the result or a suspension marker. The true flag runs the block as a transaction in
  // CoroutinesRoom.
  @Override
  public Object insert(final RecommendedLocalDto[] item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Opening the transaction before the batch insert means that if one element fails, the
        // rows already written from the same array are rolled back with it.
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecommendedLocalDto.insert(item);
          // The transaction commits only if this line is reached before endTransaction. An
          // exception thrown by insert skips it, so endTransaction rolls the work back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction sits in finally so that it runs even when insert throws; otherwise the
          // connection would be left inside an open transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // This empties the recommendation table in its own transaction. An observer of
  // getRecommendedPublications then receives an empty list.
  @Override
  public Object clear(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands back the shared compiled statement, or a fresh one if another caller is
        // using it at that moment.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of deleted rows, but the count is discarded
            // and the call yields Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The release sits in the outer finally, after the transaction has ended, so the
          // statement returns to the shared slot even when the delete or the commit throws.
          __preparedStmtOfClear.release(_stmt);
        }
      }
    }, $completion);
  }

  // This returns a Flow rather than a single list: collectors get a fresh, fully mapped list each
  // time either joined table is invalidated.
  @Override
  public Flow<List<PublicationItemLocalDto>> getRecommendedPublications() {
    // The inner join leaves out recommendation rows whose cid matches no publication, and
    // publications that are not recommended. For example, orders 2, 1 and 3 come back as 1, 2, 3.
    final String _sql = "\n        SELECT * FROM publications\n        INNER JOIN publications_recommended ON publications.cid = publications_recommended.cid\n        ORDER BY publications_recommended.`order` ASC\n    ";
    // The query has zero bind arguments. RoomSQLiteQuery instances are pooled, so this one is held
    // for the life of the flow and released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not open a transaction. The two table names are what the
    // invalidation tracker watches, so an insert or clear here, or a change to publications,
    // triggers a re-query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"publications",
        "publications_recommended"}, new Callable<List<PublicationItemLocalDto>>() {
      @Override
      @NonNull
      public List<PublicationItemLocalDto> call() throws Exception {
        // The cursor reads the current contents of both tables each time the Callable runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once per run, not once per row. The OrThrow variant raises
          // an exception when a named column is absent, so a schema mismatch surfaces here as an
          // error rather than as silently wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfIssn = CursorUtil.getColumnIndexOrThrow(_cursor, "issn");
          final int _cursorIndexOfAlternateNames = CursorUtil.getColumnIndexOrThrow(_cursor, "alternateNames");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfIsSupplement = CursorUtil.getColumnIndexOrThrow(_cursor, "isSupplement");
          final int _cursorIndexOfIsFree = CursorUtil.getColumnIndexOrThrow(_cursor, "isFree");
          final int _cursorIndexOfIsSmart = CursorUtil.getColumnIndexOrThrow(_cursor, "isSmart");
          final int _cursorIndexOfIsVirtual = CursorUtil.getColumnIndexOrThrow(_cursor, "isVirtual");
          final int _cursorIndexOfCategories = CursorUtil.getColumnIndexOrThrow(_cursor, "categories");
          final int _cursorIndexOfCountries = CursorUtil.getColumnIndexOrThrow(_cursor, "countries");
          final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          final int _cursorIndexOfDisplayNameLang = CursorUtil.getColumnIndexOrThrow(_cursor, "displayNameLang");
          final int _cursorIndexOfCountrySlug = CursorUtil.getColumnIndexOrThrow(_cursor, "countrySlug");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescription");
          final int _cursorIndexOfShortDescriptionLang = CursorUtil.getColumnIndexOrThrow(_cursor, "shortDescriptionLang");
          final int _cursorIndexOfFullDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDescription");
          final int _cursorIndexOfFullDescriptionLang = CursorUtil.getColumnIndexOrThrow(_cursor, "fullDescriptionLang");
          final int _cursorIndexOfPrn = CursorUtil.getColumnIndexOrThrow(_cursor, "prn");
          final int _cursorIndexOfMaxBackIssues = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBackIssues");
          final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
          final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
          // The embedded-object columns carry a prefix joined directly to the field name, for
          // example "masthead" plus "colorImage" gives mastheadcolorImage.
          final int _cursorIndexOfMastheadColorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadcolorImage");
          final int _cursorIndexOfMastheadWhiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadwhiteImage");
          final int _cursorIndexOfLatestIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueid");
          final int _cursorIndexOfLatestIssueCid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuecid");
          final int _cursorIndexOfLatestIssueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuekey");
          final int _cursorIndexOfLatestIssueIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueissueDate");
          final int _cursorIndexOfLatestIssueVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueversion");
          final int _cursorIndexOfLatestIssuePageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageHeight");
          final int _cursorIndexOfLatestIssuePageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageWidth");
          final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherid");
          final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "publishername");
          // The list is sized to the row count. It is always non-null, and it is simply empty when
          // the join yields no rows.
          final List<PublicationItemLocalDto> _result = new ArrayList<PublicationItemLocalDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            // The id is read as a primitive long with no isNull check, unlike the nullable text
            // columns that follow.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpCid;
            if (_cursor.isNull(_cursorIndexOfCid)) {
              _tmpCid = null;
            } else {
              _tmpCid = _cursor.getString(_cursorIndexOfCid);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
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
            final String _tmpIssn;
            if (_cursor.isNull(_cursorIndexOfIssn)) {
              _tmpIssn = null;
            } else {
              _tmpIssn = _cursor.getString(_cursorIndexOfIssn);
            }
            final String _tmpAlternateNames;
            if (_cursor.isNull(_cursorIndexOfAlternateNames)) {
              _tmpAlternateNames = null;
            } else {
              _tmpAlternateNames = _cursor.getString(_cursorIndexOfAlternateNames);
            }
            final String _tmpSlug;
            if (_cursor.isNull(_cursorIndexOfSlug)) {
              _tmpSlug = null;
            } else {
              _tmpSlug = _cursor.getString(_cursorIndexOfSlug);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            // Booleans are stored as integers, and any nonzero value counts as true: 1 gives true
            // and 0 gives false.
            final boolean _tmpIsSupplement;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSupplement);
            _tmpIsSupplement = _tmp != 0;
            final boolean _tmpIsFree;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
            _tmpIsFree = _tmp_1 != 0;
            final boolean _tmpIsSmart;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSmart);
            _tmpIsSmart = _tmp_2 != 0;
            final boolean _tmpIsVirtual;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsVirtual);
            _tmpIsVirtual = _tmp_3 != 0;
            final String _tmpCategories;
            if (_cursor.isNull(_cursorIndexOfCategories)) {
              _tmpCategories = null;
            } else {
              _tmpCategories = _cursor.getString(_cursorIndexOfCategories);
            }
            final String _tmpCountries;
            if (_cursor.isNull(_cursorIndexOfCountries)) {
              _tmpCountries = null;
            } else {
              _tmpCountries = _cursor.getString(_cursorIndexOfCountries);
            }
            // A boxed Long is used so that a NULL rank stays null instead of being turned into a
            // number.
            final Long _tmpRank;
            if (_cursor.isNull(_cursorIndexOfRank)) {
              _tmpRank = null;
            } else {
              _tmpRank = _cursor.getLong(_cursorIndexOfRank);
            }
            final String _tmpDisplayNameLang;
            if (_cursor.isNull(_cursorIndexOfDisplayNameLang)) {
              _tmpDisplayNameLang = null;
            } else {
              _tmpDisplayNameLang = _cursor.getString(_cursorIndexOfDisplayNameLang);
            }
            final String _tmpCountrySlug;
            if (_cursor.isNull(_cursorIndexOfCountrySlug)) {
              _tmpCountrySlug = null;
            } else {
              _tmpCountrySlug = _cursor.getString(_cursorIndexOfCountrySlug);
            }
            final String _tmpShortDescription;
            if (_cursor.isNull(_cursorIndexOfShortDescription)) {
              _tmpShortDescription = null;
            } else {
              _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            }
            final String _tmpShortDescriptionLang;
            if (_cursor.isNull(_cursorIndexOfShortDescriptionLang)) {
              _tmpShortDescriptionLang = null;
            } else {
              _tmpShortDescriptionLang = _cursor.getString(_cursorIndexOfShortDescriptionLang);
            }
            final String _tmpFullDescription;
            if (_cursor.isNull(_cursorIndexOfFullDescription)) {
              _tmpFullDescription = null;
            } else {
              _tmpFullDescription = _cursor.getString(_cursorIndexOfFullDescription);
            }
            final String _tmpFullDescriptionLang;
            if (_cursor.isNull(_cursorIndexOfFullDescriptionLang)) {
              _tmpFullDescriptionLang = null;
            } else {
              _tmpFullDescriptionLang = _cursor.getString(_cursorIndexOfFullDescriptionLang);
            }
            final String _tmpPrn;
            if (_cursor.isNull(_cursorIndexOfPrn)) {
              _tmpPrn = null;
            } else {
              _tmpPrn = _cursor.getString(_cursorIndexOfPrn);
            }
            // A boxed Integer keeps a NULL maxBackIssues distinct from a stored zero.
            final Integer _tmpMaxBackIssues;
            if (_cursor.isNull(_cursorIndexOfMaxBackIssues)) {
              _tmpMaxBackIssues = null;
            } else {
              _tmpMaxBackIssues = _cursor.getInt(_cursorIndexOfMaxBackIssues);
            }
            final String _tmpMedia;
            if (_cursor.isNull(_cursorIndexOfMedia)) {
              _tmpMedia = null;
            } else {
              _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
            }
            final String _tmpThumbnailUrl;
            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
              _tmpThumbnailUrl = null;
            } else {
              _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
            }
            // The masthead becomes null only when both of its image columns are NULL. If only the
            // white image is set, the object is still built, with a null color image.
            final MastheadLocalDto _tmpMasthead;
            if (_cursor.isNull(_cursorIndexOfMastheadColorImage) && _cursor.isNull(_cursorIndexOfMastheadWhiteImage)) {
              _tmpMasthead = null;
            } else {
              final String _tmpColorImage;
              if (_cursor.isNull(_cursorIndexOfMastheadColorImage)) {
                _tmpColorImage = null;
              } else {
                _tmpColorImage = _cursor.getString(_cursorIndexOfMastheadColorImage);
              }
              final String _tmpWhiteImage;
              if (_cursor.isNull(_cursorIndexOfMastheadWhiteImage)) {
                _tmpWhiteImage = null;
              } else {
                _tmpWhiteImage = _cursor.getString(_cursorIndexOfMastheadWhiteImage);
              }
              _tmpMasthead = new MastheadLocalDto(_tmpColorImage,_tmpWhiteImage);
            }
            final PublicationLatestIssueLocalDto _tmpLatestIssue;
            // The latest issue is null only when all seven of its columns are NULL. If any one is
            // set, for example only the key, a full object is built from whatever values are
            // present.
            if (_cursor.isNull(_cursorIndexOfLatestIssueId) && _cursor.isNull(_cursorIndexOfLatestIssueCid) && _cursor.isNull(_cursorIndexOfLatestIssueKey) && _cursor.isNull(_cursorIndexOfLatestIssueIssueDate) && _cursor.isNull(_cursorIndexOfLatestIssueVersion) && _cursor.isNull(_cursorIndexOfLatestIssuePageHeight) && _cursor.isNull(_cursorIndexOfLatestIssuePageWidth)) {
              _tmpLatestIssue = null;
            } else {
              final long _tmpId_1;
              // This id is read without an isNull check because reaching this branch only proves
              // that some latest-issue column is non-null, not this one.
              _tmpId_1 = _cursor.getLong(_cursorIndexOfLatestIssueId);
              final String _tmpCid_1;
              if (_cursor.isNull(_cursorIndexOfLatestIssueCid)) {
                _tmpCid_1 = null;
              } else {
                _tmpCid_1 = _cursor.getString(_cursorIndexOfLatestIssueCid);
              }
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfLatestIssueKey)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfLatestIssueKey);
              }
              final Long _tmpIssueDate;
              if (_cursor.isNull(_cursorIndexOfLatestIssueIssueDate)) {
                _tmpIssueDate = null;
              } else {
                _tmpIssueDate = _cursor.getLong(_cursorIndexOfLatestIssueIssueDate);
              }
              final Integer _tmpVersion;
              if (_cursor.isNull(_cursorIndexOfLatestIssueVersion)) {
                _tmpVersion = null;
              } else {
                _tmpVersion = _cursor.getInt(_cursorIndexOfLatestIssueVersion);
              }
              final Integer _tmpPageHeight;
              if (_cursor.isNull(_cursorIndexOfLatestIssuePageHeight)) {
                _tmpPageHeight = null;
              } else {
                _tmpPageHeight = _cursor.getInt(_cursorIndexOfLatestIssuePageHeight);
              }
              final Integer _tmpPageWidth;
              if (_cursor.isNull(_cursorIndexOfLatestIssuePageWidth)) {
                _tmpPageWidth = null;
              } else {
                _tmpPageWidth = _cursor.getInt(_cursorIndexOfLatestIssuePageWidth);
              }
              _tmpLatestIssue = new PublicationLatestIssueLocalDto(_tmpId_1,_tmpCid_1,_tmpKey,_tmpIssueDate,_tmpVersion,_tmpPageHeight,_tmpPageWidth);
            }
            final PublicationPublisherLocalDto _tmpPublisher;
            // The same rule applies to the publisher: it is null only when both the publisher id
            // and the publisher name are NULL, and otherwise it is built with the id read
            // unchecked.
            if (_cursor.isNull(_cursorIndexOfPublisherId) && _cursor.isNull(_cursorIndexOfPublisherName)) {
              _tmpPublisher = null;
            } else {
              final long _tmpId_2;
              _tmpId_2 = _cursor.getLong(_cursorIndexOfPublisherId);
              final String _tmpName_1;
              if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                _tmpName_1 = null;
              } else {
                _tmpName_1 = _cursor.getString(_cursorIndexOfPublisherName);
              }
              _tmpPublisher = new PublicationPublisherLocalDto(_tmpId_2,_tmpName_1);
            }
            // The constructor arguments follow the DTO's parameter order, not the order the
            // columns were read: the masthead comes after isVirtual, and rank and the latest issue
            // come before displayNameLang. A new field must be placed by that parameter order.
            _result.add(new PublicationItemLocalDto(_tmpId,_tmpCid,_tmpType,_tmpName,_tmpDisplayName,_tmpIssn,_tmpAlternateNames,_tmpSlug,_tmpLanguage,_tmpIsSupplement,_tmpIsFree,_tmpIsSmart,_tmpIsVirtual,_tmpMasthead,_tmpCategories,_tmpCountries,_tmpRank,_tmpLatestIssue,_tmpDisplayNameLang,_tmpCountrySlug,_tmpShortDescription,_tmpShortDescriptionLang,_tmpFullDescription,_tmpFullDescriptionLang,_tmpPrn,_tmpPublisher,_tmpMaxBackIssues,_tmpMedia,_tmpThumbnailUrl));
          }
          return _result;
        } finally {
          // The cursor is closed in finally on every run, so a mapping exception does not leak it
          // across later re-emissions.
          _cursor.close();
        }
      }

      // The same query object is reused for every re-run of the flow, so it cannot be released
      // after each call. It goes back to the pool only when this Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Every column maps to a primitive, a boxed number or a String, so this DAO needs no type
  // converters and the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
