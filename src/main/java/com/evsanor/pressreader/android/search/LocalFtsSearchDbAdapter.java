/*
 * Keeps a local SQLite full-text index of downloaded issues and answers article searches,
 * search-history lookups and word suggestions from it. The constructor creates any missing tables.
 * fill loads an issue layout and calls insert for each article, which writes one row to
 * full_text_search and then one row to suggestions under the same docid. delete removes both rows
 * for an issue, and the query methods read rows back through readCursor. The blocking methods run
 * on the caller's thread. getHistoryItem, getSuggestion and clearHistory return Rx types that
 * subscribe on the io scheduler.
 */
package com.evsanor.pressreader.android.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.layout.Article;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.layout.IssueLayout;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.layout.TextBlock;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.core.net.FTSHistoryService;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

public class LocalFtsSearchDbAdapter {
    /**
     * Database handle taken from the helper once and shared by every method; closeDatabase closes
     * it for all later calls.
     */
    final SQLiteDatabase mDb;

    /**
     * FTS4AUX view over the suggestions table, created by CREATE_INDEX.
     */
    static final String FTS_INDEX_TABLE_NAME = "full_text_search_index";
    static final String HISTORY_TABLE_NAME = "full_text_search_history";
    static final String SUGGESTIONS_TABLE_NAME = "suggestions";

    static final String FULL_TEXT_TABLE_NAME = "full_text_search";

    /**
     * Main article index. The porter tokenizer stems words, so a MATCH on "running" also finds
     * "run".
     */
    private static final String CREATE_TABLE =
            "CREATE VIRTUAL TABLE " + FULL_TEXT_TABLE_NAME + " USING FTS4 ("
                    + Columns.ISSUE_ID + " TEXT NOT NULL,"
                    + Columns.ISSUE_TITLE + " TEXT NOT NULL,"
                    + Columns.PUBLISH_DATE + " TEXT NOT NULL,"
                    + Columns.LANGUAGE_CODE + " TEXT,"
                    + Columns.ARTICLE_ID + " TEXT NOT NULL,"
                    + Columns.ARTICLE_TITLE + " TEXT,"
                    + Columns.ARTICLE_SUBTITLE + " TEXT,"
                    + Columns.ARTICLE_ANNOTATION + " TEXT,"
                    + Columns.ARTICLE_TEXT + " TEXT, "
                    + "tokenize=porter"
                    + ");";
    /**
     * Holds only the title and the body text, with the simple tokenizer, so prefix queries in
     * getSuggestion match words without stemming.
     */
    private static final String CREATE_SUGGESTIONS_TABLE =
            "CREATE VIRTUAL TABLE " + SUGGESTIONS_TABLE_NAME + " USING FTS4 ("
                    + Columns.ARTICLE_TITLE + " TEXT," + Columns.ARTICLE_TEXT + " TEXT, "
                    + "tokenize=simple"
                    + ");";
    /**
     * Each row is a submitted query text and the time it was recorded, in milliseconds.
     */
    private static final String CREATE_HISTORY_TABLE =
            "CREATE VIRTUAL TABLE " + HISTORY_TABLE_NAME + " USING FTS4 ("
                    + Columns.HISTORY_TEXT + " TEXT, "
                    + Columns.HISTORY_TIME + " LONG" +
                    ");";
    private static final String CREATE_INDEX =
            "CREATE VIRTUAL TABLE " + FTS_INDEX_TABLE_NAME + " USING FTS4AUX (suggestions);";

    public LocalFtsSearchDbAdapter(DatabaseHelper db) {
        mDb = db.getDatabase();
        createTables();
    }

    /**
     * Empties each table on its own, so a failure on one table is logged and the loop still clears
     * the remaining ones.
     */
    public void clearDatabase() {
        for (String table : new String[]{
                FTS_INDEX_TABLE_NAME,
                HISTORY_TABLE_NAME,
                SUGGESTIONS_TABLE_NAME,
                FULL_TEXT_TABLE_NAME,
        }) {
            try {
                mDb.delete(table, null, null);
            } catch (SQLiteException e) {
                Timber.tag("FTS clear").e(e);
            }
        }
    }

    private List<HashMap<String, String>> readCursor(String sql) {
        return readCursor(sql, -1);
    }

    /**
     * Copies every column of every row into a map of column name to text. A count of zero or less
     * reads all rows. A positive count is checked before moveToNext, so the cursor stops after
     * exactly count rows; with count 3 and 10 matches, three maps come back.
     */
    private List<HashMap<String, String>> readCursor(String sql, int count) {
        Cursor cursor = mDb.rawQuery(sql, null);
        List<HashMap<String, String>> result = new ArrayList<>();

        final String[] columns = cursor.getColumnNames();

        while ((count <= 0 || count > result.size()) && cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>(columns.length);
            for (int i = 0; i < columns.length; i++) {
                row.put(columns[i], getAsString(cursor, i));
            }
            result.add(row);
        }
        cursor.close();
        return result;
    }

    /**
     * SQL NULL becomes the literal text "null", not a Java null. Any type without a case here,
     * such as a blob, throws.
     */
    private String getAsString(Cursor cursor, int index) {
        switch (cursor.getType(index)) {
            case Cursor.FIELD_TYPE_NULL:
                return "null";
            case Cursor.FIELD_TYPE_INTEGER:
                return String.valueOf(cursor.getInt(index));
            case Cursor.FIELD_TYPE_FLOAT:
                return String.valueOf(cursor.getFloat(index));
            case Cursor.FIELD_TYPE_STRING:
                return cursor.getString(index);
        }
        throw new RuntimeException("Conversion not supported (" + cursor.getType(index) + ")");
    }

    /**
     * Runs an FTS MATCH over all columns with the query text, quoting doubled by escape. The
     * result is capped at 1000 rows both in SQL and in readCursor.
     */
    private List<HashMap<String, String>> getArticlesInternal(SearchParams params) {
        final String sql = "SELECT "
                + Columns.ISSUE_ID + ", "
                + Columns.ISSUE_TITLE + ", "
                + Columns.PUBLISH_DATE + ", "
                + Columns.LANGUAGE_CODE + ", "
                + Columns.ARTICLE_ID + ", "
                + Columns.ARTICLE_TITLE + ", "
                + Columns.ARTICLE_SUBTITLE + ", "
                + Columns.ARTICLE_ANNOTATION + ", "
                + Columns.ARTICLE_TEXT + " "
                + " from " + FULL_TEXT_TABLE_NAME
                + " where " + FULL_TEXT_TABLE_NAME + " MATCH '"
                + (params.getText() != null ? escape(params.getText()) : null) + "'"
                + " LIMIT 1000";
        return readCursor(sql, 1000);
    }

    /**
     * Counts matching rows in three ways. total counts every row. issue counts rows of the given
     * item's issue. cid counts rows whose issue id's first four characters equal the item's cid.
     * With a null item, only total grows.
     */
    public SearchController.SearchStatistics searchStatistics(SearchParams params, MyLibraryItem issue) {
        final SearchController.SearchStatistics stat = new SearchController.SearchStatistics();

        List<HashMap<String, String>> map = getArticlesInternal(params);

        for (HashMap<String, String> row : map) {
            String issueId = row.get(Columns.ISSUE_ID);
            stat.total++;
            if (issue != null && issue.getIssueId().equals(issueId)) {
                stat.issue++;
            }
            if (issue != null && issue.getCid().equals(issueId.substring(0, 4))) {
                stat.cid++;
            }
        }
        return stat;
    }

    /**
     * Turns index rows back into live Article objects. Each issue id is looked up in the library
     * catalog. A layout that has not been loaded yet is loaded and stored on the item, so later
     * rows of the same issue reuse it. The article is then found by its UUID. Rows whose issue or
     * article cannot be resolved are dropped silently.
     */
    public List<Article> getArticles(SearchParams params) {
        List<Article> articles = new ArrayList<>();
        List<HashMap<String, String>> map = getArticlesInternal(params);
        if (map != null) {
            for (HashMap<String, String> row : map) {
                String articleId = row.get(Columns.ARTICLE_ID);
                String issueId = row.get(Columns.ISSUE_ID);
                MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(issueId);
                if (item != null) {
                    if (item.getLayout() == null) {
                        item.setLayout(IssueLayout.load(item));
                    }
                    if (item.getLayout() != null) {
                        Article article = item.getLayout().getArticle(UUID.fromString(articleId));
                        if (article != null) {
                            articles.add(article);
                        }
                    }
                }
            }
        }
        return articles;
    }

    /**
     * An empty query lists every stored text. Otherwise a trailing "*" makes the MATCH a prefix
     * search, so "tra" finds "travel". GROUP BY collapses repeated texts, and count limits rows
     * through readCursor. Any error is logged, and the rows gathered so far are returned.
     */
    public Single<List<SearchHistory>> getHistoryItem(String query, int count) {
        return Single.fromCallable(() -> {
            String sql;
            List<SearchHistory> result = new ArrayList<>();
            try {
                if (TextUtils.isEmpty(query)) {
                    sql = "SELECT " + Columns.HISTORY_TEXT
                            + ", " + Columns.HISTORY_TIME
                            + " FROM " + HISTORY_TABLE_NAME
                            + " group by " + Columns.HISTORY_TEXT
                            + " order by " + Columns.HISTORY_TIME + " DESC";
                } else {
                    sql = "SELECT " + Columns.HISTORY_TEXT
                            + ", " + Columns.HISTORY_TIME
                            + " FROM " + HISTORY_TABLE_NAME
                            + " where " + Columns.HISTORY_TEXT + " MATCH '" + escape(query) + "*'"
                            + " group by " + Columns.HISTORY_TEXT
                            + " order by " + Columns.HISTORY_TIME + " DESC";
                }

                for (HashMap<String, String> row : readCursor(sql, count)) {
                    result.add(
                            new SearchHistory(row.get(Columns.HISTORY_TEXT))
                    );
                }
            } catch (Throwable th) {
                Timber.e(th);
            }
            return result;
        }).subscribeOn(Schedulers.io());
    }

    public Single<List<FTSHistoryService.Recommendation>> getSuggestion(String query, int count) {
        // A trailing space means the user finished the last word, so the snippet is widened by one
        // token to show the next word.
        return Single.fromCallable(() -> {
            boolean lastSpaceExist = query != null && query.length() > 0
                    && query.charAt(query.length() - 1) == ' ';

            // Strips characters that are not word, digit or space characters, and collapses runs
            // of whitespace. "new, yo" becomes ["new", "yo"]. A null query throws here, and
            // onErrorReturnItem below turns that into an empty list.
            String[] clear = query
                    .replaceAll("[^\\w\\d\\s]", "")
                    .replaceAll("\\s+", " ")
                    .trim()
                    .split("\\s");

            int contextLength = clear.length;
            StringBuilder builder = new StringBuilder();
            // Makes every word a prefix term. ["new", "yo"] gives "new* yo*", and contextLength is
            // 2. For "new " the result is "new*", with contextLength raised from 1 to 2.
            for (int i = 0; i < clear.length; i++) {
                builder.append(clear[i]).append("*");
                if (i < clear.length - 1) {
                    builder.append(" ");
                }
            }
            if (lastSpaceExist) {
                contextLength++;
            }

            String matchQuery = builder.toString();

            List<FTSHistoryService.Recommendation> list = new ArrayList<>();
            // Queries shorter than three characters after the stars are added, such as "a*",
            // return no suggestions.
            if (matchQuery.length() < 3) {
                return list;
            }

            // snippet is called with empty match markers and an empty ellipsis, searches all
            // columns (-1), and returns contextLength tokens around the match. Each result is a
            // short phrase taken from the indexed text.
            final String sql =
                    "SELECT DISTINCT (" +
                            "snippet(" +
                            SUGGESTIONS_TABLE_NAME +
                            ",'','','', -1, " +
                            contextLength +
                            ")) AS term " +
                            "FROM " + SUGGESTIONS_TABLE_NAME
                            + " WHERE " + SUGGESTIONS_TABLE_NAME
                            + " MATCH '" + matchQuery + "'"
                            + " LIMIT " + count + ";";

            // Lower-cased copies go into the set, so "New York" and "new york" yield one
            // suggestion. The casing of the first one seen is kept.
            HashSet<String> set = new HashSet<>();
            Cursor cur = mDb.rawQuery(sql, null);
            while (cur.moveToNext()) {
                String text = cur.getString(0);
                text = text.replaceAll("[^\\w\\d\\s]", "")
                        .replaceAll("\\s+", " ")
                        .trim();

                if (!TextUtils.isEmpty(text) && !set.contains(text.toLowerCase())) {
                    set.add(text.toLowerCase());
                    list.add(new FTSHistoryService.Recommendation(text));
                }
            }
            cur.close();
            return list;
        })
                .onErrorReturnItem(new ArrayList<>())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Returns 0 on success and -1 if the text lines cannot be read or either SQL statement fails.
     * Text lines are joined with no separator. A missing title, subtitle or annotation is stored
     * as an empty string.
     */
    private long insert(Article article) {
        final StringBuilder allTextBuilder = new StringBuilder();

        List<String> text;
        try {
            text = article.getTextLines();
        } catch (Throwable th) {
            Timber.e(th);
            return -1;
        }
        if (text != null) {
            for (String line : text) {
                allTextBuilder.append(line);
            }
        }

        final Issue issue = article.getIssue();
        final String issueId = issue.getId();

        final TextBlock title = article.getTitle();
        final TextBlock subTitle = article.getSubtitle();
        final TextBlock annotation = article.getAnnotation();

        // Stores the publish date as yyyy-MM-dd with a fixed US locale, so the stored format does
        // not depend on the device locale.
        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            String sql = "REPLACE INTO " + FULL_TEXT_TABLE_NAME + "("
                    + Columns.ISSUE_ID + ", "
                    + Columns.ISSUE_TITLE + ", "
                    + Columns.PUBLISH_DATE + ", "
                    + Columns.LANGUAGE_CODE + ", "
                    + Columns.ARTICLE_ID + ", "
                    + Columns.ARTICLE_TITLE + ", "
                    + Columns.ARTICLE_SUBTITLE + ", "
                    + Columns.ARTICLE_ANNOTATION + ", "
                    + Columns.ARTICLE_TEXT + ") VALUES("

                    + "'" + issueId + "', "
                    + "'" + escape(issue.getTitle()) + "', "
                    + "'" + formatter.format(issue.getDate()) + "', "
                    + "'" + issue.getLanguageCode() + "', "
                    + "'" + article.getArticleUID() + "'";

            if (title == null) {
                sql += ", ''";
            } else {
                sql += ", '" + escape(title.getText()) + "'";
            }

            if (subTitle == null) {
                sql += ", ''";
            } else {
                sql += ", '" + escape(subTitle.getText()) + "'";
            }

            if (annotation == null) {
                sql += ", ''";
            } else {
                sql += ", '" + escape(annotation.getText()) + "'";
            }

            sql += ", '" + escape(allTextBuilder.toString()) + "'";
            sql += ");";

            mDb.execSQL(sql);

            // last_insert_rowid() gives the suggestions row the docid of the full-text row written
            // just above. delete relies on this link, so this statement must run straight after
            // the first one on the same connection.
            sql = "REPLACE INTO " + SUGGESTIONS_TABLE_NAME + "("
                    + "docid, "
                    + Columns.ARTICLE_TITLE + ", "
                    + Columns.ARTICLE_TEXT + ") VALUES("
                    + "last_insert_rowid(), ";
            if (title == null) {
                sql += "''";
            } else {
                sql += "'" + escape(title.getText()) + "'";
            }

            sql += ", '" + escape(allTextBuilder.toString()) + "'";
            sql += ");";
            mDb.execSQL(sql);
        } catch (Throwable th) {
            Timber.e(th);
            return -1;
        }
        return 0;
    }

    /**
     * Doubles single quotes so the value can sit inside a single-quoted SQL literal; "O'Neil"
     * becomes "O''Neil".
     */
    private String escape(String str) {
        return str.replace("'", "''");
    }

    /**
     * Each call adds a row, even for text already stored; getHistoryItem merges repeats with GROUP
     * BY. Failures are logged and not thrown.
     */
    void insertHistory(String text) {
        long time = System.currentTimeMillis();
        String sql = "REPLACE INTO " + HISTORY_TABLE_NAME + "("
                + Columns.HISTORY_TEXT + ", "
                + Columns.HISTORY_TIME + ") VALUES('"
                + escape(text) + "', "
                + time
                + ");";

        try {
            mDb.execSQL(sql);
        } catch (Throwable th) {
            Timber.e(th);
        }
    }

    /**
     * The docids are read first and used to delete the matching suggestions rows. Only then are
     * the full-text rows removed; in the reverse order the docids would already be gone. LIKE
     * without wildcards matches the issue id as a whole string.
     */
    public void delete(MyLibraryItem issue) {
        try {
            String sql = "SELECT docid from "
                    + FULL_TEXT_TABLE_NAME +
                    " WHERE " + Columns.ISSUE_ID
                    + " LIKE '" + issue.getIssueId() + "'";
            Cursor cursor = mDb.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                sql = "DELETE FROM " + SUGGESTIONS_TABLE_NAME +
                        " WHERE docid = " + cursor.getInt(0);
                mDb.execSQL(sql);
            }
            cursor.close();

            sql = "DELETE FROM "
                    + FULL_TEXT_TABLE_NAME +
                    " WHERE " + Columns.ISSUE_ID
                    + " LIKE '" + issue.getIssueId() + "'";
            mDb.execSQL(sql);
        } catch (Throwable th) {
            Timber.e(th);
        }
    }

    /**
     * Creates only the tables missing from sqlite_master, so building the adapter again on an
     * existing database keeps its data. The FTS4AUX view names the suggestions table and is
     * created after it.
     */
    private void createTables() {
        final HashSet<String> set = getTables();

        if (!set.contains(FULL_TEXT_TABLE_NAME)) {
            mDb.execSQL(CREATE_TABLE);
        }

        if (!set.contains(SUGGESTIONS_TABLE_NAME)) {
            mDb.execSQL(CREATE_SUGGESTIONS_TABLE);
        }
        if (!set.contains(HISTORY_TABLE_NAME)) {
            mDb.execSQL(CREATE_HISTORY_TABLE);
        }

        if (!set.contains(FTS_INDEX_TABLE_NAME)) {
            mDb.execSQL(CREATE_INDEX);
        }
    }

    public Completable clearHistory() {
        return Completable.fromAction(() -> {
            try {
                mDb.delete(HISTORY_TABLE_NAME, null, null);
            } catch (Throwable th) {
                Timber.e(th);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Returns each distinct stored language code once, in whatever order GROUP BY yields.
     */
    public List<String> getLanguages() {
        List<String> result = null;
        String sql = "SELECT " + Columns.LANGUAGE_CODE + " from "
                + FULL_TEXT_TABLE_NAME + " GROUP BY " + Columns.LANGUAGE_CODE;
        Cursor cursor = mDb.rawQuery(sql, null);
        result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * Walks every page and every article of the issue layout. The long ids of each article's
     * linked list are recorded, so an article already listed in an earlier article's linked chain
     * is skipped rather than inserted again. Any exception ends the whole fill, with the articles
     * inserted up to that point kept.
     */
    public void fill(MyLibraryItem item) {
        try {
            final IssueLayout layout = IssueLayout.load(item);
            List<String> uuids = new ArrayList<>();

            int pageCount = layout.getPages().size();
            for (int i = 0; i < pageCount; i++) {
                Page page = layout.getPage(i);
                if (page == null || page.getArticles() == null)
                    continue;

                int articleCount = page.getArticles().size();
                for (int j = 0; j < articleCount; j++) {
                    Article article = page.getArticles().get(j);
                    if (article == null || uuids.contains(article.getLongArticleId()))
                        continue;

                    List<Article> additionalArticles = article.buildLinkedArticlesList(true);
                    for (Article additArticle : additionalArticles) {
                        String uuid = additArticle.getLongArticleId();
                        if (!uuids.contains(uuid)) {
                            uuids.add(uuid);
                        }
                    }
                    insert(article);
                }
            }
        } catch (Throwable th) {
            Timber.e(th);
        }
    }

    /**
     * Reads the names of every table in sqlite_master; virtual FTS tables are listed there with
     * type 'table'.
     */
    HashSet<String> getTables() {
        final String sql = "SELECT name FROM sqlite_master WHERE type = 'table'";
        final HashSet<String> set = new HashSet<>();
        for (HashMap<String, String> row : readCursor(sql)) {
            set.add(row.get("name"));
        }
        return set;
    }

    public void closeDatabase() {
        mDb.close();
    }

    /**
     * Column names shared by the CREATE statements, inserts and queries, and used as the keys of
     * the maps that readCursor returns.
     */
    public static final class Columns {

        public static final String ISSUE_ID = "issue_id";
        public static final String ISSUE_TITLE = "issue_title";
        public static final String PUBLISH_DATE = "issue_publish_date";
        public static final String LANGUAGE_CODE = "language_code";

        public static final String ARTICLE_ID = "article_id";
        public static final String ARTICLE_TITLE = "article_title";
        public static final String ARTICLE_SUBTITLE = "article_subtitle";
        public static final String ARTICLE_ANNOTATION = "article_annotation";
        public static final String ARTICLE_TEXT = "article_text";

        public static final String HISTORY_TEXT = "history_text";
        public static final String HISTORY_TIME = "history_time";
    }
}
