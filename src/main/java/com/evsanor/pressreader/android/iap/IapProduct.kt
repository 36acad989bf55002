/*
 * Describes a purchasable product, either a subscription or a one-off purchase, in parcelable
 * form. The secondary constructors set the subscription start date, either directly or by counting
 * days back from today. setIssuesWithOrder attaches the newspapers the product covers and derives
 * a sort priority from them. setSkuDetailsData copies the title, formatted price, raw price and
 * currency from Play Billing ProductDetails, through either the subscription path or the one-time
 * path.
 */
package com.evsanor.pressreader.android.iap

import android.os.Parcelable
import com.android.billingclient.api.ProductDetails
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.utils.misc.Extensions
import java.util.Calendar
import java.util.Date
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import timber.log.Timber

@Parcelize
data class IapProduct(
    var name: String? = null,
    var sku: String? = null,
    var internalBundleId: String? = null,
    var isSubscription: Boolean,
    var isGoogleSubscription: Boolean = false,
    var isNonConsumable: Boolean,
    var isRenewable: Boolean,
    var subscriptionStartDate: Date? = null,
    var productPrice: String? = null,
    var priceRaw: Double = 0.0,
    var currency: String = "",
    var hasAllCid: Boolean = false,
    var orderPriority: Int = 0,
    var offerPosition: Int? = null,
    var offerText: String? = null,
) : Parcelable {
    /**
     * This field and newspapers are not parcelled, so a restored instance has skuDetails null and
     * an empty newspapers list.
     */
    @IgnoredOnParcel
    var skuDetails: ProductDetails? = null

    @IgnoredOnParcel
    var newspapers: List<Newspaper> = listOf()

    /**
     * Sets subscriptionStartDate to today minus the parsed days; for example, "30" gives the date
     * 30 days ago. The date stays null for non-subscriptions, for empty strings, and when tryParse
     * returns its -1 fallback.
     */
    constructor(name: String?, sku: String?, isSubscription: Boolean, nonConsumable: Boolean, renewable: Boolean,
                backDaysString: String?, internalBundleId: String?) :
            this(name, sku, internalBundleId, isSubscription,
                isNonConsumable = nonConsumable, isRenewable = renewable) {
        if (isSubscription && !Extensions.isNullOrEmpty(backDaysString)) {
            val daysBack = Extensions.tryParse(backDaysString, -1)
            if (daysBack != -1) {
                try {
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DATE, -daysBack)
                    val today = calendar.time
                    subscriptionStartDate = today
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }
    }

    constructor(name: String?, sku: String?, isSubscription: Boolean, nonConsumable: Boolean, renewable: Boolean,
                date: Date?, internalBundleId: String?) :
            this(name, sku, internalBundleId, isSubscription,
                isNonConsumable = nonConsumable, isRenewable = renewable, subscriptionStartDate = date)

    /**
     * A null issues list keeps the current newspapers. orderPriority is the newspaper count, or
     * Int.MAX_VALUE when allCid is true and no newspapers are set. For example, true with an empty
     * list gives MAX_VALUE, and 3 issues give 3.
     */
    fun setIssuesWithOrder(issues: List<Newspaper>?, allCid: Boolean?) {
        if (issues != null) {
            newspapers = issues
        }
        this.hasAllCid = allCid ?: false
        orderPriority = if (this.hasAllCid && newspapers.isEmpty()) {
            Int.MAX_VALUE
        } else {
            newspapers.size
        }
    }

    fun setSkuDetailsData(details: ProductDetails){
        this.skuDetails = details
        val subs = details.subscriptionOfferDetails
        isGoogleSubscription = !subs.isNullOrEmpty()
        if (isGoogleSubscription) {
            subs?.first()?.run {
                // Uses the last pricing phase of the first subscription offer.
                val priceInfo = pricingPhases?.pricingPhaseList?.lastOrNull()
                productPrice = priceInfo?.formattedPrice
                name = details.title
                // Divides micros by one million, so 4990000 becomes 4.99; a missing amount gives
                // 0.0.
                priceRaw = ((priceInfo?.priceAmountMicros ?: 0L) / 1000000f).toDouble()
                currency = priceInfo?.priceCurrencyCode ?: ""
            }

        } else {
            // Products without subscription offers must carry one-time offer details, or the !!
            // throws.
            details.oneTimePurchaseOfferDetails!!.run {
                productPrice = formattedPrice
                name = details.title
                priceRaw = (priceAmountMicros / 1000000f).toDouble()
                currency = priceCurrencyCode
            }
        }
    }
}
