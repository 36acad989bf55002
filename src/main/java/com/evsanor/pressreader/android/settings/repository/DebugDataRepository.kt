/*
 * Applies debug settings: choosing a backend service, switching debug mode, re-activating the
 * device and toggling e-ink mode. Switching service and enabling debug mode run the same sequence.
 * The name is stored and HttpRequestHelper is pointed at it, resources are reset and downloaded
 * again, and the request cache is cleared. Then the primary service is deauthorized and authorized
 * again, and each service's catalog is requested. The read methods report the built-in service
 * list, the stored service name and its position in that list.
 */
package com.evsanor.pressreader.android.settings.repository

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.logger.AndroidLogcatTree
import com.evsanor.pressreader.android.core.net.HttpRequestHelper
import com.evsanor.pressreader.android.core.net.PRRequestCache
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader
import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper
import timber.log.Timber
import javax.inject.Inject

class DebugDataRepository @Inject constructor(
    private val userSettings: UserSettings,
    private val serviceMapper: ServiceMapper,
    private val resourceUrlDownloader: ResourceUrlDownloader,
    private val deviceAuthorizationManager: DeviceAuthorizationManager,
    private val serviceManager: ServiceManager
) : DebugRepository {

    /**
     * The server and ServiceMapper are switched first, so the resource download, the
     * reauthorization and the catalog requests that follow all go to the new service.
     */
    override suspend fun updateCurrentService(serviceName: String) {
        userSettings.debugServerName = serviceName
        HttpRequestHelper.setCurrentServer(serviceName)
        serviceMapper.serviceKey = serviceName
        serviceMapper.setCurrentService(serviceName)
        resourceUrlDownloader.resetAll()
        resourceUrlDownloader.downloadAsync()
        PRRequestCache.clearCache()
        // Deauthorizing and then authorizing gives a fresh activation against the server that is
        // now current.
        deviceAuthorizationManager.deauthorize(serviceManager.primaryService, false)
        deviceAuthorizationManager.authorize()
        for (service in serviceManager.services) {
            CatalogManager.get(service, true)
        }
    }

    override suspend fun enableDebugMode(enable: Boolean) {
        userSettings.isDebugMode = enable
        // Planted on every call, whether enabling or not; Timber keeps each tree it is given.
        Timber.plant(AndroidLogcatTree(false))
        if (enable) {
            // Uses the stored debug server name rather than a parameter, so it reapplies the last
            // choice made through updateCurrentService.
            HttpRequestHelper.setCurrentServer(userSettings.debugServerName)
            resourceUrlDownloader.resetAll()
            resourceUrlDownloader.downloadAsync()
            PRRequestCache.clearCache()
            deviceAuthorizationManager.deauthorize(serviceManager.primaryService, false)
            deviceAuthorizationManager.authorize()
            for (service in serviceManager.services) {
                CatalogManager.get(service, true)
            }
        } else {
            // Disabling only restores the production server; resources, cache and authorization
            // are left as they were.
            HttpRequestHelper.restoreProductiveServer()
        }
    }

    override suspend fun resetActivation() {
        deviceAuthorizationManager.deauthorize(serviceManager.primaryService, false)
        deviceAuthorizationManager.authorize()
    }

    override fun getAvailableServicesList(): List<String> {
        return HttpRequestHelper.getServiceList().asList()
    }

    override fun getCurrentService(): String =
        userSettings.debugServerName

    override fun getCurrentServicePosition(): Int {
        val builtInServices = HttpRequestHelper.getServiceList()
        // indexOf returns -1 when the stored name is not in the built-in list.
        return builtInServices.indexOf(userSettings.debugServerName)
    }

    override fun enabledEinkMode(enable: Boolean) {
        userSettings.isEinkMode = enable
    }
}
