/*
 * Contract for a back end that takes one formatted page-view string.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

interface AnalyticProfileService{

    fun pageView(pageview: String)
}
