/*
 * Reads and writes rows of the local "subscriptions" table (id, service_name, cid, title, country,
 * language) through the shared DatabaseHelper. Query methods return open cursors that the caller
 * must close. Write methods act on the database directly without a shared transaction.
 */
package com.evsanor.pressreader.android.core.autodelivery.repository;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.DatabaseHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.autodelivery.model.AutoDeliverySubscription;
import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;

import java.util.List;

import timber.log.Timber;

class AutoDeliverySubscriptionDbAdapter extends BaseDbAdapter {
	private final DatabaseHelper dbh;

	public AutoDeliverySubscriptionDbAdapter(DatabaseHelper databaseHelper) {
		this.dbh = databaseHelper;
	}

	Cursor getSubscriptions() {
		return getEntities(dbh.getDatabase(), "subscriptions", null, null, null, null);
	}

	/**
	 * Writes the whole batch in one transaction and reuses a single ContentValues, cleared for
	 * each row. Any exception is logged but not rethrown, and the transaction then ends without
	 * being marked successful, so none of the batch is kept. SQLiteDatabase.insert returns -1 on a
	 * row conflict rather than throwing, so such a row does not roll back the others.
	 */
	void insert(List<AutoDeliverySubscription> subscriptions) {
		SQLiteDatabase sqlDb = dbh.getDatabase();
		try {
			sqlDb.beginTransaction();

            ContentValues cv = new ContentValues();
			for(AutoDeliverySubscription subscription : subscriptions) {
			    cv.clear();
                cv.put("id", subscription.getId());
                cv.put("service_name", subscription.getServiceName());
                cv.put("cid", subscription.getCid());
                cv.put("title", subscription.getTitle());
                cv.put("country", subscription.getCountry());
                cv.put("language", subscription.getLanguage());
                sqlDb.insert("subscriptions", null, cv);
            }

			sqlDb.setTransactionSuccessful();
            
        } catch (final Exception e) {
			Timber.e(e);
        } finally {
        	sqlDb.endTransaction();
        }
	}

	/**
	 * Matches on the numeric id alone. Errors are logged and swallowed.
	 */
	void delete(AutoDeliverySubscription subscription) {
		try {
			dbh.getDatabase().delete("subscriptions", "id = " + subscription.getId(), null);
		} catch (final Exception e) {
			Timber.e(e);
		}
	}

	/**
	 * Unlike delete, this lets database exceptions reach the caller.
	 */
	void deleteByService(Service service) {
		dbh.getDatabase().delete("subscriptions", "service_name=?", new String[]{service.getName()});
	}

	/**
	 * A null service yields a null cursor rather than a query; callers treat that as no match.
	 */
	Cursor getByCid(String cid, Service service) {
		if (service == null) {
			return null;
		}
		return getEntities(dbh.getDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?",
				new String[] { cid, service.getName() }, null);
	}
}
