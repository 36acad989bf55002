/*
 * Shared vararg insert for the DAOs that replaces the existing row on a key conflict.
 */
package com.lanvinix.pressreader.android.data.database.base

import androidx.room.Insert
import androidx.room.OnConflictStrategy

interface BaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(vararg item: T)
}
