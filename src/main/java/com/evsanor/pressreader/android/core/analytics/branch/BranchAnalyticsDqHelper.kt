/*
 * Stores a single flag, ForceUpdatingIds, in private shared preferences named BranchAnalytics; it
 * reads false until first set.
 */
package com.evsanor.pressreader.android.core.analytics.branch

import android.content.Context

class BranchAnalyticsDqHelper(context: Context) {
    private val storage = context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)

    fun setForceUpdatingIds(value: Boolean) {
        storage.edit().putBoolean("ForceUpdatingIds", value).apply()
    }

    fun forceUpdatingIds() = storage.getBoolean("ForceUpdatingIds", false)
}
