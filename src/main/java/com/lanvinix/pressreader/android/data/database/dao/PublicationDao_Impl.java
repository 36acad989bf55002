/*
 * Stores publications and their category links in a Room SQLite database, and reads publications
 * back either as suspend results or as Kotlin Flows. Writes go through two insertion adapters and
 * two shared DELETE statements. Each write runs in a transaction on Room's executor and reports
 * completion through a Continuation. Each read builds and binds a RoomSQLiteQuery once, then gives
 * a Callable to CoroutinesRoom.createFlow, which runs the Callable again whenever an observed
 * table changes. Every read maps the same 37 columns into PublicationItemLocalDto and rebuilds the
 * masthead, latest-issue and publisher parts from their prefixed columns. The insert's column
 * list, its bind indexes and the cursor column names must change together: binding matches by
 * position and reading matches by name.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanvinix.pressreader.android.data.database.model.common.MastheadLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationCategoryCrossRefLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationItemLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationLatestIssueLocalDto;
import com.lanvinix.pressreader.android.data.database.model.publication.PublicationPublisherLocalDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements PublicationDao on top of one RoomDatabase. The constructor creates every adapter and
 * shared statement once, and each DAO call reuses them. getRequiredConverters reports that no type
 * converters are needed, because every stored value is a string, a number or a 0/1 flag.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PublicationDao_Impl implements PublicationDao {
    // Every write and every read Callable runs against this database and brackets its work with
    // beginTransaction, setTransactionSuccessful and endTransaction. The same instance is handed
    // to each adapter and shared statement so that they compile their SQL on it.
    private final RoomDatabase __db;

    // Holds the 37-column INSERT OR REPLACE for the publications table and knows how to bind one
    // PublicationItemLocalDto into it. Only insert(...) uses it, with a whole array per call.
    private final EntityInsertionAdapter<PublicationItemLocalDto> __insertionAdapterOfPublicationItemLocalDto;

    // Holds the two-column insert for publication_category_cross_ref and binds one link object per
    // row. insertCategoryReferences uses it with a whole list at a time.
    private final EntityInsertionAdapter<PublicationCategoryCrossRefLocalDto> __insertionAdapterOfPublicationCategoryCrossRefLocalDto;

    // Shared compiled DELETE of every link row. It is acquired and released around each
    // clearPublicationsReferences call so that the compiled statement can be reused.
    private final SharedSQLiteStatement __preparedStmtOfClearPublicationsReferences;

    // Shared compiled DELETE of every publication row. clearPublications acquires it and releases
    // it again, the same way as the link statement above.
    private final SharedSQLiteStatement __preparedStmtOfClearPublications;

    // Only wires the adapters and statements to __db. Each createQuery is called when its
    // statement is first acquired, not here, so building this object does not touch the database.
    public PublicationDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPublicationItemLocalDto = new EntityInsertionAdapter<PublicationItemLocalDto>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // OR REPLACE means that a row whose key already exists is deleted and written
                // again with every column from the new object. The values are not merged: a field
                // that is null in the new object becomes NULL in storage, even if the old row had
                // a value. Bind positions 1 to 37 in bind() follow this column order exactly, so
                // adding a column means changing the list, the placeholder count and every index
                // after it.
                return "INSERT OR REPLACE INTO `publications` (`id`,`cid`,`type`,`name`,`displayName`,`issn`,`alternateNames`,`slug`,`language`,`isSupplement`,`isFree`,`isSmart`,`isVirtual`,`categories`,`countries`,`rank`,`displayNameLang`,`countrySlug`,`shortDescription`,`shortDescriptionLang`,`fullDescription`,`fullDescriptionLang`,`prn`,`maxBackIssues`,`media`,`thumbnailUrl`,`mastheadcolorImage`,`mastheadwhiteImage`,`latestIssueid`,`latestIssuecid`,`latestIssuekey`,`latestIssueissueDate`,`latestIssueversion`,`latestIssuepageHeight`,`latestIssuepageWidth`,`publisherid`,`publishername`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PublicationItemLocalDto value) {
                // id is a primitive long, so it is always bound, and 0 is stored as 0. Each
                // nullable field below sends null to bindNull instead of passing it to bindString
                // or bindLong, which keeps SQL NULL distinct from an empty string or zero.
                statement.bindLong(1, value.getId());
                if (value.getCid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCid());
                }
                if (value.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getType());
                }
                if (value.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getName());
                }
                if (value.getDisplayName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getDisplayName());
                }
                if (value.getIssn() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getIssn());
                }
                // alternateNames, categories and countries are bound as plain single strings.
                // Whatever list-like structure they carry is encoded by the caller before this
                // point; this code stores and returns the text unchanged.
                if (value.getAlternateNames() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAlternateNames());
                }
                if (value.getSlug() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getSlug());
                }
                if (value.getLanguage() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getLanguage());
                }
                // SQLite has no boolean type, so each flag is stored as the integer 1 or 0. The
                // readers turn any non-zero value back into true, so a row edited by hand to hold
                // 2 still reads as true.
                final int _tmp = value.isSupplement() ? 1 : 0;
                statement.bindLong(10, _tmp);
                final int _tmp_1 = value.isFree() ? 1 : 0;
                statement.bindLong(11, _tmp_1);
                final int _tmp_2 = value.isSmart() ? 1 : 0;
                statement.bindLong(12, _tmp_2);
                final int _tmp_3 = value.isVirtual() ? 1 : 0;
                statement.bindLong(13, _tmp_3);
                // Columns 14 and 15 come after the four flags in the column list. In the reader's
                // constructor call, categories and countries come after the masthead argument
                // instead, so positional order here and constructor order there do not match.
                if (value.getCategories() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getCategories());
                }
                if (value.getCountries() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getCountries());
                }
                // rank is a boxed Long. null is stored as SQL NULL, not 0, so "no rank" stays
                // distinct. In the category query's ORDER BY rank DESC, SQLite treats NULL as
                // smaller than any number, so unranked rows come after every ranked one, including
                // those ranked 0.
                if (value.getRank() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, value.getRank());
                }
                if (value.getDisplayNameLang() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getDisplayNameLang());
                }
                if (value.getCountrySlug() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, value.getCountrySlug());
                }
                if (value.getShortDescription() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, value.getShortDescription());
                }
                if (value.getShortDescriptionLang() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.getShortDescriptionLang());
                }
                if (value.getFullDescription() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, value.getFullDescription());
                }
                if (value.getFullDescriptionLang() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getFullDescriptionLang());
                }
                if (value.getPrn() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, value.getPrn());
                }
                // maxBackIssues is a boxed Integer bound through bindLong, which widens it. The
                // readers narrow it back with getInt, so values stored by this adapter always
                // round-trip.
                if (value.getMaxBackIssues() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, value.getMaxBackIssues());
                }
                if (value.getMedia() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, value.getMedia());
                }
                if (value.getThumbnailUrl() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getThumbnailUrl());
                }
                // The embedded masthead occupies columns 27 and 28, whose names carry the
                // "masthead" prefix. A null MastheadLocalDto is written as two NULLs, and the
                // readers turn that back into a null masthead. A masthead whose two images are
                // both null is written the same way, so it also reads back as null rather than as
                // an object with two null fields.
                final MastheadLocalDto _tmpMastheads = value.getMastheads();
                if (_tmpMastheads != null) {
                    if (_tmpMastheads.getColorImage() == null) {
                        statement.bindNull(27);
                    } else {
                        statement.bindString(27, _tmpMastheads.getColorImage());
                    }
                    if (_tmpMastheads.getWhiteImage() == null) {
                        statement.bindNull(28);
                    } else {
                        statement.bindString(28, _tmpMastheads.getWhiteImage());
                    }
                } else {
                    statement.bindNull(27);
                    statement.bindNull(28);
                }
                // The latest issue occupies columns 29 to 35. When the object exists, its id is a
                // primitive long and is bound unconditionally. An issue with id 0 and every other
                // field null therefore still has a non-NULL latestIssueid, and it reads back as an
                // object.
                final PublicationLatestIssueLocalDto _tmpLatestIssue = value.getLatestIssue();
                if (_tmpLatestIssue != null) {
                    statement.bindLong(29, _tmpLatestIssue.getId());
                    if (_tmpLatestIssue.getCid() == null) {
                        statement.bindNull(30);
                    } else {
                        statement.bindString(30, _tmpLatestIssue.getCid());
                    }
                    if (_tmpLatestIssue.getKey() == null) {
                        statement.bindNull(31);
                    } else {
                        statement.bindString(31, _tmpLatestIssue.getKey());
                    }
                    if (_tmpLatestIssue.getIssueDate() == null) {
                        statement.bindNull(32);
                    } else {
                        statement.bindLong(32, _tmpLatestIssue.getIssueDate());
                    }
                    if (_tmpLatestIssue.getVersion() == null) {
                        statement.bindNull(33);
                    } else {
                        statement.bindLong(33, _tmpLatestIssue.getVersion());
                    }
                    if (_tmpLatestIssue.getPageHeight() == null) {
                        statement.bindNull(34);
                    } else {
                        statement.bindLong(34, _tmpLatestIssue.getPageHeight());
                    }
                    if (_tmpLatestIssue.getPageWidth() == null) {
                        statement.bindNull(35);
                    } else {
                        statement.bindLong(35, _tmpLatestIssue.getPageWidth());
                    }
                } else {
                    // Writing seven NULLs for an absent issue is what lets the readers detect that
                    // it is absent. They build a PublicationLatestIssueLocalDto only when at least
                    // one of these seven columns is non-NULL.
                    statement.bindNull(29);
                    statement.bindNull(30);
                    statement.bindNull(31);
                    statement.bindNull(32);
                    statement.bindNull(33);
                    statement.bindNull(34);
                    statement.bindNull(35);
                }
                // The publisher fills columns 36 and 37. Its id is a primitive and is bound
                // whenever the object exists, so a present publisher always has a non-NULL
                // publisherid. Only a null publisher writes NULL to both columns.
                final PublicationPublisherLocalDto _tmpPublisher = value.getPublisher();
                if (_tmpPublisher != null) {
                    statement.bindLong(36, _tmpPublisher.getId());
                    if (_tmpPublisher.getName() == null) {
                        statement.bindNull(37);
                    } else {
                        statement.bindString(37, _tmpPublisher.getName());
                    }
                } else {
                    statement.bindNull(36);
                    statement.bindNull(37);
                }
            }
        };
        this.__insertionAdapterOfPublicationCategoryCrossRefLocalDto = new EntityInsertionAdapter<PublicationCategoryCrossRefLocalDto>(__db) {
            @Override
            @NonNull
            protected String createQuery() {
                // A pair that conflicts with a stored row replaces that row instead of raising a
                // constraint error. Inserting the same links again therefore completes without
                // throwing.
                return "INSERT OR REPLACE INTO `publication_category_cross_ref` (`publicationId`,`categoryId`) VALUES (?,?)";
            }

            @Override
            protected void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final PublicationCategoryCrossRefLocalDto value) {
                // Bind order must match the column list: publicationId first, categoryId second.
                // Swapping them would silently link a publication to the wrong category id instead
                // of failing.
                statement.bindLong(1, value.getPublicationId());
                statement.bindLong(2, value.getCategoryId());
            }
        };
        this.__preparedStmtOfClearPublicationsReferences = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The DELETE has no WHERE clause, so every link is removed at once.
                // clearPublicationsReferences runs it inside its own transaction.
                final String _query = "DELETE FROM publication_category_cross_ref";
                return _query;
            }
        };
        this.__preparedStmtOfClearPublications = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // This statement names only the publications table. Rows in
                // publication_category_cross_ref are removed by the separate
                // clearPublicationsReferences statement, so a caller wanting both tables empty
                // makes both calls.
                final String _query = "DELETE FROM publications";
                return _query;
            }
        };
    }

    // Suspends until the whole array is written. CoroutinesRoom.execute runs the Callable on
    // Room's transaction dispatcher with inTransaction set, and the explicit transaction inside
    // makes the array all-or-nothing: if the tenth of ten items fails, none of the ten stay
    // stored. An empty array commits an empty transaction and returns Unit.
    @Override
    public Object insert(final PublicationItemLocalDto[] items,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The adapter acquires its compiled statement once, then binds and executes it
                    // for each element in array order. For duplicate ids within one array the
                    // later element wins, because OR REPLACE overwrites the earlier row.
                    __insertionAdapterOfPublicationItemLocalDto.insert(items);
                    // Success is marked only after every element is inserted. If insert throws,
                    // this line is skipped, endTransaction in the finally block rolls back, and
                    // the exception reaches the caller through the Continuation.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Writes every link in the list in one transaction and suspends until it commits. Like
    // insert(...), it either stores the whole list or, if any row fails, none of it. An empty list
    // is accepted and changes nothing.
    @Override
    public Object insertCategoryReferences(
            final List<PublicationCategoryCrossRefLocalDto> refs,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // A failure on any link makes the transaction roll back through the finally
                    // block. Only links are written here: no publication row is checked or
                    // created, so links may name publication ids that are not yet stored.
                    __insertionAdapterOfPublicationCategoryCrossRefLocalDto.insert(refs);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Runs the interface's default body for this method inside RoomDatabase.withTransaction,
    // passing this DAO as the receiver. Every DAO call that body makes joins one transaction and
    // commits or rolls back together. The nested calls, such as insert, begin their own
    // transactions, and those nest inside the outer one.
    @Override
    public Object insertPublicationsForCategory(
            final List<PublicationItemLocalDto> publications,
            final List<Long> refs,
            final Continuation<? super Unit> $completion) {
        // The lambda receives withTransaction's own continuation, __cont, and passes it on instead
        // of $completion. The default body therefore suspends within the transaction's scope, and
        // the outer call resumes only after the transaction has ended.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> PublicationDao.DefaultImpls.insertPublicationsForCategory(this, publications, refs, __cont), $completion);
    }

    // Suspends until every link row is deleted. It runs on Room's transaction dispatcher like the
    // inserts, so it does not interleave with another transaction from the same database.
    @Override
    public Object clearPublicationsReferences(
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // acquire hands out the shared compiled DELETE, or a new statement if another
                // caller currently holds the shared one. The outer finally always hands it back
                // through release, even when the delete throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearPublicationsReferences.acquire();
                try {
                    // The transaction begins after the statement is acquired and ends before it is
                    // released. The nesting is acquire, begin, execute, end, release, so the
                    // statement returns to the pool only once the transaction is closed.
                    __db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows deleted, and that number
                        // is discarded. Deleting from an already empty table succeeds with a count
                        // of 0 and still commits.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfClearPublicationsReferences.release(_stmt);
                }
            }
        }, $completion);
    }

    // Suspends until every publication row is deleted. Any Flow from this DAO that observes
    // publications then runs its query again and emits an empty list, or null in the case of
    // getPublicationByCid.
    @Override
    public Object clearPublications(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                // The same acquire and release discipline as the link delete. Holding the shared
                // statement until release keeps a concurrent caller from rebinding or running it
                // at the same time.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearPublications.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        // One statement clears the whole table. If it throws,
                        // setTransactionSuccessful is skipped and endTransaction rolls back,
                        // leaving every row in place.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // Returns the statement to the shared slot so that the next clearPublications
                    // can reuse the compiled SQL. If acquire had created a new statement, release
                    // simply does not keep it.
                    __preparedStmtOfClearPublications.release(_stmt);
                }
            }
        }, $completion);
    }

    // Returns a Flow of the publications linked to every one of the given category ids, highest
    // rank first. For example, categoryIds [3, 7] with expectedIds 2 keep a publication linked to
    // both 3 and 7 (two distinct matches) and drop one linked only to 3 (one match). The statement
    // is built and bound once here, so every re-emission of the Flow uses these same arguments.
    @Override
    public Flow<List<PublicationItemLocalDto>> getPublicationsByCategoryId(
            final List<Long> categoryIds, final int expectedIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("         SELECT * FROM publications ");
        _stringBuilder.append("\n");
        // An inner join keeps only publications that have at least one link. A publication with no
        // row in publication_category_cross_ref never appears, whatever expectedIds is.
        _stringBuilder.append("        INNER JOIN publication_category_cross_ref ON publications.id = publication_category_cross_ref.publicationId");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE publication_category_cross_ref.categoryId IN (");
        final int _inputSize = categoryIds.size();
        // appendPlaceholders writes one "?" per id, separated by commas. For two ids the clause
        // becomes IN (?,?), and for four it becomes IN (?,?,?,?). The count must equal the number
        // of ids bound in the loop below.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("        GROUP BY publications.id");
        _stringBuilder.append("\n");
        // The count covers only join rows that passed the IN filter, so each publication's count
        // is the number of distinct requested categories it belongs to. A duplicate id still
        // counts once: [3, 3] with expectedIds 2 matches nothing, since no publication can reach
        // 2. expectedIds 1 with [3, 7] returns publications linked to exactly one of the two.
        _stringBuilder.append("        HAVING COUNT(DISTINCT publication_category_cross_ref.categoryId) = ");
        _stringBuilder.append("?");
        _stringBuilder.append("\n");
        // Sorts by the publications column rank. The cross-ref table has no rank column, so the
        // name is unambiguous. Rows with equal rank come back in no specified order.
        _stringBuilder.append("        ORDER BY rank DESC");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        // One slot per category id plus one for expectedIds. Three ids give four arguments: the
        // ids at indexes 1 to 3 and expectedIds at index 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids take indexes 1 to n in list order. A null element binds NULL, which an IN comparison
        // never matches, so it adds no rows but still occupies its placeholder.
        for (Long _item : categoryIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Set explicitly to n + 1, the last slot. After the loop the index already equals n + 1 (3
        // for two ids), so both ways bind expectedIds to the placeholder inside HAVING.
        _argIndex = 1 + _inputSize;
        _statement.bindLong(_argIndex, expectedIds);
        // Both tables are observed because the result depends on the join. A change to either
        // table, such as a new link or a rank update, runs call() again and emits a fresh list.
        return CoroutinesRoom.createFlow(__db, true, new String[]{"publications",
            "publication_category_cross_ref"}, new Callable<List<PublicationItemLocalDto>>() {
            @Override
            @NonNull
            public List<PublicationItemLocalDto> call() throws Exception {
                // The read runs inside a transaction, and setTransactionSuccessful is reached only
                // after the whole cursor is mapped. An exception while mapping ends the
                // transaction without marking it successful and propagates into the Flow.
                __db.beginTransaction();
                try {
                    // Passing false for maybeCopy returns the database cursor itself rather than a
                    // copy. Passing null means no cancellation signal is attached, so the query
                    // runs to completion once started.
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Column indexes are resolved by name once per run, not once per row.
                        // getColumnIndexOrThrow fails immediately if a name is missing. SELECT *
                        // also returns the join's publicationId and categoryId columns, but
                        // nothing here reads them.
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
                        final int _cursorIndexOfMastheadsColorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadcolorImage");
                        final int _cursorIndexOfMastheadsWhiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadwhiteImage");
                        final int _cursorIndexOfLatestIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueid");
                        final int _cursorIndexOfLatestIssueCid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuecid");
                        final int _cursorIndexOfLatestIssueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuekey");
                        final int _cursorIndexOfLatestIssueIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueissueDate");
                        final int _cursorIndexOfLatestIssueVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueversion");
                        final int _cursorIndexOfLatestIssuePageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageHeight");
                        final int _cursorIndexOfLatestIssuePageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageWidth");
                        final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherid");
                        final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "publishername");
                        // The list is presized to the cursor's row count. GROUP BY publications.id
                        // already reduces the join to one row per publication, so no item appears
                        // twice even when several requested categories match.
                        final List<PublicationItemLocalDto> _result = new ArrayList<PublicationItemLocalDto>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PublicationItemLocalDto _item_1;
                            final long _tmpId;
                            // The primary id is read with a primitive getLong. The other nullable
                            // columns below are checked with isNull first, so a NULL becomes a
                            // Java null instead of a default number or string.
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
                            final boolean _tmpIsSupplement;
                            final int _tmp;
                            // A stored 1 becomes true and 0 becomes false. The comparison is != 0,
                            // not == 1, so any non-zero integer also reads as true.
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
                            final Long _tmpRank;
                            // The null check comes first because a primitive getLong has no way to
                            // return null. Without it, an unranked publication would come back
                            // with a numeric rank instead of a null one.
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
                            final Integer _tmpMaxBackIssues;
                            // maxBackIssues is read with getInt and boxed. A stored NULL stays
                            // null, so callers can tell "unset" apart from 0.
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
                            final MastheadLocalDto _tmpMastheads;
                            final boolean _tmp_4;
                            // The masthead is built unless both masthead columns are NULL. For
                            // example, colorImage NULL with whiteImage set yields
                            // MastheadLocalDto(null, whiteImage), while two NULLs yield a null
                            // masthead. This mirrors how bind() writes a null masthead.
                            _tmp_4 = _cursor.isNull(_cursorIndexOfMastheadsColorImage);
                            if (!(_tmp_4 && _cursor.isNull(_cursorIndexOfMastheadsWhiteImage))) {
                                final String _tmpColorImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsColorImage)) {
                                    _tmpColorImage = null;
                                } else {
                                    _tmpColorImage = _cursor.getString(_cursorIndexOfMastheadsColorImage);
                                }
                                final String _tmpWhiteImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsWhiteImage)) {
                                    _tmpWhiteImage = null;
                                } else {
                                    _tmpWhiteImage = _cursor.getString(_cursorIndexOfMastheadsWhiteImage);
                                }
                                _tmpMastheads = new MastheadLocalDto(_tmpColorImage,_tmpWhiteImage);
                            } else {
                                _tmpMastheads = null;
                            }
                            final PublicationLatestIssueLocalDto _tmpLatestIssue;
                            final boolean _tmp_5;
                            _tmp_5 = _cursor.isNull(_cursorIndexOfLatestIssueId);
                            // The latest issue is treated as absent only when all seven
                            // latestIssue columns are NULL. The && chain short-circuits, so the
                            // scan stops at the first non-NULL column and the object is then
                            // built.
                            if (!(_tmp_5 && _cursor.isNull(_cursorIndexOfLatestIssueCid) && _cursor.isNull(_cursorIndexOfLatestIssueKey) && _cursor.isNull(_cursorIndexOfLatestIssueIssueDate) && _cursor.isNull(_cursorIndexOfLatestIssueVersion) && _cursor.isNull(_cursorIndexOfLatestIssuePageHeight) && _cursor.isNull(_cursorIndexOfLatestIssuePageWidth))) {
                                final long _tmpId_1;
                                // The issue id is read with getLong without a null check. Because
                                // the object is built when any one of the seven columns is
                                // non-NULL, a row with latestIssueid NULL but latestIssuekey set
                                // still reaches this line.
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
                                // Constructor arguments are in the column order id, cid, key,
                                // issueDate, version, pageHeight, pageWidth. That is the same
                                // order bind() writes them, at positions 29 to 35.
                                _tmpLatestIssue = new PublicationLatestIssueLocalDto(_tmpId_1,_tmpCid_1,_tmpKey,_tmpIssueDate,_tmpVersion,_tmpPageHeight,_tmpPageWidth);
                            } else {
                                _tmpLatestIssue = null;
                            }
                            final PublicationPublisherLocalDto _tmpPublisher;
                            final boolean _tmp_6;
                            _tmp_6 = _cursor.isNull(_cursorIndexOfPublisherId);
                            // The publisher is null only if both publisherid and publishername are
                            // NULL. A stored name with a NULL id still builds an object, with its
                            // id read through the same unchecked getLong as above.
                            if (!(_tmp_6 && _cursor.isNull(_cursorIndexOfPublisherName))) {
                                final long _tmpId_2;
                                _tmpId_2 = _cursor.getLong(_cursorIndexOfPublisherId);
                                final String _tmpName_1;
                                if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                                    _tmpName_1 = null;
                                } else {
                                    _tmpName_1 = _cursor.getString(_cursorIndexOfPublisherName);
                                }
                                _tmpPublisher = new PublicationPublisherLocalDto(_tmpId_2,_tmpName_1);
                            } else {
                                _tmpPublisher = null;
                            }
                            // The constructor's argument order is not the column order. Mastheads
                            // come after isVirtual, latestIssue after rank, and the publisher
                            // after prn. A new field must be placed to match the constructor's
                            // signature, not the column list.
                            _item_1 = new PublicationItemLocalDto(_tmpId,_tmpCid,_tmpType,_tmpName,_tmpDisplayName,_tmpIssn,_tmpAlternateNames,_tmpSlug,_tmpLanguage,_tmpIsSupplement,_tmpIsFree,_tmpIsSmart,_tmpIsVirtual,_tmpMastheads,_tmpCategories,_tmpCountries,_tmpRank,_tmpLatestIssue,_tmpDisplayNameLang,_tmpCountrySlug,_tmpShortDescription,_tmpShortDescriptionLang,_tmpFullDescription,_tmpFullDescriptionLang,_tmpPrn,_tmpPublisher,_tmpMaxBackIssues,_tmpMedia,_tmpThumbnailUrl);
                            _result.add(_item_1);
                        }
                        // Success is marked only after every row has been mapped, and only then is
                        // the list returned. A failure on any row discards the whole list for this
                        // emission.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed before the transaction ends, because this finally
                        // block is nested inside the one that calls endTransaction. The close
                        // happens on both success and failure.
                        _cursor.close();
                    }
                } finally {
                    // Always ends the transaction, even if mapping threw. It commits only when
                    // setTransactionSuccessful above was reached.
                    __db.endTransaction();
                }
            }

            // When the Callable is garbage-collected, the pooled query returns to
            // RoomSQLiteQuery's pool. It is not released after each run because every re-emission
            // needs the same bound statement.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits every publication whose isFree column equals 1, in no specified order, since the query
    // has no ORDER BY. Only publications is observed because no join is involved. bind() writes
    // flags only as 1 or 0, so isFree = 1 matches every free row stored through insert(...).
    @Override
    public Flow<List<PublicationItemLocalDto>> getFreePublications() {
        final String _sql = "SELECT * FROM publications WHERE isFree = 1";
        // The SQL has no placeholders, so the query is acquired with 0 arguments and nothing is
        // bound before the Flow is created.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observing only publications means any insert, replace or clear on that table runs the
        // query again. Changes to category links alone do not cause a new emission.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"publications"}, new Callable<List<PublicationItemLocalDto>>() {
            @Override
            @NonNull
            public List<PublicationItemLocalDto> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Indexes are looked up by name rather than assumed from position, so the
                        // mapping does not depend on the order in which SELECT * returns columns.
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
                        final int _cursorIndexOfMastheadsColorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadcolorImage");
                        final int _cursorIndexOfMastheadsWhiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadwhiteImage");
                        final int _cursorIndexOfLatestIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueid");
                        final int _cursorIndexOfLatestIssueCid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuecid");
                        final int _cursorIndexOfLatestIssueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuekey");
                        final int _cursorIndexOfLatestIssueIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueissueDate");
                        final int _cursorIndexOfLatestIssueVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueversion");
                        final int _cursorIndexOfLatestIssuePageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageHeight");
                        final int _cursorIndexOfLatestIssuePageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageWidth");
                        final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherid");
                        final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "publishername");
                        // For an empty table the list is created with capacity 0 and the loop
                        // never runs, so the Flow emits an empty list rather than null.
                        final List<PublicationItemLocalDto> _result = new ArrayList<PublicationItemLocalDto>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PublicationItemLocalDto _item;
                            final long _tmpId;
                            // Each row is mapped field by field into the same 29 constructor
                            // arguments that the category query uses. Any change to one mapping
                            // block has to be repeated in all four read methods.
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
                            final boolean _tmpIsSupplement;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsSupplement);
                            _tmpIsSupplement = _tmp != 0;
                            final boolean _tmpIsFree;
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFree);
                            // isFree is decoded like the other flags. Every row here passed the
                            // isFree = 1 filter, so this value is always true in this method's
                            // results.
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
                            final Long _tmpRank;
                            // A publication with no rank comes back with a null Long. Because this
                            // list is not sorted, callers that rank it must handle null
                            // themselves.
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
                            final Integer _tmpMaxBackIssues;
                            if (_cursor.isNull(_cursorIndexOfMaxBackIssues)) {
                                _tmpMaxBackIssues = null;
                            } else {
                                // A stored maxBackIssues of 5 is read back as Integer 5. Only a
                                // SQL NULL produces null.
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
                            final MastheadLocalDto _tmpMastheads;
                            final boolean _tmp_4;
                            _tmp_4 = _cursor.isNull(_cursorIndexOfMastheadsColorImage);
                            // The same two-column rule as the other readers. With whiteImage NULL
                            // and colorImage set, the masthead is built with a null whiteImage.
                            if (!(_tmp_4 && _cursor.isNull(_cursorIndexOfMastheadsWhiteImage))) {
                                final String _tmpColorImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsColorImage)) {
                                    _tmpColorImage = null;
                                } else {
                                    _tmpColorImage = _cursor.getString(_cursorIndexOfMastheadsColorImage);
                                }
                                final String _tmpWhiteImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsWhiteImage)) {
                                    _tmpWhiteImage = null;
                                } else {
                                    _tmpWhiteImage = _cursor.getString(_cursorIndexOfMastheadsWhiteImage);
                                }
                                _tmpMastheads = new MastheadLocalDto(_tmpColorImage,_tmpWhiteImage);
                            } else {
                                _tmpMastheads = null;
                            }
                            final PublicationLatestIssueLocalDto _tmpLatestIssue;
                            final boolean _tmp_5;
                            _tmp_5 = _cursor.isNull(_cursorIndexOfLatestIssueId);
                            // If any of the seven latestIssue columns holds a value, the issue
                            // object is created. With all seven NULL, as bind() writes for a
                            // missing issue, the field is null.
                            if (!(_tmp_5 && _cursor.isNull(_cursorIndexOfLatestIssueCid) && _cursor.isNull(_cursorIndexOfLatestIssueKey) && _cursor.isNull(_cursorIndexOfLatestIssueIssueDate) && _cursor.isNull(_cursorIndexOfLatestIssueVersion) && _cursor.isNull(_cursorIndexOfLatestIssuePageHeight) && _cursor.isNull(_cursorIndexOfLatestIssuePageWidth))) {
                                final long _tmpId_1;
                                // Only the id of the latest issue is read unboxed. The remaining
                                // six issue fields are boxed or String values and can come back
                                // null individually.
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
                            } else {
                                _tmpLatestIssue = null;
                            }
                            final PublicationPublisherLocalDto _tmpPublisher;
                            final boolean _tmp_6;
                            _tmp_6 = _cursor.isNull(_cursorIndexOfPublisherId);
                            // Two NULLs, as written by bind() for a missing publisher, leave the
                            // publisher null. Any non-NULL value in either column builds one.
                            if (!(_tmp_6 && _cursor.isNull(_cursorIndexOfPublisherName))) {
                                final long _tmpId_2;
                                _tmpId_2 = _cursor.getLong(_cursorIndexOfPublisherId);
                                final String _tmpName_1;
                                if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                                    _tmpName_1 = null;
                                } else {
                                    _tmpName_1 = _cursor.getString(_cursorIndexOfPublisherName);
                                }
                                _tmpPublisher = new PublicationPublisherLocalDto(_tmpId_2,_tmpName_1);
                            } else {
                                _tmpPublisher = null;
                            }
                            // Argument order follows the PublicationItemLocalDto constructor, not
                            // the SELECT * column order. The same argument list appears in every
                            // read method.
                            _item = new PublicationItemLocalDto(_tmpId,_tmpCid,_tmpType,_tmpName,_tmpDisplayName,_tmpIssn,_tmpAlternateNames,_tmpSlug,_tmpLanguage,_tmpIsSupplement,_tmpIsFree,_tmpIsSmart,_tmpIsVirtual,_tmpMastheads,_tmpCategories,_tmpCountries,_tmpRank,_tmpLatestIssue,_tmpDisplayNameLang,_tmpCountrySlug,_tmpShortDescription,_tmpShortDescriptionLang,_tmpFullDescription,_tmpFullDescriptionLang,_tmpPrn,_tmpPublisher,_tmpMaxBackIssues,_tmpMedia,_tmpThumbnailUrl);
                            _result.add(_item);
                        }
                        // The transaction is marked successful only after the loop completes. A
                        // read that fails partway emits no partial list.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed before endTransaction runs, on both the normal path
                        // and the failing path.
                        _cursor.close();
                    }
                } finally {
                    // Ends the read transaction whether or not the mapping succeeded.
                    __db.endTransaction();
                }
            }

            // The bound query is kept while the Flow's Callable is reachable, because each table
            // change runs it again with the same SQL. It goes back to the pool only at collection
            // time.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits the publication with the given cid, or null when none matches. It queries again
    // whenever publications changes, so one Flow can move from null to an object after an insert
    // and back to null after clearPublications.
    @Override
    public Flow<PublicationItemLocalDto> getPublicationByCid(final String cid) {
        final String _sql = "SELECT * FROM publications WHERE cid = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null cid binds NULL, and cid = NULL is never true in SQL. A Flow for a null cid
        // therefore always emits null.
        if (cid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cid);
        }
        // The Callable's type is nullable because an empty cursor maps to a null result, which the
        // Flow emits as a value.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"publications"}, new Callable<PublicationItemLocalDto>() {
            @Override
            @Nullable
            public PublicationItemLocalDto call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Every column is resolved even though at most one row is read. A missing
                        // column therefore fails even when no row matches.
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
                        final int _cursorIndexOfMastheadsColorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadcolorImage");
                        final int _cursorIndexOfMastheadsWhiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadwhiteImage");
                        final int _cursorIndexOfLatestIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueid");
                        final int _cursorIndexOfLatestIssueCid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuecid");
                        final int _cursorIndexOfLatestIssueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuekey");
                        final int _cursorIndexOfLatestIssueIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueissueDate");
                        final int _cursorIndexOfLatestIssueVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueversion");
                        final int _cursorIndexOfLatestIssuePageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageHeight");
                        final int _cursorIndexOfLatestIssuePageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageWidth");
                        final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherid");
                        final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "publishername");
                        final PublicationItemLocalDto _result;
                        // moveToFirst returns false for an empty cursor, which sends control to
                        // the null branch. If several rows share this cid, only the first one
                        // returned is mapped, and without an ORDER BY which row that is is not
                        // specified.
                        if (_cursor.moveToFirst()) {
                            final long _tmpId;
                            // The single matched row is decoded with the same rules as the list
                            // queries: a primitive id, boxed numbers for nullable columns, and
                            // strings via isNull.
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
                            final boolean _tmpIsSupplement;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsSupplement);
                            // As in the other readers, a stored 0 gives false and any other
                            // integer gives true.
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
                            final MastheadLocalDto _tmpMastheads;
                            final boolean _tmp_4;
                            _tmp_4 = _cursor.isNull(_cursorIndexOfMastheadsColorImage);
                            // The masthead is built unless both image columns are NULL, so a
                            // publication stored with a null masthead yields null here too.
                            if (!(_tmp_4 && _cursor.isNull(_cursorIndexOfMastheadsWhiteImage))) {
                                final String _tmpColorImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsColorImage)) {
                                    _tmpColorImage = null;
                                } else {
                                    _tmpColorImage = _cursor.getString(_cursorIndexOfMastheadsColorImage);
                                }
                                final String _tmpWhiteImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsWhiteImage)) {
                                    _tmpWhiteImage = null;
                                } else {
                                    _tmpWhiteImage = _cursor.getString(_cursorIndexOfMastheadsWhiteImage);
                                }
                                _tmpMastheads = new MastheadLocalDto(_tmpColorImage,_tmpWhiteImage);
                            } else {
                                _tmpMastheads = null;
                            }
                            final PublicationLatestIssueLocalDto _tmpLatestIssue;
                            final boolean _tmp_5;
                            _tmp_5 = _cursor.isNull(_cursorIndexOfLatestIssueId);
                            // The issue is built unless all seven issue columns are NULL. A
                            // publication stored with a null latest issue yields null here.
                            if (!(_tmp_5 && _cursor.isNull(_cursorIndexOfLatestIssueCid) && _cursor.isNull(_cursorIndexOfLatestIssueKey) && _cursor.isNull(_cursorIndexOfLatestIssueIssueDate) && _cursor.isNull(_cursorIndexOfLatestIssueVersion) && _cursor.isNull(_cursorIndexOfLatestIssuePageHeight) && _cursor.isNull(_cursorIndexOfLatestIssuePageWidth))) {
                                final long _tmpId_1;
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
                            } else {
                                _tmpLatestIssue = null;
                            }
                            final PublicationPublisherLocalDto _tmpPublisher;
                            final boolean _tmp_6;
                            _tmp_6 = _cursor.isNull(_cursorIndexOfPublisherId);
                            // The publisher is built unless both of its columns are NULL, matching
                            // what bind() writes for a missing publisher.
                            if (!(_tmp_6 && _cursor.isNull(_cursorIndexOfPublisherName))) {
                                final long _tmpId_2;
                                _tmpId_2 = _cursor.getLong(_cursorIndexOfPublisherId);
                                final String _tmpName_1;
                                if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                                    _tmpName_1 = null;
                                } else {
                                    _tmpName_1 = _cursor.getString(_cursorIndexOfPublisherName);
                                }
                                _tmpPublisher = new PublicationPublisherLocalDto(_tmpId_2,_tmpName_1);
                            } else {
                                _tmpPublisher = null;
                            }
                            // The single mapped row becomes the result. The constructor call uses
                            // the same argument order as the list readers.
                            _result = new PublicationItemLocalDto(_tmpId,_tmpCid,_tmpType,_tmpName,_tmpDisplayName,_tmpIssn,_tmpAlternateNames,_tmpSlug,_tmpLanguage,_tmpIsSupplement,_tmpIsFree,_tmpIsSmart,_tmpIsVirtual,_tmpMastheads,_tmpCategories,_tmpCountries,_tmpRank,_tmpLatestIssue,_tmpDisplayNameLang,_tmpCountrySlug,_tmpShortDescription,_tmpShortDescriptionLang,_tmpFullDescription,_tmpFullDescriptionLang,_tmpPrn,_tmpPublisher,_tmpMaxBackIssues,_tmpMedia,_tmpThumbnailUrl);
                        } else {
                            // No row matched, so the Flow emits null for this run. That happens
                            // for an unknown cid, a null cid, or after the table is cleared.
                            _result = null;
                        }
                        // Marked successful on both the found and the not-found paths, since an
                        // empty result is not an error.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // Closes the cursor whether or not a row was found or mapping failed.
                        _cursor.close();
                    }
                } finally {
                    // Ends the transaction that was opened for this single-row read.
                    __db.endTransaction();
                }
            }

            // The query bound to this cid is returned to the pool only when the Callable is
            // collected. Until then, every emission reuses the same cid.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits every publication whose cid is in the given list, in no specified order. Duplicate
    // cids in the list do not duplicate rows, because IN only tests membership.
    @Override
    public Flow<List<PublicationItemLocalDto>> getPublicationsByCid(final List<String> cids) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM publications WHERE cid in (");
        // A null list is replaced by a single placeholder. For example, null gives IN (?) bound to
        // NULL, which matches nothing, so the Flow emits an empty list. A list of three cids gives
        // IN (?,?,?).
        final int _inputSize = cids == null ? 1 : cids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") ");
        final String _sql = _stringBuilder.toString();
        // The argument count is just the number of placeholders. Unlike the category query, there
        // is no extra argument after the list.
        final int _argCount =_inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // The null-list branch binds the single placeholder to NULL. It must match the
        // one-placeholder count chosen above, or the statement would have an unbound slot.
        if (cids == null) {
            _statement.bindNull(_argIndex);
        } else {
            // cids take indexes 1 to n in list order. A null element binds NULL, which never
            // matches under IN, so it keeps its slot but contributes no row.
            for (String _item : cids) {
                if (_item == null) {
                    _statement.bindNull(_argIndex);
                } else {
                    _statement.bindString(_argIndex, _item);
                }
                _argIndex++;
            }
        }
        // Only publications is observed, because cid is a column of that table. A change to any
        // row runs the query again, even a row whose cid is not in the list.
        return CoroutinesRoom.createFlow(__db, true, new String[] {"publications"}, new Callable<List<PublicationItemLocalDto>>() {
            @Override
            @NonNull
            public List<PublicationItemLocalDto> call() throws Exception {
                __db.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                    try {
                        // Indexes are looked up once per run, so the per-row loop below only does
                        // positional reads.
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
                        final int _cursorIndexOfMastheadsColorImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadcolorImage");
                        final int _cursorIndexOfMastheadsWhiteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "mastheadwhiteImage");
                        final int _cursorIndexOfLatestIssueId = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueid");
                        final int _cursorIndexOfLatestIssueCid = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuecid");
                        final int _cursorIndexOfLatestIssueKey = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuekey");
                        final int _cursorIndexOfLatestIssueIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueissueDate");
                        final int _cursorIndexOfLatestIssueVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssueversion");
                        final int _cursorIndexOfLatestIssuePageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageHeight");
                        final int _cursorIndexOfLatestIssuePageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "latestIssuepageWidth");
                        final int _cursorIndexOfPublisherId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherid");
                        final int _cursorIndexOfPublisherName = CursorUtil.getColumnIndexOrThrow(_cursor, "publishername");
                        // The list is presized to the number of matched rows. A cid that is absent
                        // from the table simply contributes nothing, so the list can be shorter
                        // than cids.
                        final List<PublicationItemLocalDto> _result = new ArrayList<PublicationItemLocalDto>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final PublicationItemLocalDto _item_1;
                            final long _tmpId;
                            // The id is read unboxed, like every other primary id in this DAO.
                            // Nullable strings below are guarded with isNull.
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
                            final boolean _tmpIsSupplement;
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfIsSupplement);
                            // Decoded as != 0, the same rule used when reading the other three
                            // flags.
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
                            final Long _tmpRank;
                            if (_cursor.isNull(_cursorIndexOfRank)) {
                                _tmpRank = null;
                            } else {
                                // A NULL rank stays null here. This query does not sort by rank,
                                // so null and non-null ranks come back mixed.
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
                            final MastheadLocalDto _tmpMastheads;
                            final boolean _tmp_4;
                            _tmp_4 = _cursor.isNull(_cursorIndexOfMastheadsColorImage);
                            // The masthead is null only when both image columns are NULL. One
                            // non-NULL image is enough to build it.
                            if (!(_tmp_4 && _cursor.isNull(_cursorIndexOfMastheadsWhiteImage))) {
                                final String _tmpColorImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsColorImage)) {
                                    _tmpColorImage = null;
                                } else {
                                    _tmpColorImage = _cursor.getString(_cursorIndexOfMastheadsColorImage);
                                }
                                final String _tmpWhiteImage;
                                if (_cursor.isNull(_cursorIndexOfMastheadsWhiteImage)) {
                                    _tmpWhiteImage = null;
                                } else {
                                    _tmpWhiteImage = _cursor.getString(_cursorIndexOfMastheadsWhiteImage);
                                }
                                _tmpMastheads = new MastheadLocalDto(_tmpColorImage,_tmpWhiteImage);
                            } else {
                                _tmpMastheads = null;
                            }
                            final PublicationLatestIssueLocalDto _tmpLatestIssue;
                            final boolean _tmp_5;
                            _tmp_5 = _cursor.isNull(_cursorIndexOfLatestIssueId);
                            // The issue is null only when all seven issue columns are NULL. One
                            // non-NULL value builds the object, with the other six possibly null.
                            if (!(_tmp_5 && _cursor.isNull(_cursorIndexOfLatestIssueCid) && _cursor.isNull(_cursorIndexOfLatestIssueKey) && _cursor.isNull(_cursorIndexOfLatestIssueIssueDate) && _cursor.isNull(_cursorIndexOfLatestIssueVersion) && _cursor.isNull(_cursorIndexOfLatestIssuePageHeight) && _cursor.isNull(_cursorIndexOfLatestIssuePageWidth))) {
                                final long _tmpId_1;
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
                            } else {
                                _tmpLatestIssue = null;
                            }
                            final PublicationPublisherLocalDto _tmpPublisher;
                            final boolean _tmp_6;
                            _tmp_6 = _cursor.isNull(_cursorIndexOfPublisherId);
                            // The publisher is null only when both its columns are NULL, which is
                            // what bind() writes for a publisher set to null.
                            if (!(_tmp_6 && _cursor.isNull(_cursorIndexOfPublisherName))) {
                                final long _tmpId_2;
                                _tmpId_2 = _cursor.getLong(_cursorIndexOfPublisherId);
                                final String _tmpName_1;
                                if (_cursor.isNull(_cursorIndexOfPublisherName)) {
                                    _tmpName_1 = null;
                                } else {
                                    _tmpName_1 = _cursor.getString(_cursorIndexOfPublisherName);
                                }
                                _tmpPublisher = new PublicationPublisherLocalDto(_tmpId_2,_tmpName_1);
                            } else {
                                _tmpPublisher = null;
                            }
                            // Builds the item with the same constructor argument order as the
                            // other readers, then adds it to the list.
                            _item_1 = new PublicationItemLocalDto(_tmpId,_tmpCid,_tmpType,_tmpName,_tmpDisplayName,_tmpIssn,_tmpAlternateNames,_tmpSlug,_tmpLanguage,_tmpIsSupplement,_tmpIsFree,_tmpIsSmart,_tmpIsVirtual,_tmpMastheads,_tmpCategories,_tmpCountries,_tmpRank,_tmpLatestIssue,_tmpDisplayNameLang,_tmpCountrySlug,_tmpShortDescription,_tmpShortDescriptionLang,_tmpFullDescription,_tmpFullDescriptionLang,_tmpPrn,_tmpPublisher,_tmpMaxBackIssues,_tmpMedia,_tmpThumbnailUrl);
                            _result.add(_item_1);
                        }
                        // The list is complete when success is marked. A mapping error before this
                        // point emits nothing for this run.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed inside the transaction, before endTransaction.
                        _cursor.close();
                    }
                } finally {
                    // The transaction is always ended here, whether the read completed or threw.
                    __db.endTransaction();
                }
            }

            // The query, with the cids bound at call time, is released when the Callable is
            // collected. A different cid list needs a new call to getPublicationsByCid.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Returns an empty list because no column in this DAO goes through a type converter. Every
    // field is bound and read as a string, a long, an int, or a 0/1 integer flag.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
