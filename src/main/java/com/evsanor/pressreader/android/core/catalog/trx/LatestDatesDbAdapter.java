/*
 * Keeps the newspapers_latest_date table: one row per newspaper with its latest issue date,
 * layout, expunge and issue versions, and preview size. insert replaces all rows for a service in
 * one transaction. It deletes them through deleteAll, then writes each Newspaper through an
 * InsertHelper, so the old set is kept or replaced as a whole. The constructor is private, so the
 * class is used only through its static members.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.List;

import timber.log.Timber;

public class LatestDatesDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "newspapers_latest_date";
    /**
     * No primary key is declared, so the table does not reject duplicate CID rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.SERVICE_ID + " INT NOT NULL,"
            + Columns.CID + " TEXT NOT NULL,"
            + Columns.DATE + " INT NOT NULL,"
            + Columns.LAYOUT_VERSION + " INTEGER,"
            + Columns.EXPUNGE_VERSION + " TEXT,"
            + Columns.ISSUE_VERSION + " INTEGER,"
            + Columns.WIDTH + " INT,"
            + Columns.HEIGHT + " INT"
            + ");";

    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_cid ON " + TABLE_NAME + "(cid);",
    };

    private LatestDatesDbAdapter() {
    }

    /**
     * A null or empty list returns before anything is deleted, so the service's previous rows
     * stay. Rows are deleted by the serviceId argument, but each inserted row takes its service id
     * from its own Newspaper.
     */
    public static void insert(List<Newspaper> datesList, long serviceId) {
        if (datesList == null || datesList.isEmpty()) {
            return;
        }

        final SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        try {
            db.beginTransaction();
            // The delete runs inside the same transaction, so a later failure rolls it back too.
            deleteAll(db, serviceId);
            final DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
            try {
                final int idColumn = inserter.getColumnIndex(Columns.SERVICE_ID);
                final int cidColumn = inserter.getColumnIndex(Columns.CID);
                final int dateColumn = inserter.getColumnIndex(Columns.DATE);
                final int layoutVer = inserter.getColumnIndex(Columns.LAYOUT_VERSION);
                final int expungeVer = inserter.getColumnIndex(Columns.EXPUNGE_VERSION);
                final int issueVer = inserter.getColumnIndex(Columns.ISSUE_VERSION);
                final int widthColumn = inserter.getColumnIndex(Columns.WIDTH);
                final int heightColumn = inserter.getColumnIndex(Columns.HEIGHT);

                for (Newspaper date : datesList) {
                    inserter.prepareForInsert();
                    inserter.bind(idColumn, date.getServiceId());
                    inserter.bind(cidColumn, date.getCid());
                    // Stored as epoch milliseconds from Date.getTime(). If getMaxIssueDate()
                    // returns null, the resulting exception aborts the whole batch.
                    inserter.bind(dateColumn, date.getMaxIssueDate().getTime());
                    inserter.bind(layoutVer, date.mLayoutVersion);
                    inserter.bind(expungeVer, date.mExpungeVersion);
                    inserter.bind(issueVer, date.mIssueVersion);
                    inserter.bind(widthColumn, date.getPreviewWidth());
                    inserter.bind(heightColumn, date.getPreviewHeight());

                    inserter.execute();
                }
            } finally {
                inserter.close();
            }
            // Reached only if every insert ran without throwing. Otherwise endTransaction rolls
            // everything back and the error is only logged.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Catches its own failure, so inside insert a failed delete does not stop the transaction from
     * committing the new rows.
     */
    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        try {
            db.delete(TABLE_NAME, Columns.SERVICE_ID + "=?", new String[] {String.valueOf(serviceId)});
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static final class Columns {

        public static final String SERVICE_ID = "service_id";
        /**
         * The index in CREATE_INDEXES uses lowercase cid. SQLite treats it as the same column
         * because identifiers are case-insensitive.
         */
        public static final String CID = "CID";
        public static final String DATE = "issue_date";
        public static final String LAYOUT_VERSION = "layout_version";
        public static final String EXPUNGE_VERSION = "expunge_version";
        public static final String ISSUE_VERSION = "issue_version";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
    }
}
