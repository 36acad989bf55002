package com.evsanor.pressreader.android.core.configuration

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.InputStreamReader
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Remote configuration of the app: the name/value pairs of the get-config command of the primary
 * service. AppConfigurationRCUAdapter merges each emission into AppConfiguration. The last answer is
 * cached on disk, so the cached values apply at start before the network reply arrives.
 */
@Singleton
class AppConfigurationRCURepository @Inject constructor(
    private val context: Context,
    private val serviceManager: ServiceManager
) {
    data class RemoteConfig(val config: Map<String, String>)

    /**
     * The cache file is in the app's private files directory and named after the class, e.g.
     * "AppConfigurationRCURepository". Renaming the class leaves the old cache unread.
     */
    private val cacheFileName: String = AppConfigurationRCURepository::class.java.simpleName
    private val data: BehaviorSubject<RemoteConfig> = BehaviorSubject.create()
    /**
     * Set only by an online reply. It stops a late cache read from overwriting fresher data, and
     * it stops further loads on ServiceAdded.
     */
    private var onlineLoaded = false

    init {
        // The cache load and the online load both run asynchronously and may finish in either
        // order; onlineLoaded makes the online value win either way.
        loadCachedConfig()
        if (serviceManager.primaryService != null) {
            loadOnlineConfig()
        }
        // A primary service added later (first sign-in/registration) triggers the online load.
        RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .filter { it.service.isPrimary && !onlineLoaded }
            .subscribe { loadOnlineConfig() }
    }

    /**
     * Returns the configuration stream; it is empty until the cache or the server gives a value.
     */
    fun get(): Observable<RemoteConfig> = data

    /**
     * Returns the boolean value of a remote parameter, or defaultValue when it is missing or is not
     * "true"/"false".
     */
    fun get(key: String, defaultValue: Boolean): Boolean {
        // Comparison ignores case and surrounding spaces: " TRUE " gives true, while "1" or "yes"
        // gives defaultValue. Before any emission data.value is null, so defaults apply.
        return when (data.value?.config?.get(key)?.trim()?.lowercase()) {
            "true" -> true
            "false" -> false
            else -> defaultValue
        }
    }

    /**
     * Returns the whole-number value of a remote parameter, or defaultValue when it is missing or
     * not a number.
     */
    fun get(key: String, defaultValue: Int): Int =
        data.value?.config?.get(key)?.trim()?.toIntOrNull() ?: defaultValue

    private fun loadCachedConfig() {
        Single.fromCallable {
            // A missing or unreadable file ends in the error callback with a null map, so nothing
            // is emitted.
            InputStreamReader(context.openFileInput(cacheFileName)).use {
                Gson().fromJson<Map<String, String>>(it, object : TypeToken<Map<String, String>>() {}.type)
            }
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ map: Map<String, String>?, _ ->
                // A newer online value already emitted wins over the cache.
                if (map != null && !onlineLoaded) {
                    data.onNext(RemoteConfig(map))
                }
            })
    }

    private fun saveCachedConfig(config: Map<String, String>) {
        Single.fromCallable {
            // MODE_PRIVATE replaces the whole previous file with the new map.
            context.openFileOutput(cacheFileName, Context.MODE_PRIVATE).use { it.write(Gson().toJson(config).toByteArray()) }
        }
            .subscribeOn(Schedulers.io())
            .subscribeEmpty()
    }

    private fun loadOnlineConfig() {
        // Without a primary service nothing loads here; ServiceAdded triggers the load later.
        val service = serviceManager.primaryService ?: return
        ClientConfigService.appConfig(service).subscribe({ config, _ ->
            if (config != null) {
                // Set before emitting, so a cache read finishing afterwards no longer emits.
                onlineLoaded = true
                data.onNext(RemoteConfig(config))
                // Only a non-null reply is written, so a failed request keeps the last good file.
                saveCachedConfig(config)
            }
        })
    }
}
