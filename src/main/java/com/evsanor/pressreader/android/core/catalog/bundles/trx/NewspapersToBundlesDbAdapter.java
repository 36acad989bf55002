/*
 * Maps newspapers (by cid) to the bundles they belong to, per service. insert writes one row per
 * newspaper entry of a bundle, and deleteAll clears a service before reloading. The two query
 * methods read a bundle's newspapers, either as full rows joined from the newspapers table or as
 * bare cids.
 */
package com.evsanor.pressreader.android.core.catalog.bundles.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;

import java.util.ArrayList;

public class NewspapersToBundlesDbAdapter extends BaseDbAdapter {
	
	public static final class Columns {
		public static final String SERVICE_ID = "service_id";
		public static final String CID = "cid";
		public static final String BUNDLE_ID = "bundle_id";
		public static final String PRICE = "price";
		public static final String APPLY_TO_SECTIONS = "apply_to_sections";
		public static final String IS_EXCLUDE = "is_exclude";
		public static final String ISSUE_DATE = "issue_date";
		public static final String ISSUE_WEEKDAYS = "issue_weekdays";
	}

	/**
	 * Writes one row for each NewspaperBundleInfo in the bundle, so a bundle with three entries
	 * produces three rows. The table has no unique key, so inserting the same bundle twice
	 * duplicates its rows.
	 */
	public static void insert(SQLiteDatabase db, Bundle bundle) {
		ContentValues cv = new ContentValues();
		long serviceId = bundle.getServiceId();
		String bundleId = bundle.getId();
		for (NewspaperBundleInfo nbi : bundle.getNewspapersBundleInfo()) {
			// The same ContentValues object is reused, so it is cleared first to keep values from
			// the previous entry out of this row.
			cv.clear();
			cv.put(Columns.SERVICE_ID, serviceId);
			cv.put(Columns.BUNDLE_ID, bundleId);
			cv.put(Columns.CID, nbi.getCid());
			cv.put(Columns.PRICE, nbi.getPrice());
			cv.put(Columns.APPLY_TO_SECTIONS, nbi.isApplyToSections());
			cv.put(Columns.IS_EXCLUDE, nbi.isExclude());
			cv.put(Columns.ISSUE_DATE, nbi.getIssueDate().toString());
			// Stores the weekday enum's ordinal, its position in the enum, not its name.
			// Reordering the enum constants would change the meaning of rows already saved.
			cv.put(Columns.ISSUE_WEEKDAYS, nbi.getIssueWeekDays().ordinal());
			db.insert(TABLE_NAME, null, cv);
		}
	}
	
	/**
	 * The id is a long concatenated into the clause, so no argument binding is needed.
	 */
	public static void deleteAll(SQLiteDatabase db, long serviceId) {
		db.delete(TABLE_NAME, Columns.SERVICE_ID + "=" + serviceId, null);
	}

	/**
	 * Returns newspaper rows for one bundle by matching both service_id and cid, sorted by title.
	 * The caller owns the returned cursor and must close it.
	 */
	public static Cursor getNewspapers(long serviceId, String bundleId) {
		return getRaw("SELECT n.* FROM newspapers_to_bundles ntb INNER JOIN newspapers n ON n.service_id=ntb.service_id AND n.cid=ntb.cid WHERE ntb.service_id=? AND ntb.bundle_id=? ORDER BY n.title",
				new String[] { String.valueOf(serviceId), bundleId });
	}
	
	/**
	 * Returns null when the query yields no cursor, and an empty list when the bundle has no
	 * newspapers. The cursor is closed in every case that gets past the null check.
	 */
	public static ArrayList<String> getNewspaperIds(long serviceId, String bundleId) {
		Cursor c = getRaw("SELECT cid FROM newspapers_to_bundles WHERE service_id=? AND bundle_id=?",
				new String[] { String.valueOf(serviceId), bundleId });
		if (c == null) {
			return null;
		}
		try {
			ArrayList<String> cids = new ArrayList<String>();
			int colIndex = c.getColumnIndex(Columns.CID);
			while (c.moveToNext()) {
				cids.add(c.getString(colIndex));
			}
			return cids;
		} finally {
			c.close();
		}
	}
	
	public static final String TABLE_NAME = "newspapers_to_bundles";
	
	public static final String CREATE_TABLE =
		"CREATE TABLE " + TABLE_NAME + " (" + 
			Columns.SERVICE_ID + " INTEGER NOT NULL," +
			Columns.CID + " TEXT NOT NULL," +
			Columns.BUNDLE_ID + " TEXT NOT NULL," +
			Columns.PRICE + " INTEGER NOT NULL," +
			Columns.APPLY_TO_SECTIONS + " INTEGER NOT NULL," +
			Columns.IS_EXCLUDE + " INTEGER NOT NULL," +
			Columns.ISSUE_DATE + " TEXT," +
			Columns.ISSUE_WEEKDAYS + " TEXT NOT NULL" +
		");";
	
	/**
	 * Indexes on cid and bundle_id serve lookups in either direction, newspaper to bundles or
	 * bundle to newspapers.
	 */
	public static final String[] CREATE_INDEXES = {
		"CREATE INDEX " + TABLE_NAME + "_idx_bundle_by_cid ON " + TABLE_NAME + "(" + Columns.CID + ");",
		"CREATE INDEX " + TABLE_NAME + "_idx_by_bundle_id ON " + TABLE_NAME + "(" + Columns.BUNDLE_ID + ");",
	};
}
