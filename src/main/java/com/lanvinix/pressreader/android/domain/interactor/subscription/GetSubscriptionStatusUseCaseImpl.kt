/*
 * Builds a SubscriptionStatus for one publication from four sources: the user's subscription
 * status, the issue access status, trial subscriptions, and whether an auto-delivery subscription
 * exists. Each Rx single is resolved with blockingGet inside runBlocking, so invoke blocks its
 * calling thread. The billing facade checks premium and access SKUs, and its connection is opened
 * and closed through startBillingConnection and endBillingConnection.
 */
package com.lanvinix.pressreader.android.domain.interactor.subscription

import com.lanvinix.pressreader.android.domain.model.subscription.SubscriptionStatus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.autodelivery.repository.AutoDeliverySubscriptionRepository
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.net.model.IssueAccessStatus
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import com.evsanor.pressreader.android.iap.IapProduct
import java.util.Date
import kotlinx.coroutines.runBlocking

class GetSubscriptionStatusUseCaseImpl(
    private val issueRepository: IssueRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val billingService: BillingServiceFacade
) : GetSubscriptionStatusUseCase {

    /**
     * Any throwable from the lookups below is caught, and the caller gets a default
     * SubscriptionStatus instead of an exception.
     */
    override fun invoke(params: Params): SubscriptionStatus = try {
        runBlocking {
            // Uses the status already cached on the service when there is one, and otherwise
            // fetches it through SubscriptionService.
            val subscriptionStatus = params.service.subscriptionStatus
                ?: SubscriptionService.getSubscriptionStatus(params.service)

            if (subscriptionStatus.premiumProductId != null) {
                val skuIsValid = billingService.checkIfSkuIsValid(subscriptionStatus.premiumProductId!!)
                    .blockingGet()
                // When the status came from params.service, clearing the id here changes that same
                // shared instance.
                if (!skuIsValid) {
                    subscriptionStatus.premiumProductId = null
                }
            }
            val isSubscription = AutoDeliverySubscriptionRepository.getByCid(params.cid, params.service) != null
            // When offline, no request is made and a fixed IssueAccessStatus with an empty product
            // list is used.
            val accessStatus = if (params.service.isOffline) {
                IssueAccessStatus(false, true, ArrayList<IapProduct>(), 0, false, "")
            } else {
                // When online, the access status is fetched, its SKU list is filtered by the
                // billing service, and the valid SKUs are written back through
                // updateVerifiedIapProducts.
                issueRepository.requestAccessStatus(params.cid, params.date, params.service).flatMap {
                    billingService.extractValidSkus(it.skuList()).map { skuList ->
                        it.updateVerifiedIapProducts(skuList)
                    }
                }.blockingGet()
            }
            val trialSubscriptionList = subscriptionsRepository.getTrialSubscriptionList(params.service, false)
                .blockingGet()

            return@runBlocking SubscriptionStatus(
                trialSubscriptions = trialSubscriptionList,
                accessStatus = accessStatus,
                userSubscriptionStatus = subscriptionStatus,
                isSubscription = isSubscription
            )
        }
    } catch (throwable: Throwable) {
        SubscriptionStatus()
    }


    override fun startBillingConnection() {
        billingService.startConnection()
    }

    override fun endBillingConnection() {
        billingService.endConnection()
    }

    /**
     * date may be null and is passed unchanged to requestAccessStatus.
     */
    data class Params(val cid: String, val date: Date?, val service: Service)
}
