/*
 * Decides whether a service's server answers by sending a ping request without auth or client
 * info, trying up to two time limits. With no network connection the result is always false.
 * Otherwise instant-app mode reports reachable without sending anything.
 */
package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class ReachabilityService @Inject constructor(appConfiguration: AppConfiguration) {

    private val isInstantApp: Boolean = appConfiguration.appMode.isInstantApp

    fun isServerReachable(service: Service?, timeout: Int): Boolean {
        if (!NetworkConnectionManager.isNetworkAvailable()) {
            return false
        }

        var pingTimeout = timeout
        var readTimeout: Int

        // An offline service pings with at least 1000 and retries with 5000. Any other service
        // keeps the caller's timeout and retries with 30000. For example, a timeout of 300 on an
        // offline service becomes 1000, then 5000.
        if (service?.isOffline == true) {
            pingTimeout = timeout.coerceAtLeast(1000)
            readTimeout = 5000
        } else {
            readTimeout =  30*1000
        }

        // The second ping is sent only if the first reports unreachable.
        return isInstantApp || isServerReachableInternal(service, pingTimeout) || isServerReachableInternal(service, readTimeout)
    }

    private fun isServerReachableInternal(service: Service?, maxTime: Int) : Boolean {
        val request = HttpRequestHelper("ping").setAppendAuthInfo(false).setAppendClientInfo(false)

        return try {
            request.sendRequest(service, maxTime)
            true
        } catch (e: ResponseException) {
            Timber.e(e)
            true
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }
}
