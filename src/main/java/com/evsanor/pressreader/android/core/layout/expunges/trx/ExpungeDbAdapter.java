/*
 * Stores and reads back per-issue expunge records (label text and orientation, font, border, fill
 * colour and a list of rectangles) in a SQLite table keyed by the library item id. insert writes a
 * batch of records in one transaction, getExpunges queries the rows of one item through the
 * inherited getEntities helper, and delete removes every row of an item. Each call fetches the
 * database from the service locator; insert and delete return without doing anything when it is
 * null.
 */
package com.evsanor.pressreader.android.core.layout.expunges.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.gson.Gson;
import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;
import com.evsanor.pressreader.android.core.layout.expunges.Expunge;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.List;

import timber.log.Timber;

public class ExpungeDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "expunges";

    /**
     * The table has no primary key or unique constraint, so calling insert twice for the same item
     * stores each record twice.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.MY_LIBRARY_ITEM_ID  + " INTEGER NOT NULL,"
            + Columns.PAGE_NUMBER + " INTEGER NOT NULL,"
            + Columns.LABEL + " TEXT NOT NULL,"
            + Columns.LABEL_ORIENTATION + " INTEGER NOT NULL,"
            + Columns.FONTNAME + " TEXT NOT NULL,"
            + Columns.FONTSIZE + " INTEGER NOT NULL,"
            + Columns.FONTCOLOR + " INTEGER NOT NULL,"
            + Columns.BORDER_STYLE + " TEXT NOT NULL,"
            + Columns.BORDER_THICKNESS + " TEXT NOT NULL,"
            + Columns.BORDER_COLOR + " INTEGER NOT NULL,"
            + Columns.FILL_COLOR + " INTEGER NOT NULL,"
            + Columns.RECTS + " TEXT NOT NULL"
            + ");";

    /**
     * The index covers the column that both getExpunges and delete filter on.
     */
    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX expunges_idx_by_my_library_item_id ON " + TABLE_NAME + "(" + Columns.MY_LIBRARY_ITEM_ID + ");"
    };

    public static void insert(List<Expunge> expunges) {
        // One ContentValues instance is reused for every row and cleared at the start of each
        // pass, so no column from the previous record carries over.
        ContentValues values = new ContentValues();
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return;

        // If any insert throws, the exception is logged and setTransactionSuccessful is skipped,
        // so endTransaction rolls back every row of the batch rather than leaving part of it.
        try {
            db.beginTransaction();
            for (Expunge expunge : expunges) {
                values.clear();
                values.put(Columns.MY_LIBRARY_ITEM_ID, expunge.getMyLibraryItemId());
                values.put(Columns.PAGE_NUMBER, expunge.getPageNumber());
                values.put(Columns.LABEL, expunge.getLabel());
                values.put(Columns.LABEL_ORIENTATION, expunge.getOrientation());
                values.put(Columns.FONTNAME, expunge.getFontName());
                values.put(Columns.FONTSIZE, expunge.getFontSize());
                values.put(Columns.FONTCOLOR, expunge.getFontColor());
                // Border style and thickness are stored as enum ordinals, so reordering those enum
                // constants changes how rows already on disk are read.
                values.put(Columns.BORDER_STYLE, expunge.getBorderStyle().ordinal());
                values.put(Columns.BORDER_THICKNESS, expunge.getBorderThickness().ordinal());
                values.put(Columns.BORDER_COLOR, expunge.getBorderColor());
                values.put(Columns.FILL_COLOR, expunge.getFillColor());
                // The rectangle list is stored as a Gson JSON string, so the reader has to parse
                // it back with Gson into the same element type.
                values.put(Columns.RECTS, new Gson().toJson(expunge.getRects()));
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    public static Cursor getExpunges(MyLibraryItem item) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();

        // No sort column is passed, so rows come back in whatever order SQLite returns them.
        return getEntities(db, TABLE_NAME, null, Columns.MY_LIBRARY_ITEM_ID + " = ?", new String[]{String.valueOf(item.getId())}, null);
    }

    public static void delete(MyLibraryItem item) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return;
        try {
            // A SQLiteException is logged and swallowed, so the caller cannot tell whether any
            // rows were removed.
            db.delete(TABLE_NAME, Columns.MY_LIBRARY_ITEM_ID + " = " + item.getId(), null);

        } catch (SQLiteException e) {
            Timber.e(e);
        }
    }

    public static final class Columns {
        public static final String MY_LIBRARY_ITEM_ID  = "my_library_item_id";
        public static final String PAGE_NUMBER = "page_number";
        public static final String LABEL = "label";
        public static final String LABEL_ORIENTATION = "label_orientation";
        public static final String FONTNAME = "font_name";
        public static final String FONTSIZE = "font_size";
        public static final String FONTCOLOR = "font_color";
        public static final String BORDER_STYLE = "border_style";
        public static final String BORDER_THICKNESS = "border_thickness";
        public static final String BORDER_COLOR = "border_color";
        public static final String FILL_COLOR = "fill_color";
        public static final String RECTS = "rects";
    }

}
