/*
 * Collects everything a payment screen needs into one PaymentData: trial subscriptions, the user's
 * social profile fields, Google Play product details, premium status with trial eligibility, a
 * thumbnail URL and, for non-landing screens, the bundles behind each in-app product.
 * requestAllData first builds a premium-info Single that can append the user's current premium
 * product to the response's product list. It then passes that Single to one of two mapping paths,
 * each of which zips the remaining sources together. Both paths change the passed
 * GetIssuesResponse and store the thumbnail URL on the delegate. When Google Play is enabled, the
 * billing connection opens at construction and is closed by clear.
 */
package com.evsanor.pressreader.android.paymentflow

import android.util.SparseArray
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRepository
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.domain.model.PremiumProductInfo
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.net.TrialEligibilityService
import com.evsanor.pressreader.android.core.net.repository.SubscriptionsRepository
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository
import com.evsanor.pressreader.android.iap.BillingServiceFacade
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.registration.RegistrationFieldData
import com.evsanor.pressreader.android.registration.Subscription
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.utils.misc.asyncIo
import io.reactivex.Single
import javax.inject.Inject

class PaymentDataDelegate @Inject constructor(
    private val bundleRepository: BundleRepository,
    private val subscriptionRepository: SubscriptionsRepository,
    private val trialEligibilityService: TrialEligibilityService,
    private val billingService: BillingServiceFacade,
    private val appConfiguration: AppConfiguration,
    private val userProfileRepository: UserProfileRepository,
    private val userSettings: UserSettings
) {

    /**
     * Stays empty until a mapping path succeeds; each success overwrites it, so it holds the URL
     * from the most recently completed request.
     */
    var thumbnailUrl: String = ""
        private set

    init {
        // The same feature check guards endConnection in clear, so connect and disconnect stay
        // paired.
        if (appConfiguration.features.isGooglePlayEnabled) {
            billingService.startConnection()
        }
    }

    fun requestAllData(
        getIssuesResponse: GetIssuesResponse,
        selectedProductId: String? = null,
        paymentContentType: PaymentContentType
    ): Single<PaymentData> {
        val service: Service = getIssuesResponse.service
        val subscriptionsSingle = subscriptionRepository.getTrialSubscriptionList(service, true)
        // A response carrying an "issue-title" key is treated as a magazine trial, and in that
        // case the premium product is never added to iapProducts.
        val isMagazineTrial = getIssuesResponse.responseInfo.containsKey("issue-title")

        val premiumProductInfoResponse: Single<PremiumProductInfo> = Single.zip(
            SubscriptionService.getSubscriptionStatusAsyncObs(service),
            trialEligibilityService.eligible(service),
            { subscriptionStatus: UserSubscriptionStatus, trialEligibilityResponse: TrialEligibilityResponse ->
                val validProductId = if (subscriptionStatus.premiumProductId?.let {
                        // blockingGet holds the zip callback until the SKU check finishes; a null
                        // premium id, or one the check rejects, becomes a null product id.
                        billingService.checkIfSkuIsValid(it).blockingGet()
                    } == true) {
                    subscriptionStatus.premiumProductId
                } else null
                PremiumProductInfo(
                    premiumProductId = validProductId,
                    isTrialEligible = trialEligibilityResponse.eligible
                )
            }
        ).map {
            // For example, with premium id "x" and listed SKUs "a" and "b", no SKU matches, so a
            // placeholder IapProduct with SKU "x" is appended to the caller's list; a null or
            // empty id adds nothing.
            if (!isMagazineTrial && getIssuesResponse.iapProducts.none { response -> response.sku == it.premiumProductId }) {
                it.premiumProductId?.let { productId ->
                    if (productId.isNotNullNorEmpty()) {
                        getIssuesResponse.iapProducts.add(
                            IapProduct("", productId, false, false, false, "", "")
                        )
                    }
                }
            }
            it
        }

        // Landing screens take the path that can resolve a selected product; every other content
        // type takes the path that also loads bundles.
        return if (paymentContentType == PaymentContentType.Landing) {
            mapSingleSubscription(
                premiumProductInfoResponse,
                subscriptionsSingle,
                service,
                getIssuesResponse,
                selectedProductId
            )
        } else {
            mapUserSubscription(
                premiumProductInfoResponse,
                subscriptionsSingle,
                service,
                getIssuesResponse
            )
        }.doOnSuccess {
            // Only the first featured product is checked, and only a false result is written, so
            // this step can turn the trial-available setting off but never on.
            it.featuredProducts.firstOrNull()?.let { product ->
                if (!product.isTrialAvailable()) {
                    userSettings.setTrialAvailable(product.isTrialAvailable())
                }
            }
        }
    }

    private fun mapSingleSubscription(
        premiumProductInfoResponse: Single<PremiumProductInfo>,
        subscriptionsSingle: Single<List<Subscription>>,
        service: Service,
        getIssuesResponse: GetIssuesResponse,
        selectedProductId: String?
    ) = premiumProductInfoResponse.flatMap {
        // Wraps the already resolved premium info so it can join the zip as one of its sources.
        val premiumInfoResponse = Single.just(it)
        // With Google Play disabled no billing query runs, and setIapData later receives an empty
        // map.
        val skuInfoResponse = if (appConfiguration.features.isGooglePlayEnabled) {
            requestSkuInfo(getIssuesResponse.iapProductSkus)
        } else {
            Single.just(emptyMap())
        }

        // Without a selectedProductId the selected details resolve to an empty map, so PaymentData
        // gets null; otherwise the first value of the returned map is used.
        val selectedSkuInfoResponse = selectedProductId?.let {
            requestSkuInfo(listOf(it))
        } ?: Single.just(emptyMap())

        // zip emits only after all six sources succeed, and an error from any one of them fails
        // the whole result.
        Single.zip<List<Subscription>, SparseArray<RegistrationFieldData>, Map<String, ProductDetails>, PremiumProductInfo, String, Map<String, ProductDetails>, PaymentData>(
            subscriptionsSingle.asyncIo(),
            userProfileRepository.getUserSocialProfileFlat(service),
            skuInfoResponse,
            premiumInfoResponse,
            ClientConfigService.getThumbnailUrl(service),
            selectedSkuInfoResponse,
            { subscriptions, registrationSocialFieldData, skuInfo, premiumInfo, thumbnailUrl, _selectedSkuInfo ->
                this.thumbnailUrl = thumbnailUrl
                // Writes the product details into the caller's GetIssuesResponse, which is then
                // embedded in the returned PaymentData.
                getIssuesResponse.setIapData(skuInfo)
                PaymentData(
                    subscriptions,
                    registrationSocialFieldData,
                    getIssuesResponse,
                    premiumInfo,
                    _selectedSkuInfo.values.firstOrNull()
                )
            })
    }

    private fun mapUserSubscription(
        premiumProductInfoResponse: Single<PremiumProductInfo>,
        subscriptionsSingle: Single<List<Subscription>>,
        service: Service,
        getIssuesResponse: GetIssuesResponse
    ) = premiumProductInfoResponse.flatMap {
        val premiumInfoResponse = Single.just(it)

        val skuInfoResponse = if (appConfiguration.features.isGooglePlayEnabled) {
            requestSkuInfo(getIssuesResponse.iapProductSkus)
        } else {
            Single.just(emptyMap())
        }

        // Products with no internal bundle id are left out of the bundle query.
        val iapBundleIds = getIssuesResponse.iapProducts.mapNotNull { product -> product.internalBundleId }

        Single.zip<List<Subscription>, SparseArray<RegistrationFieldData>, Map<String, ProductDetails>, PremiumProductInfo, List<Bundle>, String, PaymentData>(
            subscriptionsSingle.asyncIo(),
            userProfileRepository.getUserSocialProfileFlat(service),
            skuInfoResponse,
            premiumInfoResponse,
            bundleRepository.getBundlesWithIssues(service, iapBundleIds),
            ClientConfigService.getThumbnailUrl(service),
            { subscriptions, registrationSocialFieldData, skuInfo, premiumInfo, bundles, thumbnailUrl ->
                getIssuesResponse.iapProducts.forEach { product ->
                    val bundle = bundles.find { it.id == product.internalBundleId }
                    // A product whose bundle is missing from the result receives null for both the
                    // issues and the flag.
                    product.setIssuesWithOrder(bundle?.newspapers, bundle?.hasAllCids())
                }
                this.thumbnailUrl = thumbnailUrl
                getIssuesResponse.setIapData(skuInfo)
                PaymentData(subscriptions, registrationSocialFieldData, getIssuesResponse, premiumInfo)
            })
    }

    /**
     * Passes the SKU list straight to the billing facade; both mapping paths use it, and the
     * selected-product lookup uses it with a single-item list.
     */
    fun requestSkuInfo(skuList: List<String>): Single<Map<String, ProductDetails>> {
        return billingService.getSkuInfo(skuList)
    }

    fun clear() {
        // Only ends the connection if init started it under the same flag.
        if (appConfiguration.features.isGooglePlayEnabled) {
            billingService.endConnection()
        }
    }
}
