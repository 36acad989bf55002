/*
 * Stores, per issue ID, the time an issue was first opened and whether that open has been reported
 * yet, in the my_library_stats SQLite table. insert adds a row with reported=0 only when no row
 * for the issue exists. getUnreportedItems and getReportedItems split rows by that flag,
 * markReported sets it to 1, and deleteReported removes only rows already flagged. Every method
 * fetches the database from the ServiceLocator on each call. Open times are stored as text in the
 * same minute-precision pattern they are parsed back with.
 */
package com.evsanor.pressreader.android.core.mylibrary.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class MyLibraryStatsDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "my_library_stats";
    /**
     * open_time is text rather than a number, so its contents must match the yyyy-MM-dd HH:mm
     * pattern used by insert and getItemOpenDate; reported holds 0 or 1.
     */
    public static final String CREATE_TABLE
            = "CREATE TABLE " + TABLE_NAME + " ("
                + Columns.ISSUE_ID + " TEXT NOT NULL,"
                + Columns.OPEN_TIME + " TEXT NOT NULL,"
                + Columns.REPORTED + " INTEGER NOT NULL"
            + ");";

    public static final String[] CREATE_INDEXES = new String[]{
            "CREATE INDEX my_library_stats_idx_by_issue_id ON " + TABLE_NAME + "(" + Columns.ISSUE_ID + ");"
    };

    private static final String TAG = "MyLibraryStatsDbAdapter";

    /**
     * This method does not close the returned cursor; the caller is left to do so.
     */
    public static Cursor getReportedItems() {
        String columns[] = {Columns.ISSUE_ID, Columns.OPEN_TIME};
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        return getEntities(db, TABLE_NAME, columns, Columns.REPORTED + "=" + 1, null, null);
    }

    public static Cursor getUnreportedItems() {
        String columns[] = {Columns.ISSUE_ID, Columns.OPEN_TIME};
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        return getEntities(db, TABLE_NAME, columns, Columns.REPORTED + "=" + 0, null, null);
    }

    /**
     * Returns the stored open time of the first matching row. It returns null when there is no
     * cursor, no row, or any exception, including a string that does not parse. Seconds are lost
     * because the pattern stops at minutes.
     */
    public static Date getItemOpenDate(String issueId) {
        Cursor cursor = null;
        try {
            String columns[] = {Columns.OPEN_TIME};
            SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
            cursor = getEntities(db, TABLE_NAME, columns, Columns.ISSUE_ID + "=?", new String[]{issueId}, null);

            if (cursor == null) {
                return null;
            } else if (cursor.getCount() == 0) {
                return null;
            }

            Date res = null;
            if (cursor.moveToNext()) {
                String date = cursor.getString(0);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                res = simpleDateFormat.parse(date);
            }

            return res;
        } catch (Exception e) {
            Timber.e(e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static long insert(String issueId, Date openTime) {
        // A non-null date means a row already exists, so a second open of the same issue keeps the
        // first time and returns -1. A stored value that fails to parse reads as null and lets
        // another row be inserted.
        Date openTimeInDb = getItemOpenDate(issueId);

        if (openTimeInDb != null) {
            return -1L;
        }

        ContentValues cv = new ContentValues();
        cv.put(Columns.ISSUE_ID, issueId);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        cv.put(Columns.OPEN_TIME, simpleDateFormat.format(openTime));
        // New rows start unreported so they show up in getUnreportedItems.
        cv.put(Columns.REPORTED, 0);

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();

        if (db == null) {
            return -1;
        }

        try {
            // SQLiteDatabase.insert returns the new row ID, or -1 on an error it does not throw.
            return db.insert(TABLE_NAME, null, cv);
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Inserting statistics for issue " + issueId + " into DB failed");
            return -1;
        } catch (Exception e) {
            Timber.e(e);
            return -1;
        }
    }

    public static void deleteReported(String issueId) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();

        if (db == null) {
            return;
        }

        try {
            // The reported=1 condition leaves rows that have not been reported yet in place.
            db.delete(TABLE_NAME, Columns.ISSUE_ID + "=? AND " + Columns.REPORTED + "=1", new String[]{issueId});
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Deleting statistics for issue " + issueId + " from DB failed");
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    public static boolean markReported(String issueId) {
        ContentValues cv = new ContentValues();
        cv.put(Columns.REPORTED, 1);

        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();

        if (db == null) {
            return false;
        }

        try {
            // Every row for the issue is flagged, whatever its current value. update returns the
            // affected row count, so zero matching rows still yields true.
            long res = db.update(TABLE_NAME, cv, Columns.ISSUE_ID + "=?", new String[]{issueId});
            return res == -1 ? false : true;
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Updating statistics for issue " + issueId + " in DB failed");
            return false;
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }

    }

    public static final class Columns {

        public static final String ISSUE_ID = "issue_id";
        public static final String OPEN_TIME = "open_time";
        public static final String REPORTED = "reported";
    }

    private MyLibraryStatsDbAdapter() {

    }

}
