/*
 * Defines the SQLite schema for the bundles table and lets callers clear it for one service.
 * Bundles are keyed by service and product id, so each service holds its own copy of the bundle
 * catalogue. Clearing with deleteAll before reloading a service's bundles avoids primary-key
 * conflicts.
 */
package com.evsanor.pressreader.android.core.catalog.bundles.trx;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;

public class BundleDbAdapter extends BaseDbAdapter {
    /**
     * Column names used in the schema and in queries elsewhere. Renaming a value here changes the
     * table layout, so existing databases would need a migration.
     */
    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String ID = "product_id";
        public static final String NAME = "product_name";
        public static final String TYPE = "product_type";
        public static final String ISSUE_DATE_FROM = "issue_date_from";
        public static final String ISSUE_DATE_TO = "issue_date_to";
        public static final String IS_FLEXIBLE = "is_flexible";
        public static final String IS_RENEWABLE = "is_renewable";
        public static final String IS_RENEWABLE_IN_APPSTORE = "is_renewable_in_appstore";
        public static final String IS_SUBSCRIPTION = "is_subscription";
        public static final String BUNDLE_START_DATE = "bundle_start_date";
        public static final String ISSUES_LIMIT = "issues_limit";
        public static final String PREPAID_ISSUES_EXPIRED_AFTER = "prepaid_issues_expired_after";
        public static final String ITUNES_PRODUCT_ID = "itunes_product_id";
        public static final String CURRENCY = "currency";
        public static final String BUNDLE_PRICE = "bundle_price";
        public static final String ORDER = "order_num";
    }


    /**
     * Removes only the rows for the given service, passing the id as a bound argument. Bundles
     * that belong to other services stay untouched.
     */
    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        db.delete(TABLE_NAME, Columns.SERVICE_ID + "=?", new String[] { String.valueOf(serviceId) });
    }

    /**
     * Declared below deleteAll but still usable there, because it is a compile-time constant.
     */
    public static final String TABLE_NAME = "bundles";

    /**
     * The composite primary key (service_id, product_id) means a second insert of the same product
     * for the same service fails unless the row is removed first. Boolean flags are stored as
     * INTEGER. The start date, store product id, currency, price and order number may be NULL, and
     * the remaining columns must be filled in.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
            Columns.SERVICE_ID + " INTEGER NOT NULL," +
            Columns.ID + " TEXT NOT NULL," +
            Columns.NAME + " TEXT NOT NULL," +
            Columns.TYPE + " INTEGER NOT NULL," +
            Columns.ISSUE_DATE_FROM + " TEXT NOT NULL," +
            Columns.ISSUE_DATE_TO + " TEXT NOT NULL," +
            Columns.IS_FLEXIBLE + " INTEGER NOT NULL," +
            Columns.IS_RENEWABLE + " INTEGER NOT NULL," +
            Columns.IS_RENEWABLE_IN_APPSTORE + " INTEGER NOT NULL," +
            Columns.IS_SUBSCRIPTION + " INTEGER NOT NULL," +
            Columns.BUNDLE_START_DATE + " TEXT," +
            Columns.ISSUES_LIMIT + " INTEGER NOT NULL," +
            Columns.PREPAID_ISSUES_EXPIRED_AFTER + " TEXT NOT NULL," +
            Columns.ITUNES_PRODUCT_ID + " TEXT, " +
            Columns.CURRENCY + " TEXT, " +
            Columns.BUNDLE_PRICE + " TEXT, " +
            Columns.ORDER + " INTEGER, " +
            "CONSTRAINT primary_key_constraint PRIMARY KEY (" + Columns.SERVICE_ID + "," + Columns.ID + ")" +
            ");";
}
