/*
 * Keeps the client configuration JSON in a BehaviorSubject that is filled first from a private
 * cache file and then from the network, and each online load also rewrites the cache. Construction
 * starts the cache read and starts an online load when a primary service exists. It also reloads
 * on primary ServiceAdded events until one online load succeeds. Provider maps are rebuilt on
 * every read by matching registered native providers against the externalSystems entries under
 * ui.signIn or ui.manageAccount, so a provider must be registered before lookups can return it.
 * Sign-in results and permission callbacks go to every provider in the manageAccount map.
 */
package com.evsanor.pressreader.android.core.repository

import android.content.Context
import android.content.Intent
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.InputStreamReader
import java.util.HashMap
import java.util.LinkedHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton repository that contains data with social sign in options
 */
@Singleton
class ClientConfigRepository @Inject constructor(private val context: Context, val serviceManager: ServiceManager) {
    /**
     * The cache lives in the app's private files directory under the class's simple name.
     */
    private var cacheFileName: String = ClientConfigRepository::class.java.simpleName
    /**
     * Holds only the latest config; a new subscriber gets it at once, or nothing until the first
     * load delivers.
     */
    private val data: BehaviorSubject<JsonElement> = BehaviorSubject.create()
    /**
     * Keyed by provider id, so registering a second provider with the same id replaces the first.
     */
    private val nativeProvidersMap = mutableMapOf<String, SocialSingInProvider>()
    /**
     * Set only after an online load succeeds; after that, primary ServiceAdded events no longer
     * trigger a reload.
     */
    private var onlineLoaded = false

    init {
        loadCachedConfig()
        if (serviceManager.primaryService != null) {
            loadOnlineConfig()
        }
        RxBus.getDefault().observerFor(ServiceAdded::class.java)
                .filter { it.service.isPrimary && !onlineLoaded }
                .subscribe { loadOnlineConfig() }
    }

    /**
     * Returns collection of available native social sign-in providers
     */
    val nativeProviders: Collection<SocialSingInProvider>
        get() = nativeProvidersMap.values

    val signInOptions: Map<String, SocialSingInProvider>
        get() = mapClientConfig("signIn")

    val socialProviders: Map<String, SocialSingInProvider>
        get() = mapClientConfig("manageAccount")

    /**
     * True only when exactly one sign-in option exists and it is flagged primary. Reading either
     * map rewrites isPrimary on the shared provider objects, so the flag reflects whichever map
     * was built last.
     */
    val hasSinglePrimarySignInOption: Boolean
        get() {
            val options = signInOptions
            return options.values.size == 1 && options.values.first().isPrimary
        }

    /**
     * Returns an empty map while no config has arrived yet.
     */
    private fun mapClientConfig(dynamicMemberName: String): Map<String, SocialSingInProvider> {
        return data.value?.mapProviders(dynamicMemberName) ?: mapOf()
    }

    /**
     * Registers a native social sign-in provider
     */
    fun registerNativeNetwork(provider: SocialSingInProvider) {
        nativeProvidersMap[provider.id] = provider
    }

    /**
     * Returns data in rx stream. Can be empty if there is no data received yet
     */
    fun get() = data

    private fun JsonElement.mapProviders(dynamicMemberName: String): Map<String, SocialSingInProvider> {
        // Returns an empty map when the config is not an object or lacks ui, the named section or
        // its externalSystems array.
        val externalSystemIds: JsonArray? =
                if (!isJsonObject || isJsonNull) {
                    null
                } else {
                    this.asJsonObject
                            .getAsJsonObject("ui")
                            ?.takeUnless { it.isJsonNull }
                            ?.getAsJsonObject(dynamicMemberName)
                            ?.takeUnless { it.isJsonNull }
                            ?.getAsJsonArray("externalSystems")
                }

        if (externalSystemIds == null) {
            return mapOf()
        } else {
            val mappedNetworks = LinkedHashMap<String, SocialSingInProvider>(nativeProvidersMap.size)
            val isPrimaryByName = HashMap<String, Boolean>()
            var iterator: Iterator<*> = externalSystemIds.iterator()

            var element: JsonElement
            var obj: JsonObject

            // The first pass records each entry's name and isPrimary flag; a repeated name keeps
            // the flag of its last entry.
            while (iterator.hasNext()) {
                element = iterator.next() as JsonElement
                obj = element.asJsonObject
                val name: String = obj.get("name").asString
                val isPrimary: Boolean = obj.get("isPrimary").asBoolean
                isPrimaryByName[name] = isPrimary
            }

            iterator = nativeProvidersMap.values.iterator()

            // The second pass keeps only registered native providers that the config names, in
            // registration order. For example, config [google primary, facebook not] with native
            // {facebook, apple} gives {facebook} with isPrimary false.
            while (iterator.hasNext()) {
                val provider = iterator.next() as SocialSingInProvider
                if (isPrimaryByName.containsKey(provider.id)) {
                    val isPrimary = isPrimaryByName[provider.id]
                    provider.isPrimary = isPrimary ?: false
                    mappedNetworks[provider.id] = provider
                }
            }

            return mappedNetworks
        }
    }

    /**
     * Looks only among manageAccount providers, so a provider listed only under signIn returns
     * null.
     */
    operator fun get(provider: String): SocialSingInProvider? = socialProviders[provider]

    /**
     * Forwards the activity result to every manageAccount provider, not only the one that started
     * the request.
     */
    fun processSocialSignInResult(requestCode: Int, resultCode: Int, data: Intent?) {
        for (provider in socialProviders.values) {
            provider.processSocialSignInResult(requestCode, resultCode, data)
        }
    }

    fun processPermissionResult() {
        processPermissionResult(socialProviders)
    }

    private fun processPermissionResult(providers: Map<String, SocialSingInProvider>) {
        for (provider in providers.values) {
            provider.onRequestPermissionsResult()
        }
    }

    /**
     * Loads cached config data from the disk
     */
    private fun loadCachedConfig() {
        // Parses the file on the io scheduler; a missing or unreadable file ends in an error,
        // which the callback ignores because it acts only on a non-null value.
        val single = Single
                .fromCallable { InputStreamReader(context.openFileInput(cacheFileName)).use { JsonParser.parseReader(it) } }
                .subscribeOn(Schedulers.io())
        single.subscribe({ it: JsonElement?, _ ->
            if (it != null) {
                data.onNext(it)
            }
        })
    }

    /**
     * Saves config data to the disk
     */
    private fun saveCacheConfig(config: JsonElement) {
        // Overwrites the whole cache file with the serialized config on the io scheduler, and the
        // outcome is discarded.
        val single = Single
                .fromCallable { context.openFileOutput(cacheFileName, Context.MODE_PRIVATE).use { i -> i.write(config.toString().toByteArray()) } }
                .subscribeOn(Schedulers.io())
        single.subscribeEmpty()
    }

    /**
     * A failed load leaves onlineLoaded false, so a later primary ServiceAdded event tries again.
     */
    private fun loadOnlineConfig(): Disposable {
        val single = ClientConfigService.loadClientConfig()
        return single.subscribe({ config, _ ->
            if (config != null) {
                onlineLoaded = true
                data.onNext(config)
                saveCacheConfig(config)
            }
        })
    }

    enum class AuthType {
        signup,
        sharing
    }
}
