/*
 * Contract that returns AnalyticProfile lists, with or without a nullable issue, and a stream of
 * AnalyticProfileTracker for an issue.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import com.evsanor.pressreader.android.core.layout.Issue
import io.reactivex.Observable
import io.reactivex.Single

interface AnalyticProfileEventTrackerService{
    fun getConfiguration() : Single<List<AnalyticProfile>>
    fun getProfileTracker(issue: Issue?) : Observable<AnalyticProfileTracker>
    fun getConfiguration(issue: Issue?): Single<List<AnalyticProfile>>
}
