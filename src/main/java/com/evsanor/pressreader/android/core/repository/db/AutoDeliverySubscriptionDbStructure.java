/*
 * Holds the SQLite schema text for the subscriptions table as constants: the CREATE TABLE
 * statement and its column names. The private constructor keeps it a constants-only holder.
 */
package com.evsanor.pressreader.android.core.repository.db;

public class AutoDeliverySubscriptionDbStructure {

    private AutoDeliverySubscriptionDbStructure() {
    }

    public static final String TABLE_NAME = "subscriptions";

    /**
     * The table name is written literally rather than taken from TABLE_NAME, so renaming the table
     * means editing both. In SQLite an INTEGER PRIMARY KEY column aliases the rowid, and every
     * other column is NOT NULL.
     */
    public static final String CREATE_TABLE = "CREATE TABLE subscriptions (" + // TABLE_NAME
            Columns.ID + " INTEGER PRIMARY KEY," +
            Columns.SERVICE_NAME + " TEXT NOT NULL," +
            Columns.CID + " TEXT NOT NULL," +
            Columns.TITLE + " TEXT NOT NULL," +
            Columns.COUNTRY + " TEXT NOT NULL,"
            + Columns.LANGUAGE + " TEXT NOT NULL);";


    public static final class Columns {
        public static final String ID = "id";
        public static final String SERVICE_NAME = "service_name";
        public static final String CID = "cid";
        public static final String TITLE = "title";
        public static final String COUNTRY = "country";
        public static final String LANGUAGE = "language";
    }

}
