/*
 * Defines the analytics entry point: one call sets up against the application and its
 * configuration, and the other builds the tracker that callers report events through.
 */
package com.evsanor.pressreader.android.core.analytics

import android.app.Application
import android.content.Context
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo

interface AnalyticsManager {
    fun initialise(application: Application, appConfiguration: AppConfiguration)
    /**
     * Receives the context, service manager, configuration and general info so that an
     * implementation can build its tracker from them.
     */
    fun getAnalyticsTracker(context: Context,
                            serviceManager: ServiceManager,
                            appConfiguration: AppConfiguration,
                            generalInfo: GeneralInfo): AnalyticsTracker

}
