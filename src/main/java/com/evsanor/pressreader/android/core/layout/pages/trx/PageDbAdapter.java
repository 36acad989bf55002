/*
 * Saves and reads the page geometry of a library item (number, name, section, width, height, zoom
 * scales) in a SQLite table keyed by the item id. insert replaces the stored pages of an item in
 * one transaction, getPages returns them ordered by page number through the inherited getEntities
 * helper, and delete removes them. Each call fetches the database from the service locator; insert
 * and delete return early when it is null.
 */
package com.evsanor.pressreader.android.core.layout.pages.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;
import com.evsanor.pressreader.android.core.layout.Page;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.List;

import timber.log.Timber;

public class PageDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "pages";

    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.MY_LIBRARY_ITEM_ID  + " INTEGER NOT NULL,"
            + Columns.PAGE_NUMBER + " INTEGER NOT NULL,"
            + Columns.PAGE_NAME + " TEXT NOT NULL,"
            + Columns.SECTION_NAME + " TEXT NOT NULL,"
            + Columns.WIDTH + " INTEGER NOT NULL,"
            + Columns.HEIGHT + " INTEGER NOT NULL,"
            + Columns.ZOOM_SCALES + " TEXT NOT NULL"
            + ");";

    /**
     * Indexes the item id column that getPages, delete and the delete step in insert all filter
     * on.
     */
    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX pages_idx_by_my_library_item_id ON " + TABLE_NAME + "(" + Columns.MY_LIBRARY_ITEM_ID + ");"
    };

    public static void insert(List<Page> pages) {
        ContentValues values = new ContentValues();
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return;

        try {
            db.beginTransaction();
            // Old rows are deleted only for the item of the first page, so the list is expected to
            // hold pages of a single item. An empty list deletes nothing, inserts nothing and
            // still commits.
            if (!pages.isEmpty())
                db.delete(TABLE_NAME, Columns.MY_LIBRARY_ITEM_ID + "=?", new String[]{String.valueOf(pages.get(0).getLayout().getMyLibraryItem().getId())});
            for (Page page : pages) {
                values.clear();
                values.put(Columns.MY_LIBRARY_ITEM_ID, page.getLayout().getMyLibraryItem().getId());
                values.put(Columns.PAGE_NUMBER, page.getNumber());
                values.put(Columns.PAGE_NAME, page.getName());
                values.put(Columns.SECTION_NAME, page.getSection());
                // Only width and height are stored, so the rectangle's origin is not kept.
                values.put(Columns.WIDTH, page.getRect().width);
                values.put(Columns.HEIGHT, page.getRect().height);
                values.put(Columns.ZOOM_SCALES, page.getZoomScalesString());
                db.insert(TABLE_NAME, null, values);
            }
            // Reached only when every insert succeeded; on an exception the delete is rolled back
            // as well, so the old pages stay in place.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    public static Cursor getPages(MyLibraryItem item) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();

        // Builds "SELECT DISTINCT page_number, * ...", which drops only rows that are identical in
        // every column; rows that share a page number but differ elsewhere are all returned.
        String[] projection = new String[]{"DISTINCT " + Columns.PAGE_NUMBER, "*"};

        return getEntities(db, TABLE_NAME, projection, Columns.MY_LIBRARY_ITEM_ID + " = ?", new String[]{String.valueOf(item.getId())}, Columns.PAGE_NUMBER);
    }

    public static void delete(MyLibraryItem item) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return;
        try {
            // A SQLiteException is logged and swallowed, so the caller gets no signal that the
            // delete failed.
            db.delete(TABLE_NAME, Columns.MY_LIBRARY_ITEM_ID + " = " + item.getId(), null);

        } catch (SQLiteException e) {
            Timber.e(e);
        }
    }

    public static final class Columns {
        public static final String MY_LIBRARY_ITEM_ID  = "my_library_item_id";
        public static final String PAGE_NUMBER = "page_number";
        public static final String PAGE_NAME   = "page_name";
        public static final String SECTION_NAME   = "section_name";
        public static final String WIDTH = "width";
        public static final String HEIGHT   = "height";
        public static final String ZOOM_SCALES = "zoom_scales";
    }

}
