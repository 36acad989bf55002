package com.evsanor.pressreader.android.core.net.repository

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import com.evsanor.pressreader.android.core.net.datasource.SubscriptionsDataSource
import com.evsanor.pressreader.android.core.net.datasource.cache.SubscriptionsCacheDataSource
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToSubscriptionListMapper
import com.evsanor.pressreader.android.network.request.Error
import com.evsanor.pressreader.android.network.request.Success
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Subscription plans from the DQ get-subscriptions-list command. The plans offered with the
 * trial (asked with the account's trial promo code) are kept per service in the cache data source
 * until ServiceManager invalidates it or a caller forces a reload.
 */
@Singleton
class SubscriptionsRepository @Inject constructor(
    private val dqDataSource: SubscriptionsDataSource,
    private val cacheDataSource: SubscriptionsCacheDataSource,
    private val trialEligibilityService: TrialEligibilityService,
    private val mapper: XmlNodeToSubscriptionListMapper,
    private val appConfiguration: AppConfiguration
) {

    /**
     * A failed request, or a response with a non-zero error-code, fails the Single.
     */
    fun getSubscriptionList(service: Service, promoCode: String?): Single<List<Subscription>> =
        dqDataSource.getSubscriptionList(service, promoCode)
            .map { dqResponse ->
                val response = dqResponse.response
                if (response is Error) {
                    throw response.exception
                }
                val xml = (response as Success).xml
                if (xml.hasChild("error-code")) {
                    // An error-code that is not an integer counts as 0 and is not an error.
                    val errorCode = xml.getChild("error-code").value.toIntOrNull() ?: 0
                    if (errorCode != 0) {
                        throw ResponseException(
                            errorCode,
                            if (xml.hasChild("error-message")) xml.getChild("error-message").value else null
                        )
                    }
                }
                mapper.map(xml)
            }

    /**
     * The plans asked with the promo code of the service's trial eligibility. The result is shared per service; force asks the server again.
     * A failed load is not kept.
     */
    fun getTrialSubscriptionList(service: Service, force: Boolean): Single<List<Subscription>> {
        // Unless forced, the stored Single is returned even while its request is still running, so
        // callers share one request.
        if (!force) {
            cacheDataSource.getCachedValue(service)?.let { return it }
        }
        // Eligibility is asked first, then the plans with its promo code. A failure in either step
        // removes the service's entry, so the next call asks again.
        val result = trialEligibilityService.eligible(service)
            .flatMap { eligibility ->
                getSubscriptionList(service, eligibility.promoCode)
            }
            .doOnError { cacheDataSource.invalidateCache(service) }
            .cache()
        // Stored before anyone subscribes: cache() runs the chain once, on the first subscription,
        // and replays its outcome, including an error, to every later subscriber of this Single.
        cacheDataSource.cacheValue(service, result)
        return result
    }
}
