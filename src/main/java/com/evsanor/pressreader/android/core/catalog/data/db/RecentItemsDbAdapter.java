/*
 * Stores the recently read issues for one service in SQLite. insert replaces that service's whole
 * list in one transaction: it deletes the old rows, then writes one row per item with the issue
 * date as epoch milliseconds and the optional width and height.
 */
package com.evsanor.pressreader.android.core.catalog.data.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanvinix.pressreader.android.data.api.model.publication.RecentlyReadDto;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.List;

import timber.log.Timber;

public class RecentItemsDbAdapter {
    /**
     * Only static members, so the class is never instantiated.
     */
    private RecentItemsDbAdapter() {}

    public static final class Columns {
        public static final String DATE = "issue_date";
        /**
         * The value is uppercase, while the index below names the column in lowercase. SQLite
         * column names are case-insensitive, so both refer to the same column.
         */
        public static final String CID = "CID";
        public static final String SERVICE_ID = "service_id";
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
    }

    public static final String TABLE_NAME = "my_library_recent_orders";

    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    Columns.DATE + " INT NOT NULL," +
                    Columns.CID + " TEXT NOT NULL," +
                    Columns.SERVICE_ID + " INT NOT NULL," +
                    Columns.WIDTH + " INT," +
                    Columns.HEIGHT + " INT"+
                    ");";
    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_cid ON " + TABLE_NAME + "(cid);",
    };

    /**
     * Any exception is logged rather than thrown. When that happens, setTransactionSuccessful is
     * skipped, so endTransaction rolls back both the delete and any inserts already made, and the
     * previous list stays in place.
     */
    public static void insert(List<RecentlyReadDto> list, long currentServiceId){
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        try {
            db.beginTransaction();
            // Runs inside the transaction, so the old rows are only removed for good if every
            // insert succeeds.
            RecentItemsDbAdapter.deleteAll(db, currentServiceId);
            DatabaseUtils.InsertHelper ins = new DatabaseUtils.InsertHelper(db, RecentItemsDbAdapter.TABLE_NAME);
            try {
                // Column indexes are looked up once and reused for every row.
                int serviceIdColIndex = ins.getColumnIndex(Columns.SERVICE_ID);
                int cidColIndex = ins.getColumnIndex(Columns.CID);
                int dateColIndex = ins.getColumnIndex(Columns.DATE);
                int widthColIndex = ins.getColumnIndex(Columns.WIDTH);
                int heightColIndex = ins.getColumnIndex(Columns.HEIGHT);

                for (RecentlyReadDto recentlyReadItem : list) {
                    ins.prepareForInsert();
                    ins.bind(serviceIdColIndex, currentServiceId);
                    ins.bind(cidColIndex, recentlyReadItem.getCid());
                    // The date is stored as milliseconds since the epoch, matching the INT column
                    // type.
                    ins.bind(dateColIndex, recentlyReadItem.getDate().getTime());
                    ins.bind(widthColIndex, recentlyReadItem.getWidth());
                    ins.bind(heightColIndex, recentlyReadItem.getHeight());
                    ins.execute();
                }
            }finally{
                ins.close();
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Timber.e(ex);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * Catches and logs its own errors, so a failed delete does not stop insert from continuing to
     * add rows.
     */
    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        try {
            db.delete(TABLE_NAME, Columns.SERVICE_ID + "=?", new String[]{String.valueOf(serviceId)});
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }
}
