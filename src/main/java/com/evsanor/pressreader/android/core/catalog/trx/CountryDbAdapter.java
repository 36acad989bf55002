/*
 * Defines the countries table and moves country rows in and out of it. insertCountries bulk-writes
 * through an InsertHelper and deleteAll clears one service's rows, both on a caller-supplied
 * database. getCountries and getCountry read through the base helpers, which use the shared
 * database and return a Cursor the caller must close. getCountries joins to
 * newspapers_to_countries to count newspapers per country.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.Country;
import com.evsanor.pressreader.android.di.ServiceLocator;

import java.util.Collection;

public class CountryDbAdapter extends BaseDbAdapter {
    public static final String TABLE_NAME = "countries";

    public static final String[] CREATE_INDEXES = {
            "CREATE INDEX " + TABLE_NAME + "_idx_by_iso_code ON " + TABLE_NAME + "(" + Columns.ISO_CODE + ");",
    };

    /**
     * Keyed by (service_id, iso_code), so each ISO code appears at most once per service.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + Columns.SERVICE_ID + " INTEGER NOT NULL,"
            + Columns.ISO_CODE + " TEXT NOT NULL,"
            + Columns.NAME + " TEXT NOT NULL,"
            + "CONSTRAINT primary_key_constraint PRIMARY KEY (" + Columns.SERVICE_ID + ","+ Columns.ISO_CODE + ")"
            + ");";

    /**
     * The parameter is named categories but holds Country items. Each element is bound to the
     * three columns and executed, and the helper is closed even if an insert throws.
     */
    public static void insertCountries(SQLiteDatabase db, Collection<Country> categories) {
        final DatabaseUtils.InsertHelper inserter = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
        final int idColumn = inserter.getColumnIndex(Columns.SERVICE_ID);
        final int isoCodeColumn = inserter.getColumnIndex(Columns.ISO_CODE);
        final int nameColumn = inserter.getColumnIndex(Columns.NAME);

        try {
            for (Country country : categories) {
                inserter.prepareForInsert();
                inserter.bind(idColumn, country.getServiceId());
                inserter.bind(isoCodeColumn, country.getISOCode());
                inserter.bind(nameColumn, country.getName());
                inserter.execute();
            }
        } finally {
            inserter.close();
        }
    }

    public static void deleteAll(SQLiteDatabase db, long serviceId) {
        db.delete(TABLE_NAME, Columns.SERVICE_ID + "=" + serviceId, null);
    }

    /**
     * The inner join keeps only countries with at least one newspaper link for a matching service.
     * The service filter from NewspaperDbAdapter.getServicesSelection is added to the ON clause.
     * Rows are grouped by ISO code alone, so the same code in several services collapses into one
     * row. Example: links (ca, A), (ca, A) and (ca, B) give news_count 2 for ca.
     */
    public static Cursor getCountries(Long[] serviceIds) {
        String query = "SELECT" +
                " c." + Columns.ISO_CODE + 
                ", c." + Columns.NAME + 
                ", count(DISTINCT  "
                        + "newspaper_cid" + ") " +
                    Columns.COMPUTED_NEWS_COUNT +
                " FROM " + TABLE_NAME + " c" +
                " INNER JOIN " + "newspapers_to_countries" + " news" +
                " ON " +
                    " c." + Columns.SERVICE_ID + "=" + "news." + "newspaper_service_id" +
                    " AND " +"c." + Columns.ISO_CODE + "=" + "news." + "country_iso_code" +
                    " AND " + NewspaperDbAdapter.getServicesSelection(serviceIds, "c.service_id") +
                " GROUP BY c." + Columns.ISO_CODE +
                " ORDER BY " + "c." + Columns.NAME;
        return getRaw(query, null);
    }

    /**
     * With a null serviceId the match is by ISO code only, so the Cursor may hold one row per
     * service. Otherwise it holds at most one row. A null database makes getEntities return null.
     */
    public static Cursor getCountry(Long serviceId, String isoCode) {
        if (serviceId == null) {
            return getEntities(ServiceLocator.getInstance().getDatabaseHelper().getDatabase(),
                    CountryDbAdapter.TABLE_NAME, null,
                    Columns.ISO_CODE + "=?",
                    new String[]{isoCode},
                    null);
        }

        return getEntities(ServiceLocator.getInstance().getDatabaseHelper().getDatabase(),
                CountryDbAdapter.TABLE_NAME, null,
                Columns.SERVICE_ID + "=?" + " AND " + Columns.ISO_CODE + "=?",
                new String[]{String.valueOf(serviceId), isoCode},
                null);
    }

    public static final class Columns {
        public static final String SERVICE_ID = "service_id";
        public static final String ISO_CODE = "iso_code";
        public static final String NAME = "name";
        /**
         * Alias of the computed count in getCountries, not a stored column.
         */
        public static final String COMPUTED_NEWS_COUNT = "news_count";
    }
}
