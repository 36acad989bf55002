/*
 * Stores offline actions in a SQLite table, one row per action, with an autoincrement id and
 * scoped by service id, action type and target item. insert and update write rows built by
 * createContentValues; find returns the id of a row matching service, type and item, and the load
 * overloads return cursors over matching rows. Each write method gets the database from the
 * service locator and returns -1 when it is null or a call throws, logging the exception; the
 * delete methods return nothing either way. A cursor returned by load belongs to the caller, who
 * must close it.
 */
package com.evsanor.pressreader.android.reading.nativeflow.offline.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.offline.model.OfflineAction;

import timber.log.Timber;

public class OfflineActionDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "offline_actions";
    /**
     * Only the on-item column may be null; service id, type and data are required, and the id is
     * assigned by SQLite.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.SERVICE_ID + " INTEGER NOT NULL,"
            + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Columns.TYPE + " INTEGER NOT NULL,"
            + Columns.ON_ITEM + " TEXT,"
            + Columns.DATA + " TEXT NOT NULL);";

    /**
     * Equals the -1 that insert, find, update and updateData return on failure or when nothing is
     * found.
     */
    public static final int DEFAULT_ERROR_ID = -1;

    private static final String TAG = "OfflineActionDbAdapter";

    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String ID = "action_id";
        public static final String TYPE = "action_type";
        public static final String ON_ITEM = "action_on_item";
        public static final String DATA = "action_data";
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which itself reports -1 when the insert
     * fails without throwing.
     */
    public static long insert(Service service, OfflineAction action) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return -1L;

        final ContentValues cv = createContentValues(service, action);

        try {
            return db.insert(TABLE_NAME, null, cv);
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Inserting action for item " + action.onItem() + " into DB failed");
            return -1L;
        } catch (Exception e) {
            Timber.e(e);
            return -1L;
        }
    }

    /**
     * The id column is left out, so an insert gets a fresh AUTOINCREMENT id and an update keeps
     * the row's existing id.
     */
    protected static ContentValues createContentValues(Service service, OfflineAction action) {
        final ContentValues cv = new ContentValues();
        cv.put(Columns.SERVICE_ID, service.getId());
        cv.put(Columns.TYPE, action.getType());
        cv.put(Columns.ON_ITEM, action.onItem());
        cv.put(Columns.DATA, action.getActionData());
        return cv;
    }

    /**
     * With no ORDER BY, when several rows share service, type and item, the row that limit 1 picks
     * is not defined.
     */
    public static long find(Service service, OfflineAction action) {
        String query =
                String.format("select %s from %s where %s=? and %s=? and %s=? limit 1",
                        Columns.ID, TABLE_NAME, Columns.SERVICE_ID, Columns.TYPE, Columns.ON_ITEM);

        Cursor c = getRaw(query, new String[]{String.valueOf(service.getId()), String.valueOf(action.getType()), action.onItem()});
        if (c != null && c.moveToFirst()) {
            final int idIndex = c.getColumnIndex(Columns.ID);
            // The cursor is closed here once the id is read; when no row or no column is found it
            // is closed below.
            if (idIndex >= 0) {
                try {
                    return c.getLong(idIndex);
                } finally {
                    c.close();
                }
            }
        }

        if (c != null)
            c.close();
        return -1L;
    }

    /**
     * Same match as find but returns the whole row in a cursor instead of its id; the caller
     * closes it.
     */
    public static Cursor load(Service service, OfflineAction action) {
        String query =
                String.format("select * from %s where %s=? and %s=? and %s=? limit 1",
                        TABLE_NAME, Columns.SERVICE_ID, Columns.TYPE, Columns.ON_ITEM);

        return getRaw(query, new String[]{String.valueOf(service.getId()), String.valueOf(action.getType()), action.onItem()});
    }

    /**
     * Selects every action of the given type for the service, in no set order.
     */
    public static Cursor load(Service service, int type) {
        String query = String.format("select * from %s where %s=? and %s=?", TABLE_NAME, Columns.SERVICE_ID, Columns.TYPE);
        return getRaw(query, new String[]{String.valueOf(service.getId()), String.valueOf(type)});
    }

    /**
     * Like load with an action, but takes type and item directly and returns every matching row,
     * not just one.
     */
    public static Cursor load(Service service, int type, String onItem) {
        String query = String.format("select * from %s where %s=? and %s=? and %s=?", TABLE_NAME, Columns.SERVICE_ID, Columns.TYPE, Columns.ON_ITEM);
        return getRaw(query, new String[]{String.valueOf(service.getId()), String.valueOf(type), onItem});
    }

    /**
     * Both id and service id must match, so a row with this id that belongs to another service is
     * left in place.
     */
    public static void delete(Service service, long id) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return;

        try {
            db.delete(TABLE_NAME, Columns.ID + "=? and " + Columns.SERVICE_ID + "=?",
                    new String[]{String.valueOf(id), String.valueOf(service.getId())});
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Deleting action with id = " + id + " from DB failed");
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Removes all actions of the given type for this service in one statement.
     */
    public static void delete(Service service, int type) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return;

        try {
            db.delete(TABLE_NAME, Columns.TYPE + "=? and " + Columns.SERVICE_ID + "=?", new String[]{String.valueOf(type), String.valueOf(service.getId())});
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Deleting offline actions of type " + type + " from DB failed");
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Returns the number of rows changed (1 or 0) rather than a row id. The match is on id alone,
     * and the service id column is rewritten with the given service.
     */
    public static long update(Service service, OfflineAction action, long id) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return -1L;

        final ContentValues cv = createContentValues(service, action);
        try {
            return db.update(TABLE_NAME, cv, Columns.ID + "=" + id, null);
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Updating action for item " + action.onItem() + " into DB failed");
            return -1L;
        } catch (Exception e) {
            Timber.e(e);
            return -1L;
        }
    }

    /**
     * Only the data column is rewritten; service, type and item keep their stored values. Returns
     * the count of rows changed, or -1.
     */
    public static long updateData(OfflineAction action, long id) {
        SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null)
            return -1L;

        final ContentValues cv = new ContentValues();
        cv.put(Columns.DATA, action.getActionData());

        try {
            return db.update(TABLE_NAME, cv, Columns.ID + "=" + id, null);
        } catch (SQLiteException e) {
            Timber.tag(TAG).e(e, "Updating action for item " + action.onItem() + " into DB failed");
            return -1L;
        } catch (Exception e) {
            Timber.e(e);
            return -1L;
        }
    }
}
