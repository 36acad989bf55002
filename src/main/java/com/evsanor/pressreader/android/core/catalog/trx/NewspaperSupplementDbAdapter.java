/*
 * Keeps the newspaper_supplement table, which links a newspaper id to its parent newspaper ids
 * within a service. insertItems writes one row per parent for a single id through a reused
 * InsertHelper. insertItem writes one link with ContentValues, and deleteAll clears a service's
 * links. All three take the database from the caller. Unlike the other catalog adapters, it does
 * not extend BaseDbAdapter and has no read methods.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

import timber.log.Timber;

public class NewspaperSupplementDbAdapter {
    public static final String TABLE_NAME = "newspaper_supplement";
    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_service_id ON " + TABLE_NAME + "(" + Columns.SERVICE_ID + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_cid ON " + TABLE_NAME + "(" + Columns.CID + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_parent_cid ON " + TABLE_NAME + "(" + Columns.PARENT_CID + ");",
    };

    /**
     * The key spans service_id, cid and parent_cid, so one cid may link to many parents but each
     * link appears only once per service.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.SERVICE_ID + " INTEGER NOT NULL,"
            + Columns.CID + " TEXT NOT NULL,"
            + Columns.PARENT_CID + " TEXT,"
            + "CONSTRAINT primary_key_constraint PRIMARY KEY (" + Columns.SERVICE_ID + "," + Columns.CID + ", "+Columns.PARENT_CID + " )"
            + ");";

    // Stores one row per parent: the given cid is linked to each of the parent cids.
    public static void insertItems(SQLiteDatabase db, String cid, long serviceId, Collection<String> parentCids) {
        // Column indexes are looked up once. An empty parentCids writes nothing. Any exception
        // from a bind or execute propagates after the helper is closed.
        final DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
        final int idColumn = inserter.getColumnIndex(Columns.SERVICE_ID);
        final int parentCidColumn = inserter.getColumnIndex(Columns.PARENT_CID);
        final int cidColumn = inserter.getColumnIndex(Columns.CID);

        try {
            for (String parentCid : parentCids) {
                inserter.prepareForInsert();
                inserter.bind(idColumn, serviceId);
                inserter.bind(parentCidColumn, parentCid);
                inserter.bind(cidColumn, cid);
                inserter.execute();
            }
        } finally {
            inserter.close();
        }
    }

    /**
     * Writes a single link. Failures from insert are logged rather than thrown.
     */
    public static void insertItem(SQLiteDatabase db, long serviceId, String parentCid, String cid) {
        ContentValues values = new ContentValues();
        values.put(Columns.CID, cid);
        values.put(Columns.PARENT_CID, parentCid);
        values.put(Columns.SERVICE_ID, serviceId);
        try {
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        db.delete(TABLE_NAME, Columns.SERVICE_ID+"="+serviceId, null);
    }

    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String CID = "cid";
        public static final String PARENT_CID = "parent_cid";
    }
}
