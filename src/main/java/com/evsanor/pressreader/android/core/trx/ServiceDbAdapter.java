/*
 * Stores and edits service accounts in the SQLite table "services", with one row per service name.
 * The class is a static helper: insert, update and delete each fetch the shared database from
 * ServiceLocator at call time, while getServices takes the database as an argument. Writes copy
 * fields from a Service into ContentValues keyed by the Columns constants. Failures are logged
 * with Timber and turned into -1 or false instead of being thrown. updateUserProfile changes only
 * the user_info JSON column, which update leaves alone.
 */
package com.evsanor.pressreader.android.core.trx;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.trx.BaseDbAdapter;
import com.evsanor.pressreader.android.di.ServiceLocator;

import timber.log.Timber;

public final class ServiceDbAdapter extends BaseDbAdapter {

    public static final String TABLE_NAME = "services";

    /**
     * The string holds two SQL statements: the table definition, then a unique index idx_by_name
     * on the name column, so no two rows can share a name. ID is INTEGER PRIMARY KEY, which in
     * SQLite makes it an alias of ROWID, so the ROWID filters below match it.
     */
    public static final String CREATE_TABLE = "CREATE TABLE "
            + TABLE_NAME
            + " ("
            + String.format("%s INTEGER PRIMARY KEY AUTOINCREMENT,", Columns.ID)
            + String.format("%s TEXT not null,", Columns.NAME)
            + String.format("%s TEXT,", Columns.DISPLAY_NAME)
            + String.format("%s TEXT not null,", Columns.CLIENT_NAME)
            + String.format("%s TEXT not null,", Columns.URL)
            + String.format("%s TEXT not null,", Columns.APPLICATION_URL)
            + String.format("%s TEXT not null,", Columns.USER_NAME)
            + String.format("%s TEXT not null,", Columns.ACTIVATION_NUMBER)
            + String.format("%s INTEGER not null,", Columns.ACTIVATION_TYPE)
            + String.format("%s TEXT,", Columns.ACTIVATION_ID)
            + String.format("%s TEXT,", Columns.ONLINE_VIEW_URL)
            + String.format("%s TEXT,", Columns.LOGON_NAME)
            + String.format("%s TEXT,", Columns.FULL_NAME)
            + String.format("%s TEXT,", Columns.PROFILE_PHOTO_URL)
            + String.format("%s INTEGER,", Columns.ACCOUNT_NUMBER)
            + String.format("%s TEXT);", Columns.USER_INFO)
            + "CREATE UNIQUE INDEX idx_by_name ON "
            + TABLE_NAME
            + "(name);";

    /**
     * These names are used both by the schema and by every ContentValues write; renaming one here
     * means tables already created under the old name no longer match.
     */
    public static final class Columns {

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DISPLAY_NAME = "display_name";
        public static final String CLIENT_NAME = "client_name";
        public static final String URL = "url";
        public static final String APPLICATION_URL = "application_url";
        public static final String USER_NAME = "user_name";
        public static final String ACTIVATION_NUMBER = "activation_number";
        public static final String ACTIVATION_TYPE = "activation_type";
        public static final String ACTIVATION_ID = "activation_id";
        public static final String ONLINE_VIEW_URL = "online_view_url";
        public static final String LOGON_NAME = "logon_name";
        public static final String FULL_NAME = "full_name";
        /**
         * The constant's name differs from the column it names: the stored column is photo_url.
         */
        public static final String PROFILE_PHOTO_URL = "photo_url";
        public static final String ACCOUNT_NUMBER = "account_number";
        public static final String USER_INFO = "user_info";
    }

    /**
     * Reads from the database passed in rather than the one from ServiceLocator. It hands only the
     * table name to BaseDbAdapter.getEntities, with every other argument null.
     */
    public static Cursor getServices(SQLiteDatabase db) {
        return getEntities(db, TABLE_NAME, null, null, null, null);
    }

    /**
     * Replaces any row with the same name and returns the new row id, or -1 when a call throws or
     * SQLiteDatabase.insert reports failure. The old row is deleted rather than updated, so the
     * service gets a fresh id. For example, with AUTOINCREMENT an existing row 3 named "x" is
     * removed and the new row gets an id above 3, so a Service id read before the call no longer
     * matches any row.
     */
    public static long insert(Service service) {

        ContentValues values = new ContentValues();

        values.put(Columns.NAME, service.getName());
        values.put(Columns.DISPLAY_NAME, service.getDisplayName());
        values.put(Columns.CLIENT_NAME, service.getClientName());
        values.put(Columns.URL, service.getUrl());
        values.put(Columns.APPLICATION_URL, service.getApplicationUrl());
        values.put(Columns.USER_NAME, service.getUserName());
        values.put(Columns.ACTIVATION_NUMBER, service.getActivationNumber());
        // The not-null integer column holds 1 for a registered user and 0 otherwise.
        values.put(Columns.ACTIVATION_TYPE, service.isRegisteredUser() ? 1 : 0);
        values.put(Columns.ACTIVATION_ID, service.getActivationId());
        values.put(Columns.ONLINE_VIEW_URL, service.getOnlineViewUrl());
        values.put(Columns.LOGON_NAME, service.getLogonName());
        values.put(Columns.FULL_NAME, service.getUserFullName());
        values.put(Columns.PROFILE_PHOTO_URL, service.getProfilePhotoUrl());
        values.put(Columns.ACCOUNT_NUMBER, service.getAccountNumber());

        // Without user info the column is left out, so the new row stores NULL there; since the
        // row is freshly inserted, no earlier JSON survives.
        if (service.getUserInfo() != null) {
            values.put(Columns.USER_INFO, service.getUserInfo().toJson().toString());
        }

        // Deleting by name first keeps the insert from breaking the unique name index. A null
        // database from the helper throws inside this try and ends on the -1 path.
        try {
            // remove old service
            ServiceLocator.getInstance().getDatabaseHelper().getDatabase().delete(TABLE_NAME, Columns.NAME + "=?", new String[]{service.getName()});
            return ServiceLocator.getInstance().getDatabaseHelper().getDatabase().insert(TABLE_NAME, null, values);
        } catch (Exception e) {
            Timber.e(e);
        }

        // Reached only after a logged exception.
        return -1L;
    }

    /**
     * Removes the row whose ROWID equals the service's id. A service whose id no longer matches,
     * for example after insert replaced its row, deletes nothing.
     */
    public static void delete(Service service) {

        SQLiteDatabase database = ServiceLocator.getInstance().getDatabaseHelper().getDatabase();

        // Unlike insert and update, this method checks for a missing database and returns quietly.
        if (database == null) {
            return;
        }

        try {
            database.delete(TABLE_NAME, "ROWID=?", new String[]{String.valueOf(service.getId())});
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Overwrites the row with the service's id in place, keeping that id. display_name and
     * user_info are not in the values, so their stored values stay as they were. Returns false
     * when the call throws.
     */
    public static boolean update(Service service) {

        ContentValues values = new ContentValues();

        values.put(Columns.NAME, service.getName());
        values.put(Columns.CLIENT_NAME, service.getClientName());
        values.put(Columns.URL, service.getUrl());
        values.put(Columns.APPLICATION_URL, service.getApplicationUrl());
        values.put(Columns.USER_NAME, service.getUserName());
        values.put(Columns.ACTIVATION_NUMBER, service.getActivationNumber());
        values.put(Columns.ACTIVATION_TYPE, service.isRegisteredUser() ? 1 : 0);
        values.put(Columns.ACTIVATION_ID, service.getActivationId());
        values.put(Columns.ONLINE_VIEW_URL, service.getOnlineViewUrl());
        values.put(Columns.LOGON_NAME, service.getLogonName());
        values.put(Columns.FULL_NAME, service.getUserFullName());
        values.put(Columns.PROFILE_PHOTO_URL, service.getProfilePhotoUrl());
        values.put(Columns.ACCOUNT_NUMBER, service.getAccountNumber());

        try {
            int i = ServiceLocator.getInstance().getDatabaseHelper().getDatabase().update(
                    TABLE_NAME,
                    values,
                    "ROWID = ?",
                    new String[]{String.valueOf(service.getId())});
            return i != -1;
        } catch (Exception e) {
            Timber.e(e);
        }

        // Reached only after a logged exception.
        return false;
    }

    /**
     * Writes only the user_info column of the row with the given ROWID, storing the JSON object's
     * string form. userInfo must be non-null: toString runs before the try, so a null would throw
     * out of the method uncaught.
     */
    public static boolean updateUserProfile(long id, JsonObject userInfo) {
        ContentValues values = new ContentValues();

        values.put(Columns.USER_INFO, userInfo.toString());

        try {
            int i = ServiceLocator.getInstance().getDatabaseHelper().getDatabase().update(
                    TABLE_NAME,
                    values,
                    "ROWID = ?",
                    new String[]{String.valueOf(id)});
            return i != -1;
        } catch (Exception e) {
            Timber.e(e);
        }

        return false;
    }
}
