/*
 * Runs both adapters on an in-memory SQLite database that a DatabaseHelper subclass hands out, so
 * the adapters' own SQL runs with no database file. One test covers the article cache per
 * collection, and the other covers the columns kept per book.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article cache and the book data adapters on the tables DatabaseHelper creates.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesDbAdapterTest {
    private DatabaseHelper databaseHelper;

    @Before
    public void setUp() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(ArticlesDbAdapter.CREATE_TABLE);
        // The unique index allows one row per article id in each collection. The replace checks
        // below rely on it.
        db.execSQL("CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");
        db.execSQL(BookDbAdapter.CREATE_TABLE);
        // Only getDatabase is overridden, so every adapter call lands on the in-memory database.
        databaseHelper = new DatabaseHelper(RuntimeEnvironment.getApplication(), null, null, null) {
            @Override
            public SQLiteDatabase getDatabase() {
                return db;
            }
        };
    }

    private static JsonArray items(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    @Test
    public void storingAnItemAgainReplacesItWithinItsCollection() {
        ArticlesDbAdapter adapter = new ArticlesDbAdapter(databaseHelper);
        // Items are keyed by "Id" or "id". The item with neither key is not stored, which is why
        // two rows remain below.
        adapter.updateArticles("read-later", items("[{\"Id\":\"a1\",\"v\":1},{\"id\":\"a2\"},{\"noId\":true}]"));
        adapter.updateArticles("read-later", items("[{\"Id\":\"a1\",\"v\":2}]"));
        adapter.updateArticles("other", items("[{\"Id\":\"a1\",\"v\":3}]"));

        JsonArray stored = adapter.getArticles("read-later");
        assertEquals(2, stored.size());
        // a2 reads back first and a1 second, with v 2: the second store replaced a1, and the v 3
        // copy went to "other", not here.
        assertEquals("a2", stored.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(2, stored.get(1).getAsJsonObject().get("v").getAsInt());

        assertTrue(adapter.deleteArticle("read-later", "a1"));
        // deleteArticle reports whether a row was removed: true the first time, false once the row
        // is gone.
        assertFalse(adapter.deleteArticle("read-later", "a1"));
        assertEquals(1, adapter.getArticles("other").size());
    }

    @Test
    public void bookUpdatesCreateTheRowAndKeepOtherColumns() {
        BookDbAdapter adapter = new BookDbAdapter(databaseHelper);
        adapter.updateLocation("book1", "{\"page\":3}");
        adapter.updateBookmarks("book1", "[1]");

        assertEquals("{\"page\":3}", adapter.getLocation("book1"));
        assertEquals("[1]", adapter.getBookmarks("book1"));
        // Highlights were never written, so that column reads null, while location and bookmarks
        // share the one row.
        assertNull(adapter.getHighlights("book1"));

        adapter.deleteBook("book1");
        assertNull(adapter.getLocation("book1"));
    }
}
