/*
 * Stores newspaper groups, each made of a service id, a name, a minimum item count and a list of
 * newspaper ids kept as a JSON text column. insert serializes the list with Gson and writes
 * through the injected DatabaseHelper. load turns a Cursor of group rows back into NewspaperGroup
 * objects and skips groups whose list is missing or empty. deleteAll is static and works on a
 * caller-supplied database.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.catalog.NewspaperGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NewspaperGroupDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "newspaper_group";
    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_service_id ON " + TABLE_NAME + "(" + Columns.SERVICE_ID + ");",
            "CREATE INDEX " + TABLE_NAME + "_idx_by_name ON " + TABLE_NAME + "(" + Columns.NAME + ");",
    };
    /**
     * No primary key or constraints, so inserting the same group twice produces duplicate rows.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.SERVICE_ID + " INTEGER, "
            + Columns.NAME + " TEXT, "
            + Columns.MIN_ITEMS + " INTEGER, "
            + Columns.CIDS + " TEXT"
            + ")";

    private final DatabaseHelper mDatabaseHelper;

    @Inject
    public NewspaperGroupDbAdapter(DatabaseHelper databaseHelper) {
        mDatabaseHelper = databaseHelper;
    }

    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        db.delete(TABLE_NAME, Columns.SERVICE_ID + "=" + serviceId, null);
    }

    public void insert(NewspaperGroup group) {
        final ContentValues values = new ContentValues();
        values.put(Columns.SERVICE_ID, group.serviceId);
        values.put(Columns.MIN_ITEMS, group.minItems);
        values.put(Columns.NAME, group.name);
        // The list is stored as JSON text, for example ["a","b"]. A null list is written as the
        // text null and an empty one as [].
        values.put(Columns.CIDS, new Gson().toJson(group.cids));

        mDatabaseHelper.getDatabase().insert(TABLE_NAME, null, values);
    }

    /**
     * Reads from the cursor's current position to its end and always closes it, so the caller must
     * not use the Cursor afterwards. A null cursor gives an empty list.
     */
    public List<NewspaperGroup> load(Cursor c) {
        List<NewspaperGroup> result = new ArrayList<>();

        if (c != null) {
            try {
                final int idColumn = c.getColumnIndex(Columns.SERVICE_ID);
                final int minItemsColumn = c.getColumnIndex(Columns.MIN_ITEMS);
                final int nameColumn = c.getColumnIndex(Columns.NAME);
                final int cidsColumn = c.getColumnIndex(Columns.CIDS);

                while (c.moveToNext()) {
                    final NewspaperGroup group = new NewspaperGroup();

                    group.serviceId = c.getLong(idColumn);
                    group.minItems = c.getInt(minItemsColumn);
                    group.name = c.getString(nameColumn);

                    final String serializedCids = c.getString(cidsColumn);
                    // An empty or null text skips the row before parsing.
                    if (!TextUtils.isEmpty(serializedCids)) {
                        // Raw List.class gives Gson no element type, so JSON strings come back as
                        // String and numbers as Double.
                        group.cids = new Gson().fromJson(serializedCids, List.class);
                        // Groups stored as [] or null are dropped here and never reach callers.
                        if (group.cids != null && !group.cids.isEmpty()) {
                            result.add(group);
                        }
                    }
                }
            } finally {
                c.close();
            }
        }

        return result;
    }

    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String NAME = "name";
        public static final String MIN_ITEMS = "min_items";
        public static final String CIDS = "cids";
    }
}
