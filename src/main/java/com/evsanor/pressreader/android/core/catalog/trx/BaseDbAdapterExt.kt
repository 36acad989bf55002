package com.evsanor.pressreader.android.core.catalog.trx

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * [BaseDbAdapter.getEntities] with named, optional arguments for the adapters written in Kotlin:
 * null on a missing database or on any exception, and the caller owns the returned cursor.
 */
fun SQLiteDatabase?.getEntities(
    table: String,
    columns: Array<String>? = null,
    whereClause: String? = null,
    whereArgs: Array<String>? = null,
    orderBy: String? = null
): Cursor? = BaseDbAdapter.getEntities(this, table, columns, whereClause, whereArgs, orderBy)
