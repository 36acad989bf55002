/*
 * Builds a catalog path from the filter's analytics path and an optional search query. It
 * lowercases the path, cuts it to at most 100 characters, and sends it with the activity to the
 * analytics tracker's catalog event.
 */
package com.evsanor.pressreader.android.publications.analytics

import android.app.Activity

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.di.ServiceLocator

import java.util.Locale

import kotlin.math.min

class AnalyticsHelper {

    companion object {
        fun trackAction(activity: Activity, newspaperFilter: NewspaperFilter?, searchQuery: String? = null) {
            val path = StringBuilder()
            val filter = newspaperFilter?.analyticsPath
            // A null or empty filter, or one equal to "all", adds no segment. For example, path
            // "News" with query "Tech" becomes "/news/filter=tech" after lowercasing.
            if (filter != "all" && !filter.isNullOrEmpty()) {
                path.append("/").append(filter)
            }

            if (!searchQuery.isNullOrEmpty()) {
                path.append("/filter=").append(searchQuery)
            }

            // With neither part present, the root path "/" is tracked instead of an empty string.
            if (path.isEmpty()) {
                path.append("/")
            }

            // Keep the tracked path within 100 characters
            val finalPath = path.toString().lowercase(Locale.US).substring(0, min(100, path.toString().lowercase(Locale.US).length))
            ServiceLocator.getInstance().getAnalyticsTracker()
                .PR_Catalog(activity, finalPath)
        }
    }
}
