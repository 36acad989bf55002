/*
 * Inserts edition rows directly into an in-memory newspaper_edition table and reads them back with
 * raw SQL. It checks how duplicates are handled and that deletion works per service.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Edition rows of a custom catalog, on the table DatabaseHelper creates.
 */
@RunWith(RobolectricTestRunner.class)
public class NewspaperEditionDbAdapterTest {

    @Test
    public void duplicateEditionIsIgnoredAndDeleteKeepsOtherServices() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(NewspaperEditionDbAdapter.CREATE_TABLE);

        NewspaperEditionDbAdapter.insertItem(db, 1, "edition-a", "cid1", 0);
        // This row has the same service, edition and cid as the one above, so it is ignored and
        // order_num stays 0, not 5. The second argument is stored in parent_cid, as the query
        // below shows.
        NewspaperEditionDbAdapter.insertItem(db, 1, "edition-a", "cid1", 5);
        NewspaperEditionDbAdapter.insertItem(db, 1, "edition-b", "cid1", 1);
        NewspaperEditionDbAdapter.insertItem(db, 2, "edition-a", "cid1", 0);

        try (Cursor c = db.rawQuery("SELECT order_num FROM newspaper_edition WHERE service_id=1 AND parent_cid='edition-a'", null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals(0, c.getInt(0));
        }

        // Only service 1's two rows are deleted. Service 2's copy of edition-a is the one left.
        NewspaperEditionDbAdapter.deleteAll(db, 1);
        try (Cursor c = db.rawQuery("SELECT service_id FROM newspaper_edition", null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals(2, c.getInt(0));
        }
    }
}
