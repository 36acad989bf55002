/*
 * Static SQLite read helpers shared by the catalog table adapters. getCount builds a COUNT query
 * and reads it through getRaw. getRaw and getEntities return an open Cursor, or null, and log
 * errors instead of throwing. In a finally block, both also log a warning with the SQL and its
 * arguments when the call took longer than MAX_EXECUTE_TIME. Callers own any returned Cursor and
 * must close it.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.Arrays;

import timber.log.Timber;

public abstract class BaseDbAdapter {

    /**
     * Threshold in milliseconds. The check is strictly greater than, so a 100 ms call is not
     * logged but a 101 ms call is.
     */
    private static final long MAX_EXECUTE_TIME = 100;

    /**
     * Returns 0 both when nothing matches and on any failure, so callers cannot tell the two
     * apart. For table "countries" and clause "iso_code=?" the SQL is SELECT COUNT(1) FROM
     * countries WHERE iso_code=?.
     */
    public static int getCount(String table, String filterClause, String[] filterClauseArgs) {
        int result = 0;
        Cursor c = null;
        try {
            StringBuilder query = new StringBuilder("SELECT COUNT(1) FROM ").append(table);
            if (!TextUtils.isEmpty(filterClause)) {
                query.append(" WHERE ").append(filterClause);
            }
            c = getRaw(query.toString(), filterClauseArgs);

            // COUNT yields exactly one row. A null Cursor from getRaw leaves the result at 0.
            if (c != null && c.moveToFirst()) {
                result = c.getInt(0);
            }
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public static int getCount(String table, String filterClause) {
        return getCount(table, filterClause, null);
    }

    public static Cursor getRaw(String query) {
        return getRaw(query, null);
    }

    /**
     * Returns null when the database is unavailable or the query throws. The null-database return
     * happens before the try block, so that case is never timed or logged.
     */
    public static Cursor getRaw(String query, String[] filterArgs) {
        long start = System.currentTimeMillis();
        final SQLiteDatabase db = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();
        if (db == null) {
            return null;
        }
        try {
            return db.rawQuery(query, filterArgs);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            // The finally block runs after the return expression has been evaluated, so the
            // measured time covers rawQuery itself.
            long end = System.currentTimeMillis();
            long delta = end - start;
            if (delta > MAX_EXECUTE_TIME) {
                Timber.tag("SQL QUERY").w("Took: " + delta + "ms\n" + query + "\nParams: " + Arrays.toString(filterArgs));
            }
        }
        return null;
    }

    /**
     * Same contract as getRaw, but the caller supplies the database, and the slow-query log shows
     * the table and filter instead of full SQL.
     */
    protected static Cursor getEntities(SQLiteDatabase db, String table, String[] columns, String filterClause, String[] filterClauseArgs, String sortOrder) {
        long start = System.currentTimeMillis();
        if (db == null) {
            return null;
        }
        try {
            return db.query(table, columns, filterClause, filterClauseArgs, null, null, sortOrder);
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            long end = System.currentTimeMillis();
            long delta = end - start;
            if (delta > MAX_EXECUTE_TIME) {
                Timber.tag("SQL QUERY").w("Took: " + delta + "ms\n from " + table + " where " + filterClause + "\nParams: " + Arrays.toString(filterClauseArgs));
            }
        }
        return null;
    }
}
