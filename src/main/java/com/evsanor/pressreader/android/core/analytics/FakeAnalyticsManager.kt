/*
 * Supplies an analytics manager that records nothing, for builds or tests that need the interface
 * without a real backend.
 */
package com.evsanor.pressreader.android.core.analytics

import android.app.Application
import android.content.Context
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo

class FakeAnalyticsManager : AnalyticsManager {
    /**
     * Has no setup work, so it keeps no state between calls.
     */
    override fun initialise(application: Application, appConfiguration: AppConfiguration) = Unit

    /**
     * Ignores all four arguments and builds a new FakeAnalyticsTracker on each call, so two calls
     * never return the same instance.
     */
    override fun getAnalyticsTracker(context: Context,
                                     serviceManager: ServiceManager,
                                     appConfiguration: AppConfiguration,
                                     generalInfo: GeneralInfo): AnalyticsTracker =
            FakeAnalyticsTracker()


}
