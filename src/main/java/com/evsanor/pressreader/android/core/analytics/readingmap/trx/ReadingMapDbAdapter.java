/*
 * Stores reading-map rows, each an integer type and a text message, in a table of the app's shared
 * database, which every call fetches again through ServiceLocator. Callers add rows with insert,
 * read them all back with getData, and empty the table with delete, so reading and clearing are
 * two separate calls that the caller must order. Each operation catches its own exceptions and
 * logs them, so a database failure never reaches the caller.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.di.ServiceLocator;

import timber.log.Timber;

/**
 * Reading map statistics kept while offline, one row per entity: its type and serialized frames.
 */
public class ReadingMapDbAdapter {
    private ReadingMapDbAdapter() {}

    public static final String TABLE_NAME = "reading_map_sta";

    public static final class Columns {
        public static final String TYPE = "type";
        public static final String MESSAGE = "message";
    }

    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    Columns.TYPE + " INTEGER NOT NULL," +
                    Columns.MESSAGE + " TEXT NOT NULL" +
                    ");";

    /**
     * The index on type serves queries that filter by type; getData itself reads the whole table.
     */
    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_type ON " + TABLE_NAME + "(" + Columns.TYPE + ");",
    };

    /**
     * Insert errors are logged and ignored.
     */
    public static void insert(int type, String message) {
        ContentValues values = new ContentValues();
        values.put(Columns.TYPE, type);
        values.put(Columns.MESSAGE, message);
        try {
            getDatabase().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Every stored row in insertion order; the caller closes the cursor. Null when the query fails.
     */
    public static Cursor getData() {
        try {
            // A failed query returns null rather than an empty cursor, so callers must check for
            // null before iterating.
            return getDatabase().query(TABLE_NAME, new String[]{Columns.TYPE, Columns.MESSAGE}, null, null, null, null, "rowid");
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    public static void delete() {
        try {
            // A null where clause removes every row, whatever its type.
            getDatabase().delete(TABLE_NAME, null, null);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private static SQLiteDatabase getDatabase() {
        return ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
    }
}
