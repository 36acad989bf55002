/*
 * Keeps analytics payloads per key in the offline table and hands them back once, deleting that
 * key's rows after a non-empty read.
 */
package com.evsanor.pressreader.android.core.analytics.storage

class AnalyticsOfflineRepository(private val adapterAnalyticsOffline: AnalyticsOfflineSQLiteDbAdapter) {

    fun push(key: String, payload: String) = adapterAnalyticsOffline.insert(key, payload)

    fun pull(key: String) = adapterAnalyticsOffline.get(key).also { list ->
        if (list.isNotEmpty()) {
            adapterAnalyticsOffline.delete(key)
        }
    }
}
