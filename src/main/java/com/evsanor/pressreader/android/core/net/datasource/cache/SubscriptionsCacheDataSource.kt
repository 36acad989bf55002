/*
 * Holds one subscriptions Single per account in a concurrent map, so callers can reuse an earlier
 * lookup until invalidateCache removes it.
 */
package com.evsanor.pressreader.android.core.net.datasource.cache

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton

@Suppress("MemberVisibilityCanBePrivate")
@Singleton
class SubscriptionsCacheDataSource @Inject constructor() {
    private val subscriptionsList: ConcurrentHashMap<Long, Single<List<Subscription>>> =
        ConcurrentHashMap()

    fun invalidateCache(service: Service) {
        subscriptionsList.remove(getServiceId(service))
    }

    fun cacheValue(service: Service, result: Single<List<Subscription>>) {
        subscriptionsList[getServiceId(service)] = result
    }

    fun getCachedValue(service: Service) = subscriptionsList[getServiceId(service)]

    /**
     * Services that share an account number share one cache entry, and caching again for that
     * account replaces the stored Single.
     */
    fun getServiceId(service: Service) = service.accountNumber
}
