/*
 * Supplies the sign-in fragment with the primary service, the first configured sign-in provider
 * and system information, and records a login analytics event once authorization finishes.
 */
package com.evsanor.pressreader.android.oem.authentication.socialsignin

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import javax.inject.Inject

class SocialSignInViewModel @Inject constructor(
        private val clientConfigRepository: ClientConfigRepository,
        private val serviceManager: ServiceManager,
        val generalInfo: GeneralInfo,
        val analyticsTracker: AnalyticsService
) : ViewModel() {

    val service: Service?
        get() = serviceManager.primaryService

    fun getPrimarySignInOption(): SocialSingInProvider? {
        // Returns null when no sign-in options are configured. When there are several, only the
        // first in the map's iteration order is used.
        return clientConfigRepository.signInOptions.values.firstOrNull()
    }

    fun loginFinished() {
        // No event is recorded when there is no primary service.
        service?.let { analyticsTracker.login("", it) }
    }
}
