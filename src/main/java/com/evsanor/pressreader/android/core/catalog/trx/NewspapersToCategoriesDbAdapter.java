/*
 * Stores links between newspapers and categories in one SQLite table, one row per newspaper and
 * category, keyed by service id and newspaper cid. The batch insert walks each newspaper's
 * categories and regions and hands every one to a recursive helper, which writes the category and
 * then each of its parents. All rows share a single InsertHelper whose column positions are looked
 * up once. A single row can also be added through ContentValues, and deleteAll clears every row of
 * one service id.
 */
package com.evsanor.pressreader.android.core.catalog.trx;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.Category;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class NewspapersToCategoriesDbAdapter extends BaseDbAdapter {

	public static final String TABLE_NAME = "newspapers_to_categories";

	/**
	 * Service id, cid and category name are NOT NULL, while the order column may hold null; the
	 * table has no primary key or unique constraint.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE " + String.format("%s (", TABLE_NAME) +
			String.format("%s INTEGER NOT NULL,", Columns.SERVICE_ID) +
			String.format("%s TEXT NOT NULL,", Columns.CID) +
			String.format("%s TEXT NOT NULL,", Columns.CATEGORY_NAME) +
			String.format("%s INTEGER);", Columns.CATEGORY_ORDER);

	/**
	 * One index serves lookups by newspaper cid and the other serves lookups by category name.
	 */
	public static final String[] CREATE_INDEXES = new String[] {
		String.format("CREATE INDEX %s_idx_catalog_by_newspaper_cid ON %s(%s);", TABLE_NAME, TABLE_NAME, Columns.CID),
		String.format("CREATE INDEX %s_idx_by_category_name ON %s(%s);", TABLE_NAME, TABLE_NAME, Columns.CATEGORY_NAME)
	};

	public static final class Columns {
		public static final String SERVICE_ID = "newspaper_service_id";
		public static final String CID = "newspaper_cid";
		public static final String CATEGORY_NAME = "category_name";
		/**
		 * The constant is named for the category order, but its value is stored in the column
		 * called newspaper_order.
		 */
		public static final String CATEGORY_ORDER = "newspaper_order";
	}

	@Inject
	public NewspapersToCategoriesDbAdapter() {

	}

	/**
	 * A null list returns before any database work, whereas an empty list still opens and closes
	 * the helper; a newspaper whose categories and regions are both null adds no rows.
	 */
	public void insert(SQLiteDatabase db, List<Newspaper> newspapers) {
		if (newspapers == null)
			return;

		// The finally block closes the helper even when a bind or execute throws partway through
		// the batch.
		DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, TABLE_NAME);
		try {
			// Column positions are resolved once here, so each row in the loops only binds values
			// and executes.
			final int posServiceId 		= insertHelper.getColumnIndex(Columns.SERVICE_ID);
			final int posCid 			= insertHelper.getColumnIndex(Columns.CID);
			final int posCategoryName 	= insertHelper.getColumnIndex(Columns.CATEGORY_NAME);
			final int posCategoryOrder 	= insertHelper.getColumnIndex(Columns.CATEGORY_ORDER);

			for (Newspaper newspaper : newspapers) {
				if (newspaper.categories != null) {
					for (Category category : newspaper.categories) {
						insertNewspaperToCategory(insertHelper, posServiceId, posCid, posCategoryName, posCategoryOrder, newspaper, category);
					}
				}

				// Regions are Category objects too, so they land in the same table and their names
				// share the category name column with real categories.
				if (newspaper.regions != null) {
					for (Category category : newspaper.regions) {
						insertNewspaperToCategory(insertHelper, posServiceId, posCid, posCategoryName, posCategoryOrder, newspaper, category);
					}
				}
			}
		} finally {
			insertHelper.close();
		}
	}

	/**
	 * Any exception is logged through Timber and swallowed, so the caller gets no sign of failure;
	 * a null cid or name breaks a NOT NULL column, which SQLiteDatabase.insert reports only by
	 * returning -1, and that value is dropped here.
	 */
	public void insertCustomSection(SQLiteDatabase db, Long serviceId, String customSectionName, Integer newspaperOrder, String cid) {
		ContentValues cv = new ContentValues();
		cv.put(Columns.CID, cid);
		cv.put(Columns.CATEGORY_NAME, customSectionName);
		cv.put(Columns.CATEGORY_ORDER, newspaperOrder);
		cv.put(Columns.SERVICE_ID, serviceId);
		try {
			db.insert(TABLE_NAME, null, cv);
		} catch(Exception e) {
			Timber.e(e);
		}
	}

	/**
	 * Writes the row for the given category and then climbs to its parent. For example, "Hockey"
	 * under "Sports" under "News" gives three rows for the same newspaper, each carrying that
	 * level's own name and order, and the recursion stops at a category whose parent is null.
	 */
	private void insertNewspaperToCategory(DatabaseUtils.InsertHelper insertHelper, int posServiceId, int posCid, int posCategoryName, int posCategoryOrder, Newspaper newspaper, Category category) {
		insertHelper.prepareForInsert();
		insertHelper.bind(posServiceId, newspaper.getServiceId());
		insertHelper.bind(posCid, newspaper.getCid());
		insertHelper.bind(posCategoryName, category.getName());
		insertHelper.bind(posCategoryOrder, category.getOrder());
		insertHelper.execute();

		// The newspaper is also linked to every ancestor category
		if (category.getParent() != null) {
			insertNewspaperToCategory(insertHelper, posServiceId, posCid, posCategoryName, posCategoryOrder, newspaper, category.getParent());
		}
	}


	/**
	 * The service id is a long, so it is concatenated into the WHERE clause as a plain number with
	 * no quoting or bound argument.
	 */
	public void deleteAll(SQLiteDatabase db, long serviceId) {
		db.delete(TABLE_NAME, Columns.SERVICE_ID + "=" + String.valueOf(serviceId), null);
	}

}
