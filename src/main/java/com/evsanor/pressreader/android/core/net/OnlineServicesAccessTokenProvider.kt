/*
 * Supplies the online-services token for the primary service. It asks AuthService only when a
 * primary service exists and is reachable.
 */
package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import javax.inject.Inject

class OnlineServicesAccessTokenProvider @Inject constructor(
    private val serviceManager: ServiceManager,
    private val serviceReachability: ServiceReachability
) {

    fun getAccessToken(): String {
        val defaultService = serviceManager.primaryService

        // With no primary service, or one that cannot be reached, the result is an empty string
        // and no token lookup is made.
        if (defaultService == null || !serviceReachability.isReachable(defaultService)) {
            return ""
        }

        return AuthService.getOnlineToken(defaultService)
    }
}
