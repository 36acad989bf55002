/*
 * Static helpers that work on a database the caller passes in. insertItem records that publication
 * cid is listed under edition parent_cid, with its position, for one service. deleteAll clears
 * every row of one service. The primary key covers service, cid and parent cid, so one publication
 * can appear under several editions. Inserting the same triple again is not stored, and the first
 * row keeps its order.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import timber.log.Timber;

/**
 * Editions of a publication in a custom catalog: each row links a publication cid to the edition
 * (parent_cid) it is listed under, with its position in that edition.
 */
public class NewspaperEditionDbAdapter {
    public static final String TABLE_NAME = "newspaper_edition";

    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.SERVICE_ID + " INTEGER NOT NULL,"
            + Columns.CID + " TEXT NOT NULL,"
            + Columns.PARENT_CID + " TEXT,"
            + Columns.ORDER_NUM + " INTEGER, "
            + "CONSTRAINT primary_key_constraint PRIMARY KEY (" + Columns.SERVICE_ID + "," + Columns.CID + ", " + Columns.PARENT_CID + " )"
            + ");";

    public static void insertItem(SQLiteDatabase db, long serviceId, String editionId, String cid, int order) {
        ContentValues values = new ContentValues();
        values.put(Columns.SERVICE_ID, serviceId);
        values.put(Columns.CID, cid);
        values.put(Columns.PARENT_CID, editionId);
        values.put(Columns.ORDER_NUM, order);
        try {
            // SQLiteDatabase.insert reports a constraint conflict by returning -1, not by
            // throwing, so the catch handles only other failures.
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        // The id is bound as text. SQLite applies the INTEGER affinity of the column to it, so it
        // still matches. Unlike insertItem, this call does not catch exceptions.
        db.delete(TABLE_NAME, Columns.SERVICE_ID + "=?", new String[]{String.valueOf(serviceId)});
    }

    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String CID = "cid";
        public static final String PARENT_CID = "parent_cid";
        public static final String ORDER_NUM = "order_num";
    }
}
