/*
 * Supplies a TrialEligibilityService built from ServiceManager; the provider has no scope, so each
 * injection gets a new instance.
 */
package com.evsanor.pressreader.android.core.net.di

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import dagger.Module
import dagger.Provides

@Module
class NetModule {
    @Provides
    fun provideTrialEligibilityService(serviceManager: ServiceManager): TrialEligibilityService =
        TrialEligibilityService(serviceManager)
}
