/*
 * Keeps the app's set of configured services in memory, keyed by name. The constructor fills the
 * map from the database cursor and the "services" shared preferences, then builds the
 * comma-separated name string. Getters pick primary, preferred, latest or offline services from
 * that map. remove and put change the map, its side stores and the name string, and post
 * ServiceRemoved/ServiceAdded events on RxBus. A service removed just before the next put is
 * handed to that put's ServiceAdded event.
 */
package com.evsanor.pressreader.android.core

import android.content.Context
import android.text.TextUtils
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.ServiceRemoved
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource
import com.evsanor.pressreader.android.core.trx.ServiceDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import com.evsanor.pressreader.android.view.model.UserInfo
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.JvmStatic

@Singleton
class ServiceManager @Inject constructor(
    val context: Context,
    db: DatabaseHelper,
    private val generalInfo: GeneralInfo,
    private val appConfiguration: AppConfiguration,
    private val subscriptionsCacheDataSource: SubscriptionsCacheDataSource
) {

    /**
     * Keyed by Service.name, so a second service with the same name replaces the first.
     */
    private val servicesMap = HashMap<String, Service>()
    /**
     * Set by remove and cleared by put, so that ServiceAdded can report which service the new one
     * follows.
     */
    private var latestRemovedService: Service? = null
    val services: List<Service>
        get() = ArrayList(servicesMap.values)
    val servicesCount: Int
        get() = servicesMap.size
    val primaryService: Service?
        get() {
            if (servicesCount == 0) return null
            // In smart-edition mode any stored service counts as primary, so the first map value
            // is taken.
            return if (appConfiguration.appMode.isSmartEdition) {
                servicesMap.values.first()
            } else {
                // A non-opted-out offline service wins over the configured name. With A (offline,
                // not opted out) and B (the configured name), A is returned.
                services.firstOrNull { !it.isOptOut && it.isOffline } ?: getByName(generalInfo.serviceName)
            }
        }

    val primaryOnlineService: Service?
        get() {
            if (servicesCount == 0) return null

            return if (appConfiguration.appMode.isSmartEdition) {
                servicesMap.values.first()
            } else {
                // Unlike primaryService, offline services are ignored here and only the configured
                // name is looked up.
                getByName(generalInfo.serviceName)
            }
        }

    val lastService: Service?
        get() {
            var s: Service? = null
            for (service in services) {
                // The comparison is strict, so the highest id wins and on a tie the earlier one
                // stays. An empty map returns null.
                if (s == null || s.id < service.id) {
                    s = service
                }
            }
            return s
        }

    val offlineServices: List<Service>
        get() {
            val result = ArrayList<Service>()
            for (service in services) {
                if (service.isOffline)
                    result.add(service)
            }
            return result
        }

    val isPrimaryAuthorized: Boolean
        get() {
            val primaryService = primaryService
            // Only the primary service is checked; isAuthorized accepts any registered, online
            // service.
            return (primaryService != null
                    && primaryService.isRegisteredUser
                    && !primaryService.isOffline)
        }

    val isAuthorized: Boolean
        get() {
            for (service in services) {
                if (service.isRegisteredUser && !service.isOffline)
                    return true
            }
            return false
        }

    var servicesAsString: String? = null
        private set

    init {
        // Loading must come first, because updateServicesAsString reads the loaded map.
        loadFromDb(context, db, generalInfo)
        updateServicesAsString()
    }

    /**
     * Column values come from the cursor. Server URL, opt-out and offline flags come from the
     * "services" preferences under "<name>_url", "<name>_optout" and "<name>_offline". If the
     * adapter returns null, nothing is loaded.
     */
    private fun loadFromDb(context: Context, db: DatabaseHelper, gi: GeneralInfo) = ServiceDbAdapter.getServices(db.database)?.use { c ->
        val serviceId = c.getColumnIndex("id")
        val name = c.getColumnIndex("name")
        val dName = c.getColumnIndex("display_name")
        val cName = c.getColumnIndex("client_name")
        val uri = c.getColumnIndex("url")
        val aUri = c.getColumnIndex("application_url")
        val uName = c.getColumnIndex("user_name")
        val aNumber = c.getColumnIndex("activation_number")
        val type = c.getColumnIndex("activation_type")
        val aId = c.getColumnIndex("activation_id")
        val onlineUri = c.getColumnIndex("online_view_url")
        val logonName = c.getColumnIndex("logon_name")
        val fName = c.getColumnIndex("full_name")
        val url = c.getColumnIndex("photo_url")
        val accountNumber = c.getColumnIndex("account_number")
        val userJson = c.getColumnIndex("user_info")
        while (c.moveToNext()) {
            val s = Service()
            s.id = c.getLong(serviceId)
            s.name = c.getString(name)
            s.displayName = c.getString(dName)
            s.clientName = c.getString(cName)
            s.url = c.getString(uri)
            s.applicationUrl = c.getString(aUri)
            s.userName = c.getString(uName)
            s.activationNumber = c.getString(aNumber)
            // Only 1 means RegisteredUser; every other value, including 0, becomes DeviceAccount.
            s.activationType = if (c.getInt(type) == 1) Service.ActivationTypes.RegisteredUser else Service.ActivationTypes.DeviceAccount
            s.activationId = c.getString(aId)
            s.onlineViewUrl = c.getString(onlineUri)
            s.serverUrl = context.getSharedPreferences("services", 0)
                .getString(s.name + "_url", null)
            s.isOptOut = context.getSharedPreferences("services", 0)
                .getBoolean(s.name + "_optout", false)
            s.isOffline = context.getSharedPreferences("services", 0)
                .getBoolean(s.name + "_offline", false)
            s.logonName = c.getString(logonName)
            s.userFullName = c.getString(fName)
            s.userInfo = UserInfo(c.getString(userJson))
            s.profilePhotoUrl = c.getString(url)

            // A failed read of account_number is logged and stored as -1 rather than stopping the
            // load.
            try {
                s.accountNumber = c.getLong(accountNumber)
            } catch (e: Exception) {
                Timber.e(e)
                s.accountNumber = -1
            }

            // The configured name is matched ignoring case, so "Demo" and "demo" both mark the
            // service primary.
            s.isPrimary = appConfiguration.appMode.isSmartEdition ||
                    gi.serviceName.equals(s.name, ignoreCase = true)
            servicesMap[s.name] = s
        }
    }

    fun getByName(name: String?): Service? {
        return servicesMap[name]
    }

    fun getById(id: Long?): Service? {
        for (service in servicesMap.values) {
            // A null id skips every comparison and ends in null.
            id?.run {
                if (this == service.id) {
                    return service
                }
            }
        }
        return null
    }

    fun getByUrl(url: String): Service? {
        // An empty or blank-free empty URL returns null without scanning.
        if (TextUtils.isEmpty(url)) {
            return null
        }
        for (service in servicesMap.values) {
            if (url == service.serverUrl) {
                return service
            }
        }
        return null
    }

    /**
     * The offline candidate is used only if the reachability check reports offline access.
     * Otherwise, or when there is none, the result falls back to primaryService.
     */
    val preferredService: Service? get() = services
        .firstOrNull { !it.isOptOut && it.isOffline }
        .takeIf {
            val sl = ServiceLocator.getInstance()
            sl.serviceReachability.isOfflineAvailable()
        } ?: primaryService

    fun getByNameOrDefault(name: String?) = getByName(name) ?: primaryService

    fun equalServices(services: List<Service>?): Boolean {
        if (services == null)
            return false
        // Order is ignored: only the size and the id sum from getHash are compared. So ids [1,4]
        // match [4,1], and also [2,3].
        return if (this.services.size == services.size) {
            getHash(this.services) == getHash(services)
        } else false
    }

    fun clear() = servicesMap.clear()

    private fun updateServicesAsString() {
        // Uses the default ", " separator, e.g. "alpha, beta".
        servicesAsString = services.joinToString { it.name }
    }

    fun remove(name: String, notify: Boolean) {
        val service = servicesMap[name]
        // An unknown name still clears its preferences and rebuilds the string, but skips the
        // database, cache and event steps.
        servicesMap.remove(name)
        updateServicesAsString()
        context.getSharedPreferences("services", Context.MODE_PRIVATE)
            .edit()
            .remove("${name}_url")
            .remove("${name}_optout")
            .apply()

        service?.let {
            ServiceDbAdapter.delete(it)
            AutoDeliverySubscriptionRepository.deleteByService(it)
            subscriptionsCacheDataSource.invalidateCache(it)
            // Kept so the next put can send it along in ServiceAdded.
            latestRemovedService = it
            RxBus.getDefault().postEvent(ServiceRemoved(it, notify))
        }
    }

    fun put(service: Service) {
        // An existing service with the same name is replaced.
        servicesMap[service.name] = service
        updateServicesAsString()
        // Block for up to a minute while the current profile loads
        val done = CountDownLatch(1)
        AccountManagmentService.getCurrentProfile(service)
            .toCompletable()
            .onErrorComplete()
            .subscribe {
                done.countDown()
            }
        try {
            // The calling thread waits until the profile call finishes or fails, or 60 seconds
            // pass. An interrupt is only logged, and the method then goes on.
            done.await(60, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            Timber.e(e)
        }
        // The subscription status request is started without being awaited.
        SubscriptionService.getSubscriptionStatusAsync(service)
            .subscribeEmpty()
        subscriptionsCacheDataSource.invalidateCache(service)
        RxBus.getDefault().postEvent(ServiceAdded(service, latestRemovedService))
        // Reset so that a later put does not report the same removal again.
        latestRemovedService = null
    }

    companion object {
        @JvmStatic
        fun getHash(list: List<Service>): Long {
            var result = 0L
            for (s in list) {
                // Sums ids, so order does not matter. For ids 3, 5 and 7 the result is 15.
                result += s.id
            }
            return result
        }
    }
}
