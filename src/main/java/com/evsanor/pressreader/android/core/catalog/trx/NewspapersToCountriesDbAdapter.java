/*
 * Stores which countries each newspaper belongs to and queries that link in both directions.
 * insert writes one row per listed country of a newspaper, or a single row with the newspaper's
 * own country code when it lists none, and deleteAll drops all rows of one service. getCountries
 * joins the link table with the countries table for one newspaper. getNewspapers joins it with the
 * newspapers table and narrows by country plus an optional language, top-level-only flag, keyword
 * and type. Values reach SQL as bound arguments, and results are ordered by country name or
 * newspaper title.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.Country;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NewspapersToCountriesDbAdapter extends BaseDbAdapter {

	public static final String TABLE_NAME = "newspapers_to_countries";

	/**
	 * All three columns are NOT NULL, so the fallback row written in insert needs the newspaper's
	 * own country code to be set.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + String.format("%s (", TABLE_NAME) +
			String.format("%s INTEGER NOT NULL,", Columns.SERVICE_ID) +
			String.format("%s TEXT NOT NULL,", Columns.CID) +
			String.format("%s TEXT NOT NULL);", Columns.COUNTRY_ISO_CODE);


	public static final String[] CREATE_INDEXES = new String[] {
			String.format("CREATE INDEX %s_idx_by_newspaper_cid ON %s(%s);", TABLE_NAME, TABLE_NAME, Columns.CID),
			String.format("CREATE INDEX %s_idx_by_country_iso_code ON %s(%s);", TABLE_NAME, TABLE_NAME, Columns.COUNTRY_ISO_CODE)
	};

	public static final class Columns {
		public static final String SERVICE_ID 		= "newspaper_service_id";
		public static final String CID 			= "newspaper_cid";
		public static final String COUNTRY_ISO_CODE 	= "country_iso_code";
	}

	@Inject
	public NewspapersToCountriesDbAdapter() {

	}

	public void insert(SQLiteDatabase db, List<Newspaper> newspapers) {
		// Unlike the category adapter, an empty list also returns early, so no InsertHelper is
		// created.
		if (newspapers == null || newspapers.isEmpty())
			return;

		DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
		try {
			final int posServiceId = insertHelper.getColumnIndex(Columns.SERVICE_ID);
			final int posCid = insertHelper.getColumnIndex(Columns.CID);
			final int posCountryIsoCode = insertHelper.getColumnIndex(Columns.COUNTRY_ISO_CODE);

			for (Newspaper newspaper : newspapers) {
				// Example: with countries null or empty and an own code of "ca", one row (service,
				// cid, "ca") is written; with countries US and GB, two rows are written and the
				// own code is not stored at all.
				if (newspaper.countries == null || newspaper.countries.size() == 0) {
					insertHelper.prepareForInsert();
					insertHelper.bind(posServiceId, newspaper.getServiceId());
					insertHelper.bind(posCid, newspaper.getCid());
					insertHelper.bind(posCountryIsoCode, newspaper.getCountryISOCode());
					insertHelper.execute();
				} else {
					for (Country country : newspaper.countries) {
						insertHelper.prepareForInsert();
						insertHelper.bind(posServiceId, newspaper.getServiceId());
						insertHelper.bind(posCid, newspaper.getCid());
						insertHelper.bind(posCountryIsoCode, country.getISOCode());
						insertHelper.execute();
					}
				}
			}
		} finally {
			insertHelper.close();
		}
	}

	public void deleteAll(SQLiteDatabase db, long serviceId) {
		db.delete(TABLE_NAME, Columns.SERVICE_ID + "=" + String.valueOf(serviceId), null);
	}

	/**
	 * Only columns of the countries table come back, matched on both service id and ISO code, so a
	 * link row whose code has no entry in countries yields nothing.
	 */
	public Cursor getCountries(long serviceId, String newspaperCid) {
        return getRaw("SELECT c.* FROM " + TABLE_NAME + " ntc " +
                "INNER JOIN countries c ON c.service_id=ntc." + Columns.SERVICE_ID + " AND c.iso_code=ntc." + Columns.COUNTRY_ISO_CODE + " " +
                "WHERE ntc." + Columns.SERVICE_ID + "=? AND ntc." + Columns.CID + "=? ORDER BY c.name",
                new String[] {String.valueOf(serviceId), newspaperCid});
	}

    public Cursor getNewspapers(Long[] serviceIds, String countryIsoCode, String languageCode, boolean excludeChildren, String keyword, Newspaper.NewspaperType type) {
		// The args list below is filled in the same order as the ? marks are appended, starting
		// with the country code for this clause.
		String selection = NewspaperDbAdapter.getServicesSelection(serviceIds, "ntc." + Columns.SERVICE_ID) + " AND ntc." + Columns.COUNTRY_ISO_CODE + "=?";

		// Keeps only newspapers whose parent_cid is their own cid, empty, or null.
		if (excludeChildren) {
            selection += " AND ( n.parent_cid = n.cid " +
                            " OR n.parent_cid = ''" +
                            " OR n.parent_cid IS NULL)";
		}

        List<String> args = new ArrayList<>();
        args.add(countryIsoCode);
        if (!TextUtils.isEmpty(languageCode)) {
            selection += " AND n.language_iso=?";
            args.add(languageCode);
        }

		if (!TextUtils.isEmpty(keyword)) {
            selection += " AND (n.title LIKE ?";
			// The keyword is lowercased and wrapped in % for a substring match, so "Times" becomes
			// "%times%"; it is bound twice, once for title and once for alternative_name.
			args.add(String.format("%%%s%%", keyword.toLowerCase()));
            selection += " OR n.alternative_name LIKE ?)";
            args.add(String.format("%%%s%%", keyword.toLowerCase()));
		}

		if (type != null) {
            selection += " AND n.type=?";
            // The type is matched by its enum ordinal as text, so a row matches only when its
            // stored type column holds that same ordinal.
            args.add(String.valueOf(type.ordinal()));
		}

		// The join on service id and cid returns only newspaper columns, sorted by title.
		return getRaw("SELECT n.* FROM " + TABLE_NAME + " ntc " +
				"INNER JOIN newspapers n ON n.service_id=ntc." + Columns.SERVICE_ID + " AND n.cid=ntc." + Columns.CID + " " +
				"WHERE " + selection + " " +
				"ORDER BY n.title",
				args.toArray(new String[args.size()]));
	}

}
