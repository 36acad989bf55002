/*
 * Decides whether an analytics event may be sent, using per-service settings parsed from the
 * analyticsEvents object of the client config. The constructor subscribes once to the repository,
 * and the parsed map replaces the empty default on the main thread. Lookups made before that, or
 * after a parse error that is only logged, see an empty map.
 */
package com.evsanor.pressreader.android.core.analytics.configuration

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class AnalyticsEventsConfiguration(clientConfigRepo: ClientConfigRepository) {
    private var data: HashMap<String, ServiceConfiguration> = hashMapOf()

    init {
        clientConfigRepo.get().map {
            val type = object : TypeToken<HashMap<String, ServiceConfiguration>>() {}.type
            Gson().fromJson<HashMap<String, ServiceConfiguration>>(it.asJsonObject["analyticsEvents"], type)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                data = it
            }, {
            Timber.tag("AnalyticsEventsConfiguration").e(it)
        })
    }

    private fun getServiceConfiguration(serviceName: String) =
        data[serviceName]

    private fun getEventConfiguration(serviceName: String, eventName: String) =
        getServiceConfiguration(serviceName)?.events?.get(eventName)

    fun isEventEnabled(serviceName: String, eventName: String): Boolean {
        val serviceConfig = getServiceConfiguration(serviceName)
        val eventConfig = getEventConfiguration(serviceName, eventName)

        // The event's own setting wins, then the service's defaultEnabled, then true; a service
        // with defaultEnabled false and no entry for the event yields false.
        return eventConfig?.enabled ?: serviceConfig?.defaultEnabled ?: true
    }
}
