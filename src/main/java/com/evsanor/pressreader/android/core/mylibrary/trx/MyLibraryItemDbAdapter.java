/*
 * Stores library items as rows of one SQLite table, using static helpers that each fetch the
 * database from the service locator. createInsertUpdateValues turns an item into a full set of
 * column values, which both insert and update use. Narrower update methods rewrite just the state,
 * page number, download date, size or prevent-cleanup flag. Rows are found by SQLite's implicit
 * ROWID, compared against the item's id. Most methods log failures and return -1 or false rather
 * than throw; the exceptions are noted at each method.
 */
package com.evsanor.pressreader.android.core.mylibrary.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class MyLibraryItemDbAdapter extends BaseDbAdapter {
    private static final String TAG = "MyLibraryItemDbAdapter";

    public static final String TABLE_NAME = "my_library_items";

    /**
     * SimpleDateFormat keeps mutable parsing state, so each thread gets its own instance through
     * this ThreadLocal. The pattern holds only year, month and day, so any time of day is lost
     * when the download date is written.
     */
    public static final ThreadLocal<SimpleDateFormat> sFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    /**
     * Used only for the expiration column. The quoted 'Z' is written as the plain letter Z, while
     * the hour and minute fields come from the formatter's own time zone.
     */
    public static final SimpleDateFormat sDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * No primary key is declared, so rows are addressed through SQLite's implicit ROWID. The NOT
     * NULL columns (issue id, title, pages count, enable smart, country, language, state, license
     * urls, current page, message id, service name, encryption type) must receive non-null values
     * from createInsertUpdateValues, or the insert fails. SQLite gives the BOOLEAN column numeric
     * affinity, and it is written as 1 or 0.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    Columns.ISSUE_ID + " TEXT NOT NULL,"
                    + Columns.TITLE + " TEXT NOT NULL,"
                    + Columns.PAGES_COUNT + " INTEGER NOT NULL,"
                    + Columns.ENABLE_SMART + " INTEGER NOT NULL,"
                    + Columns.PARENT_NAME + " TEXT,"
                    + Columns.COUNTRY + " TEXT NOT NULL,"
                    + Columns.LANGUAGE + " TEXT NOT NULL,"
                    + Columns.STATE + " INTEGER NOT NULL,"
                    + Columns.LICENSE_URLS + " TEXT NOT NULL,"
                    + Columns.CURRENT_PAGE_NUMBER + " INTEGER NOT NULL,"
                    + Columns.CERTIFICATE + " TEXT,"
                    + Columns.ADVICE + " INTEGER,"
                    + Columns.IS_RIGHT_TO_LEFT + " INTEGER,"
                    + Columns.MESSAGE_ID + " INTEGER NOT NULL,"
                    + Columns.DOWNLOAD_DATE + " TEXT,"
                    + Columns.EXPIRATION_DATE + " TEXT,"
                    + Columns.PREVENT_CLEANUP + " INTEGER,"
                    + Columns.SERVICE_NAME + " TEXT NOT NULL,"
                    + Columns.SOUND_DISABLED + " INTEGER,"
                    + Columns.LAYOUT_VERSION + " INTEGER,"
                    + Columns.IS_LANGUAGE_SUPPORTED + " INTEGER,"
                    + Columns.IS_OPENED + " INTEGER,"
                    + Columns.IS_SMARTFLOW_DISABLED + " INTEGER,"
                    + Columns.IS_BOOKMARKS_RESTRICTED + " INTEGER,"
                    + Columns.IS_PAGE_PRINTING_DISABLED + " INTEGER,"
                    + Columns.IS_ARTICLE_PRINTING_DISABLED + " INTEGER,"
                    + Columns.IS_COMMENTS_DISABLED + " INTEGER,"
                    + Columns.IS_ARTICLE_EMAIL_SHARING_DISABLED + " INTEGER,"
                    + Columns.IS_DIGGIT_DISABLED + " INTEGER,"
                    + Columns.IS_DELICIOUS_DISABLED + " INTEGER,"
                    + Columns.IS_FACEBOOK_DISABLED + " INTEGER,"
                    + Columns.IS_TWITTER_DISABLED + " INTEGER,"
                    + Columns.IS_LIVEJOURNAL_DISABLED + " INTEGER,"
                    + Columns.IS_WORDPRESS_DISABLED + " INTEGER,"
                    + Columns.IS_EVERNOTE_DISABLED + " INTEGER,"
                    + Columns.IS_INSTAPAPER_DISABLED + " INTEGER,"
                    + Columns.IS_ONENOTE_DISABLED + " INTEGER,"
                    + Columns.IS_TRANSLATION_DISABLED + " INTEGER,"
                    + Columns.IS_TRANSLATION_DISABLED_BY_PUBLISHER + " INTEGER,"
                    + Columns.IS_COPY_ARTICLE_DISABLED + " INTEGER,"
                    + Columns.IS_VOTE_DISABLED + " INTEGER,"
                    + Columns.ENCRYPTION_TYPE + " INTEGER NOT NULL,"
                    + Columns.IS_TRACKED + " INTEGER,"
                    + Columns.PARENT_CID + " TEXT,"
                    + Columns.SUPPLEMENT_NAME + " TEXT,"
                    + Columns.BACKGROUND_COLOR + " TEXT,"
                    + Columns.WIDTH + " INTEGER,"
                    + Columns.HEIGHT + " INTEGER,"
                    + Columns.MESSAGE_DATE + " INTEGER,"
                    + Columns.EXPUNGE_VERSION + " TEXT,"
                    + Columns.SENT_TIME + " INTEGER,"
                    + Columns.TYPE + " INTEGER,"
                    + Columns.BASE_DIR + " TEXT,"
                    + Columns.SCHEDULE + " TEXT,"
                    + Columns.DISABLE_SCREENSHOT + " INTEGER,"
                    + Columns.ADDITIONAL_RAW_DATA + " TEXT,"
                    + Columns.IS_SAMPLE + " INTEGER,"
                    + Columns.RENEW_ERROR + " BOOLEAN"
                    + ");";

    /**
     * Returns the ROWID of the new row. It returns -1 when the database is unavailable, when
     * SQLiteDatabase.insert reports a failure such as a NOT NULL violation, or when an exception
     * is thrown. The values are built before the null check, so getters on the item run even when
     * nothing is written.
     */
    public static long insert(MyLibraryItem item) {
        ContentValues values = createInsertUpdateValues(item);

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) {
            return -1;
        }

        try {
            return db.insert(TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            Timber.tag(TAG).e("Inserting my library item into DB failed - %s", e.getMessage());
            return -1;
        } catch (Exception e) {
            Timber.e(e);
            return -1;
        }
    }

    /**
     * ROWID is selected explicitly because '*' does not include it on a table with no INTEGER
     * PRIMARY KEY. Readers get the row id as the first column, followed by every table column.
     */
    public static Cursor getItems() {
        return getEntities(ServiceLocator.getInstance().getDatabaseHelper().getDatabase(),
                TABLE_NAME, new String[] {"ROWID", "*"}, null, null, null);
    }

    /**
     * Maps every persisted field of the item to its column. Because update uses this too, a full
     * update rewrites all columns, including any defaults filled in here. Booleans are stored as 1
     * or 0.
     */
    private static ContentValues createInsertUpdateValues(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put(Columns.ISSUE_ID, item.getIssueId());
        values.put(Columns.TITLE, item.getTitle());
        values.put(Columns.PAGES_COUNT, item.getPagesCount());
        values.put(Columns.ENABLE_SMART, item.getEnableSmart());
        values.put(Columns.PARENT_NAME, item.getParentName());
        values.put(Columns.COUNTRY, item.getCountry());
        values.put(Columns.LANGUAGE, item.getLanguage());
        values.put(Columns.STATE, item.getState());
        values.put(Columns.LICENSE_URLS, item.getLicenseUrlsString());
        values.put(Columns.CURRENT_PAGE_NUMBER, item.getCurrentPageNumber());
        values.put(Columns.CERTIFICATE, item.getCertificateString());
        values.put(Columns.ADVICE, item.isAdvice() ? 1 : 0);
        values.put(Columns.IS_RIGHT_TO_LEFT, item.isRightToLeft() ? 1 : 0);
        values.put(Columns.MESSAGE_ID, item.getMessageId());
        // A missing download date is stored as the current day. Each full write of an item without
        // a date therefore stamps the column with the day of that write.
        values.put(Columns.DOWNLOAD_DATE, sFormat.get().format(item.getDownloadDate() == null ? new Date() : item.getDownloadDate()));
        // A missing expiration is replaced by farFutureDate, so this column is never written as
        // null.
        values.put(Columns.EXPIRATION_DATE, sDateTimeFormat.format(item.getExpirationDate() == null ? farFutureDate() : item.getExpirationDate()));
        values.put(Columns.PREVENT_CLEANUP, item.isPreventCleanup() ? 1 : 0);
        values.put(Columns.SERVICE_NAME, item.getServiceName());
        values.put(Columns.SOUND_DISABLED, item.getSoundDisabled());
        values.put(Columns.LAYOUT_VERSION, item.getLayoutVersion());
        values.put(Columns.IS_LANGUAGE_SUPPORTED, item.getIsLanguageSupported());
        values.put(Columns.IS_OPENED, item.isOpened() ? 1 : 0);
        values.put(Columns.IS_SMARTFLOW_DISABLED, item.isSmartFlowDisabled() ? 1 : 0);
        values.put(Columns.IS_BOOKMARKS_RESTRICTED, item.isBookmarksRestricted() ? 1 : 0);
        values.put(Columns.IS_PAGE_PRINTING_DISABLED, item.isPagePrintingDisabled() ? 1 : 0);
        values.put(Columns.IS_ARTICLE_PRINTING_DISABLED, item.isArticlePrintingDisabled() ? 1 : 0);
        values.put(Columns.IS_COMMENTS_DISABLED, item.isCommentsDisabled() ? 1 : 0);
        values.put(Columns.IS_ARTICLE_EMAIL_SHARING_DISABLED, item.isArticleEmailSharingDisabled() ? 1 : 0);
        values.put(Columns.IS_DIGGIT_DISABLED, item.isDiggitDisabled() ? 1 : 0);
        values.put(Columns.IS_DELICIOUS_DISABLED, item.isDeliciousDisabled() ? 1 : 0);
        values.put(Columns.IS_FACEBOOK_DISABLED, item.isFacebookDisabled() ? 1 : 0);
        values.put(Columns.IS_TWITTER_DISABLED, item.isTwitterDisabled() ? 1 : 0);
        values.put(Columns.IS_LIVEJOURNAL_DISABLED, item.isLivejournalDisabled() ? 1 : 0);
        values.put(Columns.IS_WORDPRESS_DISABLED, item.isWordpressDisabled() ? 1 : 0);
        values.put(Columns.IS_EVERNOTE_DISABLED, item.isEvernoteDisabled() ? 1 : 0);
        values.put(Columns.IS_INSTAPAPER_DISABLED, item.isInstapaperDisabled() ? 1 : 0);
        values.put(Columns.IS_ONENOTE_DISABLED, item.isOneNoteDisabled() ? 1 : 0);
        values.put(Columns.IS_TRANSLATION_DISABLED, item.isTranslationDisabled() ? 1 : 0);
        values.put(Columns.IS_TRANSLATION_DISABLED_BY_PUBLISHER, item.isTranslationDisabledByPublisher() ? 1 : 0);
        values.put(Columns.IS_COPY_ARTICLE_DISABLED, item.isCopyArticleDisabled() ? 1 : 0);
        values.put(Columns.IS_VOTE_DISABLED, item.isVoteDisabled() ? 1 : 0);
        // The encryption type is read from a public field rather than a getter. The column is NOT
        // NULL, so this value must not be null.
        values.put(Columns.ENCRYPTION_TYPE, item.EncryptionType);
        values.put(Columns.IS_TRACKED, item.isTracked() ? 1 : 0);
        values.put(Columns.PARENT_CID, item.getParentCid());
        values.put(Columns.SUPPLEMENT_NAME, item.getSupplementName());
        values.put(Columns.BACKGROUND_COLOR, item.getBackgroundColor());
        values.put(Columns.WIDTH, item.getWidth());
        values.put(Columns.HEIGHT, item.getHeight());
        values.put(Columns.MESSAGE_DATE, item.getMessageDate());
        values.put(Columns.EXPUNGE_VERSION, item.getExpungeVersion());
        values.put(Columns.SENT_TIME, item.getSentTime());
        // The type is stored as its enum ordinal, and a null type is stored as SQL NULL.
        // Reordering the enum constants would change what the stored numbers mean.
        values.put(Columns.TYPE, item.getType() == null ? null : item.getType().ordinal());
        values.put(Columns.SCHEDULE, item.getSchedule());
        values.put(Columns.DISABLE_SCREENSHOT, item.getDisableScreenshot());
        values.put(Columns.ADDITIONAL_RAW_DATA, item.getAdditionalRawData());
        values.put(Columns.IS_SAMPLE, item.isSample() ? 1 : 0);
        values.put(Columns.RENEW_ERROR, item.renewError() ? 1 : 0);

        // The base directory is stored as an absolute path, or as NULL when the item has none.
        File baseDir = item.getBaseDir();
        values.put(Columns.BASE_DIR, baseDir != null ? baseDir.getAbsolutePath() : null);

        return values;
    }

    /**
     * Deletes the row whose ROWID equals the item's id. Failures are only logged, so the caller
     * cannot tell whether a row was removed.
     */
    public static void delete(MyLibraryItem item) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) {
            return;
        }

        try {
            db.delete(TABLE_NAME, "ROWID = " + item.getId(), null);
        } catch (SQLiteException e) {
            Timber.tag(TAG).e("Deleting my library item with id = " + item.getId() + " from DB failed - " + e.getMessage());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Calendar months start at 0, so 0 here means January. The hour, minute, second and
     * millisecond fields keep the values of the moment of the call, so two calls give different
     * times on the same day.
     */
    private static Date farFutureDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2100, 0, 1);
        return calendar.getTime();
    }

    /**
     * SQLiteDatabase.update returns the number of rows changed, so this yields true whenever the
     * statement runs, even if no row has that id. It returns false only for a null database or a
     * caught exception.
     */
    public static boolean updateState(long itemId, int state) {
        ContentValues values = new ContentValues();
        values.put(Columns.STATE, state);

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) {
            return false;
        }

        try {
            return db.update(TABLE_NAME, values, "ROWID = " + itemId, null) != -1;
        } catch (SQLiteException e) {
            Timber.tag(TAG).e("Updating my library item with id = " + itemId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Follows the same pattern as updateState, for the current page column only. It returns true
     * even when no row matches.
     */
    public static boolean updateCurrentPage(long itemId, int currentPage) {
        ContentValues values = new ContentValues();
        values.put(Columns.CURRENT_PAGE_NUMBER, currentPage);

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) {
            return false;
        }

        try {
            return db.update(TABLE_NAME, values, "ROWID = " + itemId, null) != -1;
        } catch (SQLiteException e) {
            Timber.tag(TAG).e("Updating my library item with id = " + itemId + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * The item's download date must not be null. Unlike createInsertUpdateValues, there is no
     * default here, and the formatting runs before the try block, so an exception there reaches
     * the caller.
     */
    public static void updateDownloadDate(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put(Columns.DOWNLOAD_DATE, sFormat.get().format(item.getDownloadDate()));

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) {
            return;
        }

        try {
            db.update(TABLE_NAME, values, "ROWID = " + item.getId(), null);
        } catch (SQLiteException e) {
            Timber.tag(TAG).e("Updating my library item with id = " + item.getId() + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * There is no separate null check on the database. A null database throws inside the try, is
     * caught by the Throwable handler and returns false.
     */
    public static boolean updateSize(MyLibraryItem item) {
        ContentValues values = new ContentValues();
        values.put(Columns.WIDTH, item.getWidth());
        values.put(Columns.HEIGHT, item.getHeight());

        try {
            return ServiceLocator.getInstance().getDatabaseHelper().getDatabase().update(TABLE_NAME, values, "ROWID = " + item.getId(), null) != -1;
        } catch (Throwable throwable) {
            Timber.e(throwable);
        }
        return false;
    }

    /**
     * Rewrites every column of the row whose ROWID matches the item's id, using the same mapping
     * and defaults as insert. Like updateState, it returns true whenever the statement runs.
     */
    public static boolean update(MyLibraryItem item) {
        ContentValues values = createInsertUpdateValues(item);

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) {
            return false;
        }

        try {
            return db.update(TABLE_NAME, values, "ROWID = " + item.getId(), null) != -1;
        } catch (SQLiteException e) {
            Timber.tag(TAG).e("Updating my library item with id = " + item.getId() + " in DB failed - " + e.getMessage());
        } catch (Exception e) {
            Timber.e(e);
        }
        return false;
    }

    /**
     * Writes each item's prevent-cleanup flag in one transaction, so all rows change together. If
     * an update throws, setTransactionSuccessful is skipped, endTransaction rolls the batch back,
     * and the exception goes to the caller. An empty list returns before the database is touched.
     * The database is not null-checked here.
     */
    public static void updatePreventCleanup(List<MyLibraryItem> myLibraryItems){
        if (myLibraryItems.isEmpty()) {
            return;
        }
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        db.beginTransaction();

        try {
            // One ContentValues object is reused. Each put replaces the same single key, so every
            // update carries only the current item's flag.
            ContentValues values = new ContentValues();
            for (MyLibraryItem myLibraryItem : myLibraryItems) {
                values.put(MyLibraryItemDbAdapter.Columns.PREVENT_CLEANUP, myLibraryItem.isPreventCleanup() ? 1 : 0);
                ServiceLocator.getInstance().getDatabaseHelper().getDatabase().update(MyLibraryItemDbAdapter.TABLE_NAME,
                        values, "ROWID = " + myLibraryItem.getId(), null);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Holds the SQL column names that CREATE_TABLE, the write methods and readers share. Several
     * names differ from their constants: language_support, enc_type, mylibrary_type,
     * disable_feature1 and is_sample_content. Code should therefore always go through these
     * constants. Changing a value changes the column that CREATE_TABLE creates as well as the one
     * every read and write uses.
     */
    public final static class Columns {
        public static final String TITLE = "title";
        public static final String ISSUE_ID = "issue_id";
        public static final String PAGES_COUNT = "pages_count";
        public static final String ENABLE_SMART = "enable_smart";
        public static final String PARENT_NAME = "parent_name";
        public static final String COUNTRY = "country";
        public static final String LANGUAGE = "language";
        public static final String STATE = "state";
        public static final String LICENSE_URLS = "license_urls";
        public static final String CURRENT_PAGE_NUMBER = "current_page_number";
        public static final String CERTIFICATE = "certificate";
        public static final String ADVICE = "advice";
        public static final String IS_RIGHT_TO_LEFT = "is_right_to_left";
        public static final String MESSAGE_ID = "message_id";
        public static final String DOWNLOAD_DATE = "download_date";
        public static final String EXPIRATION_DATE = "expiration_date";
        public static final String PREVENT_CLEANUP = "prevent_cleanup";
        public static final String SERVICE_NAME = "service_name";
        public static final String SOUND_DISABLED = "sound_disabled";
        public static final String LAYOUT_VERSION = "layout_version";
        public static final String IS_LANGUAGE_SUPPORTED = "language_support";
        public static final String IS_OPENED = "is_opened";
        public static final String IS_SMARTFLOW_DISABLED = "is_smartflow_disabled";
        public static final String IS_BOOKMARKS_RESTRICTED = "is_bookmarks_restricted";
        public static final String IS_PAGE_PRINTING_DISABLED = "is_page_printing_disabled";
        public static final String IS_ARTICLE_PRINTING_DISABLED = "is_article_printing_disabled";
        public static final String IS_COMMENTS_DISABLED = "is_comments_disabled";
        public static final String IS_ARTICLE_EMAIL_SHARING_DISABLED = "is_article_email_sharing_disabled";
        public static final String IS_DIGGIT_DISABLED = "is_diggit_disabled";
        public static final String IS_DELICIOUS_DISABLED = "is_delicious_disabled";
        public static final String IS_FACEBOOK_DISABLED = "is_facebook_disabled";
        public static final String IS_TWITTER_DISABLED = "is_twitter_disabled";
        public static final String IS_LIVEJOURNAL_DISABLED = "is_livejournal_disabled";
        public static final String IS_WORDPRESS_DISABLED = "is_wordpress_disabled";
        public static final String IS_EVERNOTE_DISABLED = "is_evernote_disabled";
        public static final String IS_INSTAPAPER_DISABLED = "is_instapaper_disabled";
        public static final String IS_ONENOTE_DISABLED = "is_onenote_disabled";
        public static final String IS_TRANSLATION_DISABLED = "is_translation_disabled";
        public static final String IS_TRANSLATION_DISABLED_BY_PUBLISHER = "is_translation_disabled_by_publisher";
        public static final String IS_COPY_ARTICLE_DISABLED = "is_copy_article_disabled";
        public static final String IS_VOTE_DISABLED = "is_vote_disabled";
        public static final String ENCRYPTION_TYPE = "enc_type";
        public static final String IS_TRACKED = "is_tracked";
        public static final String PARENT_CID = "parent_cid";
        public static final String SUPPLEMENT_NAME = "supplement_name";
        public static final String BACKGROUND_COLOR = "background_color";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String MESSAGE_DATE = "message_date";
        public static final String EXPUNGE_VERSION = "expunge_version";
        public static final String SENT_TIME = "sent_time";
        public static final String TYPE = "mylibrary_type";
        public static final String BASE_DIR = "base_dir";
        public static final String SCHEDULE = "schedule";
        public static final String DISABLE_SCREENSHOT = "disable_feature1";
        public static final String ADDITIONAL_RAW_DATA = "additional_raw_data";
        public static final String IS_SAMPLE = "is_sample_content";
        public static final String RENEW_ERROR = "renew_error";
    }
}
