/*
 * Owns the app's SQLite database: it builds the schema on first run, migrates an older schema one
 * step at a time up to DB_VERSION, and hands out one cached writable connection. onCreate creates
 * the tables in one transaction and then builds indexes through recreateAllIndexes. onUpgrade
 * enters a switch at the stored version and falls through each later step, and it rebuilds
 * everything when no step matched. getDatabase and cleanupDatabase both go through
 * internalGetDatabase, which opens the connection lazily under mLocker and returns null if opening
 * fails. Schema creation and step 75 also write to UserSettings and GeneralInfo, so those must be
 * ready before the first open.
 */
package com.evsanor.pressreader.android.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.evsanor.pressreader.android.core.analytics.readingmap.trx.ReadingMapDbAdapter;
import com.evsanor.pressreader.android.core.catalog.bundles.trx.NewspapersToBundlesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.data.db.RecentItemsDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.CategoryDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.CountryDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.LatestDatesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperGroupDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperSupplementDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCategoriesDbAdapter;
import com.evsanor.pressreader.android.core.catalog.trx.NewspapersToCountriesDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.layout.expunges.trx.ExpungeDbAdapter;
import com.evsanor.pressreader.android.core.layout.pages.trx.PageDbAdapter;
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryStatsDbAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * One instance is shared through injection, so mDatabase is the single connection that its callers
 * reuse.
 */
@Singleton
public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file to choose onCreate,
	 * onUpgrade or onDowngrade. Raising it needs a matching case at the end of onUpgrade and the
	 * same change in onCreate, because a fresh install never runs the migration steps.
	 */
	private static final int DB_VERSION = 96;
	/**
	 * Connection cached from getWritableDatabase; internalGetDatabase opens it again whenever it
	 * is null or has been closed.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * Held while internalGetDatabase calls getWritableDatabase, so threads open the database one
	 * at a time.
	 */
	private final Object mLocker = new Object();

	/**
	 * Written during schema work: onCreate switches off the old-data-directory check and step 75
	 * clears the push id.
	 */
	private final UserSettings userSettings;
	/**
	 * onCreate may initialise the device id through it, and step 75 saves the id again.
	 */
	private final GeneralInfo generalInfo;
	/**
	 * Consulted in step 52 to decide whether KyMCatchupDatabase runs.
	 */
	private final AppConfiguration appConfig;

	/**
	 * Forwards file name, cursor factory and version to SQLiteOpenHelper; nothing is opened here,
	 * only on the first internalGetDatabase call.
	 */
	private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, UserSettings userSettings, GeneralInfo generalInfo, AppConfiguration appConfig) {
		super(context, name, factory, version);
		this.userSettings = userSettings;
		this.generalInfo = generalInfo;
		this.appConfig = appConfig;
	}

	/**
	 * Injected entry point: the file name is fixed to AppConfiguration.databaseName, the cursor
	 * factory is the default (null) and the version is DB_VERSION.
	 */
	@Inject
	public DatabaseHelper(Context context, UserSettings userSettings, GeneralInfo generalInfo, AppConfiguration appConfig) {
		this(context, AppConfiguration.databaseName, null, DB_VERSION, userSettings, generalInfo, appConfig);
	}

	/**
	 * Returns the shared connection, or null when it could not be opened, so callers must check
	 * for null.
	 */
	public SQLiteDatabase getDatabase() {
		return internalGetDatabase();
	}

	/**
	 * Removes rows whose service id no longer matches a row in services; it does nothing when the
	 * database cannot be opened.
	 */
	public void cleanupDatabase() {
		internalCleanupDatabase();
	}

	/**
	 * Fills newspaper_supplement from newspapers during step 78. For example, a row with cid A1
	 * and parent_cid A is copied as (A1, A, its service_id). A row whose parent_cid is also A1 is
	 * skipped, and so is one with a NULL parent_cid, because a comparison with NULL is never true
	 * in SQL. The copy runs in one transaction that is committed only if the loop finishes without
	 * an exception.
	 */
	private static void copySupplements(SQLiteDatabase db) {
		db.beginTransaction();
		try {
			// The cursor is closed by try-with-resources even when an insert throws.
			try (Cursor cursor = db.rawQuery("SELECT cid, parent_cid, service_id FROM newspapers WHERE parent_cid != cid", null)) {
				if (cursor != null) {
					DatabaseUtils.InsertHelper inserHelper = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
					final int indexServiceId = inserHelper.getColumnIndex("service_id");
					final int indexParentGuid = inserHelper.getColumnIndex("parent_cid");
					final int indexGuid = inserHelper.getColumnIndex("cid");
					// Cursor positions follow the SELECT list: 0 is cid, 1 is parent_cid and 2 is
					// service_id. The helper's own indexes map these onto the columns of the
					// target table.
					while (cursor.moveToNext()) {
						try {
							inserHelper.prepareForInsert();
							inserHelper.bind(indexGuid, cursor.getString(0));
							inserHelper.bind(indexParentGuid, cursor.getString(1));
							inserHelper.bind(indexServiceId, cursor.getLong(2));
							inserHelper.execute();
						} finally {
							inserHelper.close();
						}
					}
				}
			}
			// Reached only when the query and every insert succeeded; an exception skips it, so
			// endTransaction rolls the copy back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * SQLiteOpenHelper calls this when the file has no schema yet. onUpgrade also calls it after
	 * dropping the tables of a database whose stored version matched no migration step.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) throws SQLiteException {
		// A newly built schema holds no earlier data, so the old-data-directory check is switched
		// off.
		userSettings.setCheckOldDataDir(false);

		// The device id is initialised here only when GeneralInfo reports algorithm 1; any other
		// value leaves it as it is.
		if (generalInfo.getDeviceIdAlgorithm() == 1) {
			generalInfo.initDeviceId();
		}

		// The CREATE statements share one transaction, so the tables exist together before any
		// index is built.
		db.beginTransaction();
		try {
			// The services table and its name index are created by two statements. Only services.id
			// is referenced by the cleanup queries below as the owner of service_id in other tables.
			db.execSQL("CREATE TABLE services (id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT not null,display_name TEXT,client_name TEXT not null,url TEXT not null,application_url TEXT not null,user_name TEXT not null,activation_number TEXT not null,activation_type INTEGER not null,activation_id TEXT,online_view_url TEXT,logon_name TEXT,full_name TEXT,photo_url TEXT,account_number INTEGER,user_info TEXT);");
			// The index is unique on name, so two services rows cannot share a name.
			db.execSQL("CREATE UNIQUE INDEX idx_by_name ON services(name);");

			db.execSQL("CREATE TABLE my_library_items (issue_id TEXT NOT NULL,title TEXT NOT NULL,pages_count INTEGER NOT NULL,enable_smart INTEGER NOT NULL,parent_name TEXT,country TEXT NOT NULL,language TEXT NOT NULL,state INTEGER NOT NULL,license_urls TEXT NOT NULL,current_page_number INTEGER NOT NULL,certificate TEXT,advice INTEGER,is_right_to_left INTEGER,message_id INTEGER NOT NULL,download_date TEXT,expiration_date TEXT,prevent_cleanup INTEGER,service_name TEXT NOT NULL,sound_disabled INTEGER,layout_version INTEGER,language_support INTEGER,is_opened INTEGER,is_smartflow_disabled INTEGER,is_bookmarks_restricted INTEGER,is_page_printing_disabled INTEGER,is_article_printing_disabled INTEGER,is_comments_disabled INTEGER,is_article_email_sharing_disabled INTEGER,is_diggit_disabled INTEGER,is_delicious_disabled INTEGER,is_facebook_disabled INTEGER,is_twitter_disabled INTEGER,is_livejournal_disabled INTEGER,is_wordpress_disabled INTEGER,is_evernote_disabled INTEGER,is_instapaper_disabled INTEGER,is_onenote_disabled INTEGER,is_translation_disabled INTEGER,is_translation_disabled_by_publisher INTEGER,is_copy_article_disabled INTEGER,is_vote_disabled INTEGER,enc_type INTEGER NOT NULL,is_tracked INTEGER,parent_cid TEXT,supplement_name TEXT,background_color TEXT,width INTEGER,height INTEGER,message_date INTEGER,expunge_version TEXT,sent_time INTEGER,mylibrary_type INTEGER,base_dir TEXT,schedule TEXT,disable_feature1 INTEGER,additional_raw_data TEXT,is_sample_content INTEGER,renew_error BOOLEAN);");

			db.execSQL("CREATE TABLE pages (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,page_name TEXT NOT NULL,section_name TEXT NOT NULL,width INTEGER NOT NULL,height INTEGER NOT NULL,zoom_scales TEXT NOT NULL);");

			db.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");

			db.execSQL("CREATE TABLE subscriptions (id INTEGER PRIMARY KEY,service_name TEXT NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,country TEXT NOT NULL,language TEXT NOT NULL);");

			// The primary key is the pair (service_id, cid), so one cid can appear once under each
			// service. Step 40 recreates the table with this same definition.
			db.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");

			db.execSQL("CREATE TABLE bundles (service_id INTEGER NOT NULL,product_id TEXT NOT NULL,product_name TEXT NOT NULL,product_type INTEGER NOT NULL,issue_date_from TEXT NOT NULL,issue_date_to TEXT NOT NULL,is_flexible INTEGER NOT NULL,is_renewable INTEGER NOT NULL,is_renewable_in_appstore INTEGER NOT NULL,is_subscription INTEGER NOT NULL,bundle_start_date TEXT,issues_limit INTEGER NOT NULL,prepaid_issues_expired_after TEXT NOT NULL,itunes_product_id TEXT, currency TEXT, bundle_price TEXT, order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,product_id));");

			db.execSQL("CREATE TABLE countries (service_id INTEGER NOT NULL,iso_code TEXT NOT NULL,name TEXT NOT NULL,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,iso_code));");

			db.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");

			db.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");

			db.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");

			db.execSQL("CREATE TABLE newspapers_to_bundles (service_id INTEGER NOT NULL,cid TEXT NOT NULL,bundle_id TEXT NOT NULL,price INTEGER NOT NULL,apply_to_sections INTEGER NOT NULL,is_exclude INTEGER NOT NULL,issue_date TEXT,issue_weekdays TEXT NOT NULL);");

			db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");

			db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");

			db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");

			db.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");

			db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");

			db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");

			// The key covers (service_id, cid, parent_cid), so one cid can be listed under several
			// parents. copySupplements fills this table for upgraded databases.
			db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");

			db.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");

			db.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");

			db.execSQL("CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");

			db.execSQL("CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");

			db.execSQL("CREATE TABLE issue_articles (article_id TEXT NOT NULL, cid TEXT NOT NULL,article_json TEXT);");

			// cid is UNIQUE, so each book has at most one row holding its location and the
			// bookmark and highlight JSON that step 94 rewrites.
			db.execSQL("CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");

			db.execSQL("CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");

			db.execSQL("CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");

			db.execSQL("CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, is_free INTEGER, is_sponsored INTEGER, publisher_id INTEGER);");

			db.execSQL("CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
			db.execSQL("CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");

			db.execSQL("CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
			db.execSQL("CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");

			db.execSQL("CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
			db.execSQL("CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");

			db.execSQL("CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
			db.execSQL("CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");

			db.execSQL("CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
			db.execSQL("CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");

			db.execSQL("CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
			db.execSQL("CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");

		} finally {
			// The transaction is marked successful in the finally block. If one statement fails,
			// the statements before it are still committed, and the exception then leaves
			// onCreate.
			db.setTransactionSuccessful();
			db.endTransaction();
		}

		// Indexes are built after the table transaction ends. Inside recreateAllIndexes each index
		// statement fails on its own, so a bad one is logged and the rest still run.
		recreateAllIndexes(db);

		// Runs last, after the tables and indexes exist; the argument is passed to
		// DataStorageHelper as given.
		DataStorageHelper.cleanupOldStorageDir(10000L);

	}

	/**
	 * The switch jumps to the case equal to the stored version and falls through every later case,
	 * so each case holds the change for one step. A database at version 60, for instance, runs
	 * steps 60, 61 and so on through 96. The local counter is used afterwards only to detect a
	 * stored version that no case matched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) throws SQLiteException {
		Timber.tag(DataStorageHelper.class.getName()).i("Updating database from version " + oldVersion + " to " + newVersion);
		// Starts at the stored version. Every case from 21 to 95 raises it at least once before
		// the switch ends, so it stays at oldVersion only when no case matched.
		int version = oldVersion;
		switch (version) {
			case 21:
				// Steps 21 to 30 have no catch, so an SQL error here leaves onUpgrade with an
				// exception.
				db.execSQL("CREATE TABLE my_library_stats (issue_id TEXT NOT NULL,open_time TEXT NOT NULL,reported INTEGER NOT NULL);");
				version++;
			case 22:
				db.execSQL("ALTER TABLE my_library_items ADD COLUMN advice INTEGER");
				version++;
			case 23:
				db.execSQL("ALTER TABLE newspapers ADD COLUMN supplement_name TEXT");
				db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_free INTEGER");
				version++;
			case 24:
				db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_favorite INTEGER");
				version++;
			case 25:
				db.execSQL("ALTER TABLE newspapers ADD COLUMN parent_cid TEXT");
				version++;
			case 26:
				db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
				version++;
			// Versions 27 and 28 need no schema change and only advance the counter.
			case 27:
				version++;
			case 28:
				version++;
			case 29:
				db.execSQL("ALTER TABLE services ADD COLUMN activation_id TEXT;");
				version++;
			case 30:
				db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_right_to_left INTEGER");
				version++;
			case 31:
				// From here on most steps catch the error, for example a column that already
				// exists, log it and go on to the next step. Inside one try block, the first
				// failing statement skips the remaining statements of that block.
				try {
					db.execSQL("ALTER TABLE newspapers ADD COLUMN type INTEGER");
					db.execSQL("ALTER TABLE newspapers ADD COLUMN order_num INTEGER");
				} catch (SQLiteException ex) {
					Timber.e(ex);
				}
				version++;
			case 32:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_id INTEGER");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 33:
				try {
					db.execSQL("CREATE TABLE newspaper_radio (service_id INT NOT NULL,issue_id TEXT NOT NULL,current_article TEXT NOT NULL,current_section TEXT NOT NULL,opened_articles TEXT);");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 34:
				db.execSQL("ALTER TABLE my_library_items ADD COLUMN download_date TEXT");
				version++;
			case 35:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN prevent_cleanup INTEGER");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 36:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN service_name TEXT");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 37:
				try {
					db.execSQL("ALTER TABLE newspapers ADD COLUMN is_language_supported INTEGER");
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN language_support INTEGER");
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN layout_version INTEGER");
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN sound_disabled INTEGER");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 38:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_opened INTEGER");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 39:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN expiration_date TEXT");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 40:
				try {
					// Dropping the table discards all newspapers rows. The new definition already
					// holds columns that later steps add, so those later ALTERs fail and are only
					// logged.
					db.execSQL("DROP TABLE IF EXISTS newspapers");
					db.execSQL("CREATE TABLE newspapers (service_id INTEGER NOT NULL,cid TEXT NOT NULL,title TEXT NOT NULL,parent_name TEXT,reading_allowed INTEGER NOT NULL,printing_allowed INTEGER NOT NULL,export_allowed INTEGER NOT NULL,enable_smart INTEGER NOT NULL,background_color INTEGER NOT NULL,media TEXT NOT NULL,is_right_to_left INTEGER NOT NULL,rate INTEGER NOT NULL,supplement_name TEXT,schedule TEXT NOT NULL,subscribed INTEGER NOT NULL,country_iso_code TEXT NOT NULL,title_is_free INTEGER,title_is_favorite INTEGER,language TEXT NOT NULL,parent_cid TEXT,type INTEGER,order_num INTEGER,regional_parent_cid TEXT,regional_parent_name TEXT,is_language_supported INTEGER,language_iso TEXT NOT NULL,date_latest INTEGER,date_activated INTEGER,preview_width INTEGER,preview_height INTEGER,layout_version INTEGER,radio_disabled INTEGER,expunge_version TEXT,issue_version INTEGER,title_is_featured INTEGER,featured_order_num INTEGER,alternative_name TEXT,slug TEXT,visibility INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid));");
				} catch (SQLException ex) {
					Timber.e(ex);
				}
				version++;
			case 41:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_smartflow_disabled INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 42:
				try {
					// Each statement adds one INTEGER flag column; if one of them already exists,
					// the rest of this block are skipped.
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_bookmarks_restricted"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_page_printing_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_article_printing_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_comments_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_article_email_sharing_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_diggit_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_delicious_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_facebook_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_twitter_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_livejournal_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_wordpress_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_evernote_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_instapaper_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_translation_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_copy_article_disabled"));
					db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "my_library_items", "is_vote_disabled"));
				} catch (SQLException e) {
					Timber.e(e);
				}
				version++;
			case 43:
				version++;
			case 44:
				try {
					db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
				} catch (SQLException e) {
					Timber.e(e);
				}
				version++;
			case 45:
				try {
					// Rows already in my_library_items receive 2 in the new enc_type column
					// through the DEFAULT clause.
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN enc_type INTEGER DEFAULT 2");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 46:
				try {
					db.execSQL("ALTER TABLE newspapers ADD COLUMN date_latest INTEGER");
					db.execSQL("ALTER TABLE newspapers ADD COLUMN date_activated INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 47:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 48:
				try {
					db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
					db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 49:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 50:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN width INTEGER");
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN height INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 51:
				// These columns repeat steps 47 to 50. On a database that already ran those steps,
				// the first statement fails and the rest of this block is skipped.
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");

					db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
					db.execSQL("ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");

				} catch (SQLiteException e) {
					Timber.e(e);
				}
			// Step 51 does not raise the counter and falls into this step, which does.
			case 52:
				// Runs KyMCatchupDatabase only when the build reports isKyoskoymas; other builds
				// pass through with no schema change.
				if (appConfig.getAppBuild().isKyoskoymas()) KyMCatchupDatabase(db);
				version++;
			case 53:
				try {
					// Dropping and recreating leaves my_library_recent_orders empty.
					db.execSQL("DROP TABLE IF EXISTS my_library_recent_orders");
					db.execSQL("CREATE TABLE my_library_recent_orders (issue_date INT NOT NULL,CID TEXT NOT NULL,service_id INT NOT NULL,width INT,height INT);");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 54:
				try {
					// Both category tables are recreated empty, with categories now keyed by
					// (service_id, name).
					db.execSQL("DROP TABLE IF EXISTS categories");
					db.execSQL("CREATE TABLE categories (service_id INTEGER NOT NULL,id TEXT NULL,name TEXT NOT NULL,display_name TEXT NOT NULL,slug TEXT NOT NULL,parent_name TEXT,category_order INTEGER,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,name));");

					db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
					db.execSQL("CREATE TABLE newspapers_to_categories (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,category_name TEXT NOT NULL,newspaper_order INTEGER);");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 55:
				// This statement has no catch. SQLiteOpenHelper runs onUpgrade inside a
				// transaction, so a failure here rolls the upgrade back, leaves the stored version
				// as it was, and makes internalGetDatabase return null.
				db.execSQL("ALTER TABLE my_library_items ADD COLUMN message_date INTEGER");
				version++;
			case 56:
				try {
					db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
					db.execSQL("CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER NOT NULL,newspaper_cid TEXT NOT NULL,country_iso_code TEXT NOT NULL);");

				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 57:
				// Builds the indexes that recreateAllIndexes lists; an index that already exists
				// fails on its own and is only logged.
				recreateAllIndexes(db);
				version++;
			case 58:
				try {
					db.execSQL("ALTER TABLE services ADD COLUMN online_view_url TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 59:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN expunge_version TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 60:
				// dbexecSQL runs each statement on its own, so one existing column does not stop
				// the other three.
				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN expunge_version TEXT");
				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN layout_version INTEGER");
				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN radio_disabled INTEGER");
				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN issue_version INTEGER");
				version++;
			case 61:
				dbexecSQL(db, "ALTER TABLE services ADD COLUMN logon_name TEXT");
				dbexecSQL(db, "ALTER TABLE services ADD COLUMN full_name TEXT");
				version++;
			case 62:
				try {
					db.execSQL("ALTER TABLE services ADD COLUMN photo_url TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 63:
				try {
					// The featured index is built only if the column was added first in this same
					// block.
					db.execSQL("ALTER TABLE newspapers ADD COLUMN title_is_featured INTEGER");
					db.execSQL("CREATE INDEX newspapers_idx_by_title_is_featured ON newspapers(title_is_featured)");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 64:
				try {
					db.execSQL("CREATE TABLE expunges (my_library_item_id INTEGER NOT NULL,page_number INTEGER NOT NULL,label TEXT NOT NULL,label_orientation INTEGER NOT NULL,font_name TEXT NOT NULL,font_size INTEGER NOT NULL,font_color INTEGER NOT NULL,border_style TEXT NOT NULL,border_thickness TEXT NOT NULL,border_color INTEGER NOT NULL,fill_color INTEGER NOT NULL,rects TEXT NOT NULL);");
					// Only the first index string that ExpungeDbAdapter publishes is built here,
					// right after its table.
					db.execSQL(ExpungeDbAdapter.CREATE_INDEXES[0]);
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 65:
				try {
					db.execSQL("ALTER TABLE newspapers ADD COLUMN featured_order_num INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 66:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_onenote_disabled INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 67:
				try {
					db.execSQL(RecentItemsDbAdapter.CREATE_INDEXES[0]);
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				// A separate try block, so a failed recent-items index above does not stop the
				// latest-dates table from being created.
				try {
					db.execSQL("CREATE TABLE newspapers_latest_date (service_id INT NOT NULL,CID TEXT NOT NULL,issue_date INT NOT NULL,layout_version INTEGER,expunge_version TEXT,issue_version INTEGER,width INT,height INT);");
					db.execSQL(LatestDatesDbAdapter.CREATE_INDEXES[0]);
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 68:
				// DEFAULT '' gives existing bundle rows an empty string rather than NULL in the
				// new text columns.
				dbexecSQL(db, "ALTER TABLE bundles ADD COLUMN currency TEXT DEFAULT ''");
				dbexecSQL(db, "ALTER TABLE bundles ADD COLUMN bundle_price TEXT DEFAULT ''");
				dbexecSQL(db, "ALTER TABLE bundles ADD COLUMN order_num INTEGER");

				dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN is_tracked INTEGER");

				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_cid TEXT DEFAULT ''");
				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN regional_parent_name TEXT DEFAULT ''");
				version++;
			case 69:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN sent_time INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 70:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN mylibrary_type INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 71:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN base_dir TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 72:
				try {
					db.execSQL("CREATE TABLE newspaper_group (service_id INTEGER, name TEXT, min_items INTEGER, cids TEXT)");
				} catch (SQLException e) {
					Timber.e(e);
				}
				version++;
			case 73:
				db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
				db.execSQL("CREATE TABLE reading_map_sta (type INTEGER NOT NULL,message TEXT NOT NULL);");
				version++;
			case 74:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN schedule TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 75:
				// Step 75 changes no schema: it clears the stored push id and saves the device id
				// again.
				userSettings.setPushId(null);
				generalInfo.saveDeviceId();
				version++;
			case 76:
				// Both helpers log their errors instead of throwing, and step 78 calls them again.
				// On a database that already has these columns, the repeat is only logged.
				addAlterServiceAddDisplayName(db);
				version++;
			case 77:
				insertAlternativeName(db);
				version++;
			case 78:

				try {
					// The table is created, indexed and then filled by copySupplements. If the
					// CREATE throws because the table exists, the indexes and the copy are
					// skipped.
					db.execSQL("CREATE TABLE newspaper_supplement (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
					for (String query : NewspaperSupplementDbAdapter.CREATE_INDEXES) {
						db.execSQL(query);
					}
					copySupplements(db);

				} catch (SQLiteException e) {
					Timber.e(e);
				}

				addAlterServiceAddDisplayName(db);
				insertAlternativeName(db);
				version++;

			case 79:
				try {
					db.execSQL("ALTER TABLE services ADD COLUMN account_number INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 80:
				version++;

			case 81:
				try {
					db.execSQL("ALTER TABLE services ADD COLUMN user_info TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 82:
				try {
					db.execSQL("CREATE TABLE offline_actions (service_id INTEGER NOT NULL,action_id INTEGER PRIMARY KEY AUTOINCREMENT,action_type INTEGER NOT NULL,action_on_item TEXT,action_data TEXT NOT NULL);");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 83:
				try {
					db.execSQL("ALTER TABLE categories ADD COLUMN id TEXT");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 84:
				dbexecSQL(db, "ALTER TABLE categories ADD COLUMN slug TEXT");
				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN slug TEXT");
				version++;
			case 85:
				dbexecSQL(db, "ALTER TABLE newspapers_to_categories ADD COLUMN newspaper_order INTEGER");
				dbexecSQL(db, "ALTER TABLE categories ADD COLUMN category_order INTEGER");
				version++;

			case 86:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 87:
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN additional_raw_data TEXT ");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				// disable_feature1 from step 86 is tried again in its own block, so its failure
				// does not affect additional_raw_data above.
				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN disable_feature1 INTEGER ");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 88:
				try {
					db.execSQL("CREATE TABLE newspaper_edition (service_id INTEGER NOT NULL,cid TEXT NOT NULL,parent_cid TEXT,order_num INTEGER, CONSTRAINT primary_key_constraint PRIMARY KEY (service_id,cid, parent_cid ));");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 89:
				dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN visibility INTEGER ");
				version++;
			case 90:
				dbexecSQL(db, "CREATE TABLE custom_analytics_offline (key TEXT NOT NULL, payload TEXT NOT NULL);");
				dbexecSQL(db, "CREATE INDEX custom_analytics_offline_idx_by_key ON custom_analytics_offline(key);");
				version++;
			case 91:
				dbexecSQL(db, "CREATE TABLE articles (article_id TEXT NOT NULL, collection_id TEXT NOT NULL,article_json TEXT);");
				dbexecSQL(db, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");
			// Step 91 does not raise the counter and falls straight into this step. The book
			// tables go through dbexecSQL, so a table that exists already is only logged and the
			// others are still created.
			case 92:
				dbexecSQL(db, "CREATE TABLE books (cid TEXT NOT NULL UNIQUE, location TEXT,bookmarks TEXT,highlights TEXT);");

				dbexecSQL(db, "CREATE TABLE books_catalog (id INTEGER PRIMARY KEY, filter_path TEXT NOT NULL, continuation_token_param TEXT, limit_param INTEGER NOT NULL, next_token_param TEXT, meta_data TEXT);");

				dbexecSQL(db, "CREATE TABLE books_catalog_cross_references (id INTEGER PRIMARY KEY, catalog_id INTEGER NOT NULL, book_entity_id INTEGER NOT NULL);");

				dbexecSQL(db, "CREATE TABLE book_entity (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, title TEXT, lang TEXT, subtitle TEXT, description TEXT, page_count INTEGER, publication_date INTEGER, full_content_id TEXT, sample_content_id TEXT, cover_image_id TEXT, cover_content_type TEXT, is_free INTEGER, is_sponsored INTEGER, publisher_id INTEGER);");

				dbexecSQL(db, "CREATE TABLE book_series (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, series_id INTEGER NOT NULL, series_title TEXT, series_subtitle TEXT, series_number TEXT);");
				dbexecSQL(db, "CREATE INDEX book_series_idx_by_book_id ON book_series(book_id);");
				// The category table is created first, then its index.
				dbexecSQL(db, "CREATE TABLE book_entity_category (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, category_id INTEGER NOT NULL, category_name TEXT,category_slug TEXT);");
				dbexecSQL(db, "CREATE INDEX book_entity_category_idx_by_book_id ON book_entity_category(book_id);");

				dbexecSQL(db, "CREATE TABLE book_entity_contributor (id INTEGER PRIMARY KEY, book_id INTEGER NOT NULL, reference_id INTEGER, reference_name TEXT, reference_type TEXT);");
				dbexecSQL(db, "CREATE INDEX book_entity_contributor_idx_by_book_id ON book_entity_contributor(book_id);");

				dbexecSQL(db, "CREATE TABLE book_entity_content (id INTEGER PRIMARY KEY, content_id TEXT NOT NULL, content_type TEXT, content_size INTEGER);");
				dbexecSQL(db, "CREATE INDEX book_entity_contributor_idx_by_id ON book_entity_contributor(id);");

				dbexecSQL(db, "CREATE TABLE book_entity_reference (id INTEGER PRIMARY KEY,reference_id INTEGER, reference_name TEXT);");
				dbexecSQL(db, "CREATE INDEX book_entity_reference_idx_by_id ON book_entity(id);");

				// Added through dbexecSQL among the book statements, so its failure does not
				// affect the book tables.
				dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN is_sample_content INTEGER");
				dbexecSQL(db, "CREATE TABLE book_publisher (id INTEGER PRIMARY KEY, publisher_id INTEGER, publisher_name TEXT, publisher_description TEXT);");
				dbexecSQL(db, "CREATE INDEX book_publisher_idx_by_id ON book_entity(id)");

				try {
					db.execSQL("ALTER TABLE my_library_items ADD COLUMN is_translation_disabled_by_publisher INTEGER");
				} catch (SQLiteException e) {
					Timber.e(e);
				}
				version++;
			case 93:
				try {
					dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN renew_error BOOLEAN");
				} catch (SQLException e) {
					Timber.e(e);
				}
				version++;
			case 94:
				// Step 94 rewrites the JSON in books.bookmarks and books.highlights into a new
				// shape. It reads every row into two maps keyed by cid, converts each map
				// separately and only then writes the results back.
				Cursor booksCursor = db.rawQuery("SELECT * FROM books", null);
				Map<String, String> bookmarksMap = new HashMap<>();
				Map<String, String> highlightsMap = new HashMap<>();
				if (booksCursor != null) {
					while (booksCursor.moveToNext()) {
						int pidColumnIndex = booksCursor.getColumnIndex("cid");
						int bookmarksColumnIndex = booksCursor.getColumnIndex("bookmarks");
						int highlightsColumnIndex = booksCursor.getColumnIndex("highlights");

						String pid = booksCursor.getString(pidColumnIndex);
						String bookmarks = booksCursor.getString(bookmarksColumnIndex);
						String highlights = booksCursor.getString(highlightsColumnIndex);

						// Rows with a NULL cid or a NULL column value are left out and never
						// rewritten; a row with both values lands in both maps.
						if (pid != null && bookmarks != null) bookmarksMap.put(pid, bookmarks);

						if (pid != null && highlights != null) highlightsMap.put(pid, highlights);

					}
				}

				//--- translate highlights
				Map<String, JSONObject> highlightsMapFixed = new HashMap<>();
				for (Map.Entry<String, String> entryHighlight : highlightsMap.entrySet()) {
					try {
						// Timestamps use the device's default time zone, and the trailing Z is a
						// quoted literal, not a zone conversion.
						final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
						// The old value must be an object holding a "highlights" array. Any
						// missing key or bad JSON throws JSONException, which skips only this
						// book and leaves it in the old format.
						final JSONArray oldHighlights = new JSONObject(entryHighlight.getValue()).getJSONArray("highlights");
						final JSONArray newHighlights = new JSONArray();
						for (int i = 0; i < oldHighlights.length(); i++) {
							JSONObject oldHighlightItem = oldHighlights.getJSONObject(i);

							String id = oldHighlightItem.getString("id");
							String text = oldHighlightItem.getString("text");
							String hexColorCode = oldHighlightItem.getJSONObject("color").getString("hexColorCode");

							// start
							JSONObject startJsonOld = oldHighlightItem.getJSONObject("start");
							String startHref = startJsonOld.getString("href");
							String startType = startJsonOld.getString("type");
							//location
							JSONObject locationStart = startJsonOld.getJSONObject("locations");
							// In old highlights partialCfi is optional and becomes an empty string
							// when absent, while position and relativePosition are required
							// integers.
							String startPartialCfi = locationStart.has("partialCfi") ? locationStart.getString("partialCfi") : "";
							int startPosition = locationStart.getInt("position");
							int startRelativePosition = locationStart.getInt("relativePosition");


							// end
							JSONObject endJsonOld = oldHighlightItem.getJSONObject("end");
							String endHref = endJsonOld.getString("href");
							String endType = endJsonOld.getString("type");
							//location
							JSONObject locationEnd = endJsonOld.getJSONObject("locations");
							String endPartialCfi = locationEnd.has("partialCfi") ? locationEnd.getString("partialCfi") : "";
							int endPosition = locationEnd.getInt("position");
							int endRelativePosition = locationEnd.getInt("relativePosition");

							// The new item flattens the colour object to its hex string, adds an
							// empty title and pageLabel, and stamps createdAt with the time of the
							// migration.
							JSONObject highlightItemNew = new JSONObject();
							highlightItemNew.put("id", id);
							highlightItemNew.put("color", hexColorCode);
							highlightItemNew.put("title", "");
							highlightItemNew.put("text", text);
							highlightItemNew.put("pageLabel", "");
							highlightItemNew.put("createdAt", formatter.format(new Date()));

							JSONObject start = new JSONObject();
							start.put("href", startHref);
							start.put("partialCfi", startPartialCfi);
							start.put("position", startPosition);
							start.put("relativePosition", startRelativePosition);
							start.put("type", startType);
							// Both ends record Build.MODEL, the model of the device running the
							// migration, as deviceName.
							start.put("deviceName", Build.MODEL);

							highlightItemNew.put("start", start);

							JSONObject end = new JSONObject();
							end.put("href", endHref);
							end.put("partialCfi", endPartialCfi == null ? "" : endPartialCfi);
							end.put("position", endPosition);
							end.put("relativePosition", endRelativePosition);
							end.put("type", endType);
							end.put("deviceName", Build.MODEL);

							highlightItemNew.put("end", end);
							newHighlights.put(highlightItemNew);
						}

						// Example: a books row with cid B7 holding
						// {"highlights":[{"id":"h1","color":{"hexColorCode":"#FF0"},...}]} becomes
						// {"bookId":"B7","timestamp":...,"highlights":[{"id":"h1","color":"#FF0","title":"",...}]}.
						JSONObject highlightItemNewTop = new JSONObject();
						highlightItemNewTop.put("bookId", entryHighlight.getKey());
						highlightItemNewTop.put("timestamp", formatter.format(new Date()));
						highlightItemNewTop.put("highlights", newHighlights);
						highlightsMapFixed.put(entryHighlight.getKey(), highlightItemNewTop);
					} catch (JSONException e) {
						Timber.e(e);
					}
				}

				// bookmarks
				Map<String, JSONObject> bookmarksMapFixed = new HashMap<>();
				for (Map.Entry<String, String> entryBookmarks : bookmarksMap.entrySet()) {
					try {
						final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

						String bookId = entryBookmarks.getKey();
						// The old bookmark value is an object with a bookmarks array. Each entry
						// needs title, text and a location array whose element 0 is the start and
						// element 1 the end.
						JSONObject entryBookMark = new JSONObject(entryBookmarks.getValue());
						final JSONArray oldBookmarks = entryBookMark.getJSONArray("bookmarks");
						final JSONArray newBookmarks = new JSONArray();
						for (int i = 0; i < oldBookmarks.length(); i++) {
							JSONObject oldBookmarkItem = oldBookmarks.getJSONObject(i);

							String title = oldBookmarkItem.getString("title");
							String text = oldBookmarkItem.getString("text");

							//bookmarks
							JSONArray locationsOld = oldBookmarkItem.getJSONArray("location");
							// start
							JSONObject startJsonOld = locationsOld.getJSONObject(0);
							String startHref = startJsonOld.getString("href");
							String startType = startJsonOld.getString("type");
							//location
							JSONObject locationStart = startJsonOld.getJSONObject("locations");
							// Unlike highlights, partialCfi is required here, so a bookmark
							// without it throws JSONException and the whole book keeps its old
							// format.
							String startPartialCfi = locationStart.getString("partialCfi");
							int startPosition = locationStart.getInt("position");
							int startRelativePosition = locationStart.getInt("relativePosition");


							// end
							JSONObject endJsonOld = locationsOld.getJSONObject(1);
							String endHref = endJsonOld.getString("href");
							String endType = endJsonOld.getString("type");
							//location
							JSONObject locationEnd = endJsonOld.getJSONObject("locations");
							String endPartialCfi = locationEnd.getString("partialCfi");
							int endPosition = locationEnd.getInt("position");
							int endRelativePosition = locationEnd.getInt("relativePosition");


							// location[0] and location[1] become startLocation and endLocation,
							// and the top level holds bookId, timestamp and the new bookmarks
							// array.
							JSONObject bookmarkNew = new JSONObject();
							bookmarkNew.put("title", title);
							bookmarkNew.put("text", text);
							bookmarkNew.put("pageLabel", "");
							bookmarkNew.put("createdAt", formatter.format(new Date()));

							JSONObject start = new JSONObject();
							start.put("href", startHref);
							start.put("partialCfi", startPartialCfi);
							start.put("position", startPosition);
							start.put("relativePosition", startRelativePosition);
							start.put("type", startType);
							start.put("deviceName", Build.MODEL);


							bookmarkNew.put("startLocation", start);

							JSONObject end = new JSONObject();
							end.put("href", endHref);
							end.put("partialCfi", endPartialCfi);
							end.put("position", endPosition);
							end.put("relativePosition", endRelativePosition);
							end.put("type", endType);
							end.put("deviceName", Build.MODEL);

							bookmarkNew.put("endLocation", end);

							newBookmarks.put(bookmarkNew);
						}

						JSONObject bookmarkItemNewTop = new JSONObject();
						bookmarkItemNewTop.put("bookId", bookId);
						bookmarkItemNewTop.put("timestamp", formatter.format(new Date()));
						bookmarkItemNewTop.put("bookmarks", newBookmarks);
						bookmarksMapFixed.put(bookId, bookmarkItemNewTop);
					} catch (JSONException e) {
						Timber.e(e);
					}
				}



				// Closed only after both conversions; the maps already hold everything the updates
				// below need.
				booksCursor.close();

				try {
					// One UPDATE per converted book, matched by cid. Books whose conversion threw
					// are absent from the fixed maps and keep their old value.
					for (Map.Entry<String, JSONObject> bookmarksEntry : bookmarksMapFixed.entrySet()) {
						ContentValues values = new ContentValues();
						values.put("bookmarks", bookmarksEntry.getValue().toString());
						db.update("books", values, "cid=?", new String[]{bookmarksEntry.getKey()});
					}

					for (Map.Entry<String, JSONObject> highlightsEntry : highlightsMapFixed.entrySet()) {
						ContentValues values = new ContentValues();
						values.put("highlights", highlightsEntry.getValue().toString());
						// Highlights are written by a separate UPDATE, so a book in both maps is
						// updated twice, each time touching only its own column.
						db.update("books", values, "cid=?", new String[]{highlightsEntry.getKey()});
					}
				} catch (SQLException e) {
					Timber.e(e);
				}
				version++;

			case 95:
				try {
					dbexecSQL(db, "ALTER TABLE book_entity ADD COLUMN is_free INTEGER");
					dbexecSQL(db, "ALTER TABLE book_entity ADD COLUMN is_sponsored INTEGER");
				} catch (SQLException e) {
					Timber.e(e);
				}
				version++;
			case 96:
				// Last step: it creates issue_articles and then leaves the switch.
				dbexecSQL(db, "CREATE TABLE issue_articles (article_id TEXT NOT NULL, cid TEXT NOT NULL,article_json TEXT);");
				break;

			// A stored version below 21 matches no case, lands here and leaves the counter
			// unchanged.
			default:
				break;
		}
		// Databases older than version 21 are not migrated but rebuilt from scratch
		if (version <= 21) {
			// Example: a stored version of 18 takes default, so version stays 18, the listed
			// tables are dropped, and onCreate builds the current schema, losing the saved data in
			// those tables.
			Timber.tag(DataStorageHelper.class.getName()).w("Updating database from version " + oldVersion + " to " + newVersion + " which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS services");
			db.execSQL("DROP TABLE IF EXISTS my_library_items");
			db.execSQL("DROP TABLE IF EXISTS pages");
			db.execSQL("DROP TABLE IF EXISTS expunges");
			db.execSQL("DROP TABLE IF EXISTS subscriptions");
			db.execSQL("DROP TABLE IF EXISTS newspapers_to_countries");
			db.execSQL("DROP TABLE IF EXISTS newspapers_to_categories");
			db.execSQL("DROP TABLE IF EXISTS newspapers_to_bundles");
			db.execSQL("DROP TABLE IF EXISTS countries");
			db.execSQL("DROP TABLE IF EXISTS categories");
			db.execSQL("DROP TABLE IF EXISTS bundles");
			db.execSQL("DROP TABLE IF EXISTS newspapers");
			db.execSQL("DROP TABLE IF EXISTS newspaper_radio");
			db.execSQL("DROP TABLE IF EXISTS reading_map_sta");
			db.execSQL("DROP TABLE IF EXISTS newspaper_supplement");
			db.execSQL("DROP TABLE IF EXISTS offline_actions");

			// onCreate then builds tables and indexes and resets settings exactly as on a fresh
			// install.
			onCreate(db);
		}
	}

	/**
	 * Adds the columns of steps 47 to 51 through dbexecSQL, one statement at a time, so a column
	 * that already exists does not block the others. The repeated statements at the end fail and
	 * are only logged once the first ones have succeeded.
	 */
	private void KyMCatchupDatabase(SQLiteDatabase db) {
		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");

		dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN preview_width INTEGER");
		dbexecSQL(db, "ALTER TABLE newspapers ADD COLUMN preview_height INTEGER");

		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN width INTEGER");
		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN height INTEGER");

		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN background_color TEXT");
		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN parent_cid TEXT");
		dbexecSQL(db, "ALTER TABLE my_library_items ADD COLUMN supplement_name TEXT");
	}

	/**
	 * Runs one statement and turns an SQLiteException into a logged warning, so a migration step
	 * can go past a column or table that already exists.
	 */
	private void dbexecSQL(SQLiteDatabase db, String sqlforupdate) {
		try {
			db.execSQL(sqlforupdate);
		} catch (SQLiteException e) {
			Timber.tag("DataStorageHelper").w(e);
		}
	}

	/**
	 * Adds services.display_name, logging instead of throwing if the column is already there;
	 * steps 76 and 78 both call it.
	 */
	private void addAlterServiceAddDisplayName(SQLiteDatabase database) {
		try {
			database.execSQL("ALTER TABLE services ADD COLUMN display_name TEXT");
		} catch (SQLiteException e) {
			Timber.e(e);
		}
	}

	/**
	 * The column and its index share one try block, so if the column already exists the index
	 * statement is skipped too.
	 */
	private void insertAlternativeName(SQLiteDatabase database) {
		try {
			database.execSQL("ALTER TABLE newspapers ADD COLUMN alternative_name TEXT");
			database.execSQL("CREATE INDEX newspapers_idx_by_alternative_name ON newspapers(alternative_name);");
		} catch (SQLiteException e) {
			Timber.e(e);
		}
	}

	/**
	 * Collects the CREATE INDEX strings that each adapter publishes, plus the unique articles
	 * index, and runs them in one transaction. Each statement has its own catch, so an index that
	 * exists or whose table is missing is logged and the others are still created.
	 */
	private void recreateAllIndexes(SQLiteDatabase db) {
		ArrayList<String> queries = new ArrayList<>();
		Collections.addAll(queries, NewspaperDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, ReadingMapDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, NewspapersToBundlesDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, NewspapersToCategoriesDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, NewspapersToCountriesDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, PageDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, ExpungeDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, MyLibraryStatsDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, CategoryDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, CountryDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, RecentItemsDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, LatestDatesDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, NewspaperGroupDbAdapter.CREATE_INDEXES);
		Collections.addAll(queries, NewspaperSupplementDbAdapter.CREATE_INDEXES);
		// Unique on (article_id, collection_id), so an article can be stored once per collection;
		// step 91 runs the same statement.
		Collections.addAll(queries, "CREATE UNIQUE INDEX articles_idx_by_article_id_and_collection_id ON articles(article_id, collection_id);");
		db.beginTransaction();
		try {
			for (String query : queries) {
				try {
					db.execSQL(query);
				} catch (SQLiteException e) {
					Timber.e(e);
				}
			}
		} finally {
			// Marked successful without a condition, because the per-statement catches already
			// absorb SQL errors.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Only logs. Overriding it replaces SQLiteOpenHelper's default, which throws on downgrade, so
	 * a file whose stored version is above DB_VERSION still opens with its schema untouched.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db,
							int oldVersion,
							int newVersion) {
		Timber.tag("DataStorageHelper").e(String.format("onDowngrade invoked.  OldVersion=%s newVersion=%s",
				oldVersion, newVersion));
	}

	/**
	 * Opens the database on first use or after it was closed; getWritableDatabase is where
	 * SQLiteOpenHelper may run onCreate, onUpgrade or onDowngrade. Returns null when opening
	 * throws SQLiteException, including an exception that escapes a migration step.
	 */
	public SQLiteDatabase internalGetDatabase() {
		if (mDatabase == null || !mDatabase.isOpen()) {
			synchronized (mLocker) {

				try {
					mDatabase = this.getWritableDatabase();
				} catch (SQLiteException e) {
					Timber.e(e);
					// mDatabase keeps its previous value, so the next call tries to open the
					// database again.
					return null;
				}
			}
		}

		return mDatabase;
	}

	/**
	 * Deletes every row from the listed tables but keeps their schema; the first failing delete
	 * stops the rest and is logged.
	 */
	@SuppressWarnings("unused")
	private void internalClearDatabase() {
		SQLiteDatabase db = internalGetDatabase();

		if (db == null) {
			return;
		}

		try {
			db.delete("services", null, null);
			db.delete("my_library_items", null, null);
			db.delete("pages", null, null);
			db.delete("expunges", null, null);
			db.delete("subscriptions", null, null);
			db.delete("newspapers_to_countries", null, null);
			db.delete("newspapers", null, null);
			db.delete("newspapers_to_categories", null, null);
			db.delete("newspapers_to_bundles", null, null);
			db.delete("countries", null, null);
			db.delete("categories", null, null);
			db.delete("bundles", null, null);
			db.delete("newspaper_radio", null, null);
			db.delete("reading_map_sta", null, null);
			db.delete("newspaper_group", null, null);
			db.delete("newspaper_supplement", null, null);
			db.delete("offline_actions", null, null);
			db.delete("newspaper_edition", null, null);
		} catch (Exception e) {
			Timber.e(e);
		}
	}


	/**
	 * Removes rows whose service id is not among services.id. For example, with services holding
	 * ids 1 and 3, a newspapers row with service_id 2 is deleted. The deletes run in order with no
	 * explicit transaction, so if one throws, the earlier deletes stay and the later ones are
	 * skipped.
	 */
	public void internalCleanupDatabase() {
		SQLiteDatabase db = internalGetDatabase();

		if (db == null) {
			return;
		}

		try {
			db.execSQL("delete from categories where service_id not in (select id from services )");
			// The two newspapers_to_ tables are matched on newspaper_service_id; the other tables
			// use service_id.
			db.execSQL("delete from newspapers_to_countries where newspaper_service_id not in (select id from services )");
			db.execSQL("delete from newspapers_to_categories where newspaper_service_id not in (select id from services )");
			db.execSQL("delete from newspapers_to_bundles where service_id not in (select id from services )");
			db.execSQL("delete from newspaper_radio where service_id not in (select id from services )");
			db.execSQL("delete from newspapers where service_id not in (select id from services )");
			db.execSQL("delete from bundles where service_id not in (select id from services )");
			db.execSQL("delete from countries where service_id not in (select id from services )");
			db.execSQL("delete from my_library_recent_orders where service_id not in (select id from services )");
			db.execSQL("delete from newspapers_latest_date where service_id not in (select id from services )");
			db.execSQL("delete from newspaper_group where service_id not in (select id from services )");
			db.execSQL("delete from newspaper_supplement where service_id not in (select id from services )");
			db.execSQL("delete from offline_actions where service_id not in (select id from services )");
			db.execSQL("delete from newspaper_edition where service_id not in (select id from services )");
		} catch (Exception e) {
			Timber.e(e);
		}
	}
}
