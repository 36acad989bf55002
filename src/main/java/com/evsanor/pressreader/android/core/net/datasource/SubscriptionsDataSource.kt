/*
 * Requests the subscription list from the server's get-subscriptions-list action through
 * DqRequestHelper, using the given service's activation info.
 */
package com.evsanor.pressreader.android.core.net.datasource

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.network.request.DqRequest
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper

import io.reactivex.Single

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SubscriptionsDataSource @Inject constructor(private val requestHelper: DqRequestHelper) {
    /**
     * A null or empty promo code sends an empty body. Otherwise the code is placed unchanged in a
     * single element, so ABC becomes <promocode>ABC</promocode>. The request is not sent until the
     * returned Single is subscribed.
     */
    @Throws(Exception::class)
    fun getSubscriptionList(
        service: Service,
        promoCode: String?
    ): Single<DqResponse> =
        (if (promoCode != null && promoCode.isNotEmpty()) "<promocode>$promoCode</promocode>" else "")
            .let { DqRequest(service.dqActivationInfo, "get-subscriptions-list", it) }
            .let { requestHelper.sendRequestAsync(it) }
}
