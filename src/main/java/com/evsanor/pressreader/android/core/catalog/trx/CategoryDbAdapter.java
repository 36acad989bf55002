/*
 * Defines the categories table and writes category rows into it. CREATE_TABLE and CREATE_INDEXES
 * hold the schema. insertCategories bulk-writes a collection through one reused InsertHelper,
 * insertCategory writes a single row with a caller-given order, and deleteAll clears one service's
 * rows. Rows are keyed by service id plus name, so the same name may exist once per service. The
 * write methods take the database from the caller and open no transaction of their own.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.Category;

import java.util.Collection;

import timber.log.Timber;

public class CategoryDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "categories";

    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_name ON " + TABLE_NAME + "(" + Columns.NAME + ");",
    };

    /**
     * The composite primary key (service_id, name) refuses a second row with the same pair, while
     * ID may be null.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.SERVICE_ID + " INTEGER NOT NULL,"
            + Columns.ID + " TEXT NULL,"
            + Columns.NAME + " TEXT NOT NULL,"
            + Columns.DISPLAY_NAME + " TEXT NOT NULL,"
            + Columns.SLUG + " TEXT NOT NULL,"
            + Columns.PARENT_NAME + " TEXT,"
            + Columns.ORDER + " INTEGER,"
            + "CONSTRAINT primary_key_constraint PRIMARY KEY (" + Columns.SERVICE_ID + ","+ Columns.NAME + ")"
        + ");";

    /**
     * Column indexes are resolved once, before the loop. Each iteration resets the bindings with
     * prepareForInsert, binds all seven columns and executes. The stored order is the category's
     * own getOrder(). The helper is closed in finally even when a bind or execute throws, and this
     * method does not catch the exception.
     */
    public static void insertCategories(SQLiteDatabase db, Collection<Category> categories) {
        final DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
        // Indexes are looked up by column constant, so each local holds the index of the column
        // named on its right, whatever the local is called.
        final int idColumn = inserter.getColumnIndex(Columns.SERVICE_ID);
        final int nameColumn = inserter.getColumnIndex(Columns.ID);
        final int externalIdColumn = inserter.getColumnIndex(Columns.NAME);
        final int IsBranchColumn = inserter.getColumnIndex(Columns.DISPLAY_NAME);
        final int titleColumn = inserter.getColumnIndex(Columns.SLUG);
        final int parentIdColumn = inserter.getColumnIndex(Columns.PARENT_NAME);
        final int levelColumn = inserter.getColumnIndex(Columns.ORDER);

        try {
            for (Category category : categories) {
                inserter.prepareForInsert();
                inserter.bind(idColumn, category.getServiceId());
                inserter.bind(nameColumn, category.getId());
                inserter.bind(externalIdColumn, category.getName());
                inserter.bind(IsBranchColumn, category.getDisplayName());
                inserter.bind(titleColumn, category.getSlug());
                // A category without a parent gets NULL in PARENT_NAME.
                inserter.bind(parentIdColumn, category.getParent() != null ? category.getParent().getName() : null);
                inserter.bind(levelColumn, category.getOrder());
                inserter.execute();
            }
        } finally {
            inserter.close();
        }
    }

    /**
     * Unlike insertCategories, the order comes from the argument rather than from the category,
     * and failures are logged instead of propagating.
     */
    public static void insertCategory(SQLiteDatabase db, Category category, int order) {
        ContentValues values = new ContentValues();
        values.put(Columns.SERVICE_ID, category.getServiceId());
        values.put(Columns.ID, category.getId());
        values.put(Columns.NAME, category.getName());
        values.put(Columns.DISPLAY_NAME, category.getDisplayName());
        values.put(Columns.SLUG, category.getSlug());
        values.put(Columns.PARENT_NAME, category.getParent() != null ? category.getParent().getName() : null);
        values.put(Columns.ORDER, order);

        try {
            db.insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        // The service id is passed as a bound argument, not concatenated into the clause.
        db.delete(TABLE_NAME, Columns.SERVICE_ID + "=?", new String[] {String.valueOf(serviceId)});
    }

    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DISPLAY_NAME = "display_name";
        public static final String SLUG = "slug";
        public static final String PARENT_NAME = "parent_name";
        /**
         * A bare ORDER would clash with the SQL keyword, which is why the column name is prefixed.
         */
        public static final String ORDER = "category_order";

        /**
         * Not a column of this table. It names a result column for a computed count.
         */
        public static final String COMPUTED_NEWS_COUNT="news_count";
    }
}
