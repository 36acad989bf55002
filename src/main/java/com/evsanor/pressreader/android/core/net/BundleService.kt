/*
 * Handles bundles against the backend: buying one, listing the user's bundles, cancelling one, and
 * fetching the bundle catalog. Each call builds an HttpRequestHelper for a named command and
 * registers element listeners on its response tree before sendRequest, which then fills local
 * result objects as the reply is read; listeners set after sending would see nothing.
 * Parent-element listeners store the current object in a Ref holder so nested child listeners can
 * attach items to it. The read and cancel calls wrap this blocking work in Rx types on the io
 * scheduler, while purchaseBundle blocks the caller's thread.
 */
package com.evsanor.pressreader.android.core.net

import android.util.Pair

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.BundlePurchaseStatus
import com.evsanor.pressreader.android.core.catalog.bundles.FlexibleBundlePurchaseStatus
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.catalog.bundles.NonFlexibleBundlePurchaseStatus
import com.evsanor.pressreader.android.core.catalog.bundles.PurchasedBundleStatus
import com.evsanor.pressreader.android.core.events.BundlePurchased
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.core.purchase.UserBundleProduct
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.misc.Extensions

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic
import kotlin.jvm.internal.Ref

import timber.log.Timber

@Suppress("unused")
object BundleService {
    /**
     * Passing an issueCid makes a one-element list, so the purchase is flexible and that cid is
     * marked as main title; a null issueCid sends no cid list and yields a
     * NonFlexibleBundlePurchaseStatus. The purchase is always confirmed and carries no promo code.
     */
    @JvmStatic
    fun purchaseBundle(service: Service, productId: Int, issueCid: String?, issueDate: Date?): BundlePurchaseStatus {
        val firstPairPublicationIssue = if (issueCid != null) Pair(issueCid, issueDate) else null
        val newspapers = if (firstPairPublicationIssue != null) listOf(firstPairPublicationIssue) else null
        return generalPurchaseBundle(service, productId, true, newspapers, issueCid, null)
    }

    private fun generalPurchaseBundle(service: Service, productId: Int, confirmed: Boolean, newspaperCids: List<Pair<String, Date?>>?, mainTitleCid: String?, promoCode: String?): BundlePurchaseStatus {
        val helper = HttpRequestHelper("purchase-bundle")
        // Sent alongside the body through setExtendedAuthRequestBody, announcing that the client
        // can handle a checkout challenge.
        val challengeSupport = StringBuilder("<checkout-challenge-support>1</checkout-challenge-support>")
        val body = StringBuilder()
        body.append("<product-id>").append(productId).append("</product-id>")
                .append("<confirmed>").append(if (confirmed) 1 else 0).append("</confirmed>")
        // The promocode element is left out entirely when the code is null or empty.
        if (!Extensions.isNullOrEmpty(promoCode)) {
            body.append("<promocode>").append(promoCode).append("</promocode>")
        }
        newspaperCids?.let {
            // Locale.US keeps the digits of issue dates unlocalized.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            for (pair in it) {
                val cid = pair.first
                val date = pair.second
                // Traced for cid X: as main title with no date it writes <cid
                // main-title='1'>X</cid>; otherwise <cid >X</cid>; with a date,
                // issue-date="yyyy-MM-dd" is inserted before the closing bracket.
                val mainTitleTag = if (confirmed && mainTitleCid != null && mainTitleCid == cid) "main-title='1'" else ""
                val strOpenTag = "<cid $mainTitleTag"
                if (date != null) {
                    body.append(strOpenTag).append(" issue-date=\"").append(dateFormat.format(date))
                            .append("\">").append(cid).append("</cid>")
                } else {
                    body.append(strOpenTag).append(">").append(cid).append("</cid>")
                }
            }
        }
        // The status type depends only on whether a list was passed, so even an empty list gives a
        // FlexibleBundlePurchaseStatus.
        val result: BundlePurchaseStatus = if (newspaperCids != null) FlexibleBundlePurchaseStatus() else NonFlexibleBundlePurchaseStatus()
        val resElem = helper.responseElement
        resElem.getChild("status").setEndTextElementListener { status -> result.status = status }
        resElem.getChild("full-price").setEndTextElementListener { fullPrice -> (result as FlexibleBundlePurchaseStatus).setFullPrice(fullPrice) }
        resElem.getChild("discount").setEndTextElementListener { discount -> (result as FlexibleBundlePurchaseStatus).setDiscount(discount) }
        resElem.getChild("adjusted-price").setEndTextElementListener { adjustedPrice -> (result as FlexibleBundlePurchaseStatus).setAdjustedPrice(adjustedPrice) }
        // A plain price is stored as the price of a non-flexible status but as the full price of a
        // flexible one.
        resElem.getChild("price").setEndTextElementListener { price ->
            if (result is NonFlexibleBundlePurchaseStatus) {
                result.setPrice(price)
            } else {
                (result as FlexibleBundlePurchaseStatus).setFullPrice(price)
            }
        }
        resElem.getChild("challengeUrl").setEndTextElementListener { challengeUrl -> result.challengeUrl = challengeUrl }
        // Together with challengeUrl, records an order left pending for a checkout challenge.
        resElem.getChild("orderId").setEndTextElementListener { orderId -> result.pendingOrderId = orderId }
        helper.setExtendedAuthRequestBody(service, body.toString(), challengeSupport.toString())
        // Blocks until the reply is read; the listeners above fill result during this call.
        helper.sendRequest(service)
        // BundlePurchased is posted on the RxBus only on success, yet the status is returned
        // either way so callers can read challenge or failure details.
        if (result.isSuccess) {
            RxBus.getDefault().postEvent(BundlePurchased(result))
        }
        return result
    }

    @JvmStatic
    fun getUserBundleProduct(service: Service): Single<List<UserBundleProduct>> {
        return Single.fromCallable<List<UserBundleProduct>> {
            val result = ArrayList<UserBundleProduct>()
            val helper = HttpRequestHelper("get-active-user-bundles")
            // Holds the most recent user-bundle element's product so the nested item listener can
            // add newspapers to it.
            val bundleHolder = Ref.ObjectRef<UserBundleProduct>()
            helper.responseElement.getChild("user-bundles").getChild("user-bundle").apply {
                setStartElementListener { attrs ->
                    val id = attrs.getValue("user-product-id").toInt()
                    val productId = attrs.getValue("product-id").toInt()
                    val productName = attrs.getValue("product-name")
                    // Each flag is true only for the exact text "1"; a missing attribute or any
                    // other value gives false.
                    val isSubscription = "1" == attrs.getValue("is-subscription")
                    val isConsumable = "1" == attrs.getValue("is-consumable")
                    val isAutoRenewable = "1" == attrs.getValue("is-auto-renewable")
                    val formattedBundlePrice = attrs.getValue("formatted-bundle-price")
                    val period = BundleProduct.Period(
                            Extensions.getIntAttrValue(attrs.getValue("issue-date-to"), 10, 1),
                            attrs.getValue("issue-date-to-type"))
                    val product = BundleProduct(productId, productName, isSubscription, isConsumable, isAutoRenewable, formattedBundlePrice, period)
                    val statusString = attrs.getValue("status-name")
                    // status-name must match a PurchasedBundleStatus constant name exactly, else
                    // valueOf throws and the Single fails with that error.
                    val status = PurchasedBundleStatus.valueOf(statusString)
                    UserBundleProduct(id, product, status).apply {
                        // renew-date is parsed only when the attribute is present; a parse failure
                        // is logged and renewDate keeps whatever the constructor set.
                        if (attrs.getIndex("renew-date") >= 0) {
                            try {
                                renewDate = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                        .parse(attrs.getValue("renew-date"))
                            } catch (e: ParseException) {
                                Timber.e(e)
                            }
                        }
                    }.also {
                        result.add(it)
                    }.let {
                        bundleHolder.element = it
                    }
                }
                // Items are added only if a user-bundle has been seen and its bundleItems list is
                // non-null; otherwise they are dropped.
                getChild("bundle-items").getChild("item").setStartElementListener { attrs ->
                    bundleHolder.element?.apply {
                        bundleItems?.apply {
                            add(Newspaper.NewspaperBuilder()
                                    .setService(service)
                                    .setTitle(attrs.getValue("publication-name"))
                                    .setCid(attrs.getValue("publication-cid"))
                                    .build())
                        }
                    }

                }
            }
            helper.sendRequest(service)
            return@fromCallable result
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Sends the user product id as the request body; any error from sendRequest reaches
     * subscribers through the Completable.
     */
    @JvmStatic
    fun cancelBundle(service: Service, userProductId: Int): Completable {
        return Completable.fromAction {
            // Fully qualified because Bundle in this file names the catalog bundle type.
            val body = android.os.Bundle()
            body.putInt("user-product-id", userProductId)
            HttpRequestHelper("cancel-bundle")
                    .setRequestBody(body)
                    .sendRequest(service)
        }.subscribeOn(Schedulers.io())
    }

    fun getBundles(service: Service): Single<List<Bundle>> {
        return Single.fromCallable { getBundlesSync(service) }.subscribeOn(Schedulers.io())
    }

    private fun getBundlesSync(service: Service): List<Bundle> {
        // Holds the bundle being parsed so the nested cids listener can attach newspaper info to
        // it.
        val bundleHolder = Ref.ObjectRef<Bundle>()
        val bundleOrderCounter = Ref.LongRef()
        val result = ArrayList<Bundle>()
        val activeBundles = ArrayList<String>()
        val helper = HttpRequestHelper("get-bundles")
        val bundle = helper.responseElement.getChild("bundles").getChild("bundle")
        val group = helper.responseElement.getChild("bundle-groups").getChild("bundle-group")
        bundle.setStartElementListener { attrs ->
            attrs?.apply {
                Bundle.create(service.id, this).apply {
                    // The counter rises for every bundle element, including those filtered out, so
                    // kept bundles can have gaps: statuses 1, 0, 1 give orders 0 and 2.
                    order = bundleOrderCounter.element++
                    if (status == 1) {
                        result.add(this)
                    }
                }.also {
                    // Set even for bundles not added to result, so their cid items attach to an
                    // object that is discarded.
                    bundleHolder.element = it
                }
            }
        }
        bundle?.getChild("cids")?.getChild("item")?.setStartElementListener { attrs ->
            NewspaperBundleInfo(attrs).run {
                // Items flagged as excluded are never added to the bundle's newspaper info.
                if (!isExclude) {
                    bundleHolder.element?.apply {
                        newspapersBundleInfo?.apply { add(this@run) }
                    }
                }
            }
        }
        group.setStartElementListener { attrs ->
            attrs.getValue("bundleIds")?.split(",")?.let { activeBundles.addAll(it) }
        }

        helper.sendRequest(service)

        // Runs after sendRequest because groups may follow bundles in the reply. A bundle whose id
        // appears in no group is hidden from payment options, e.g. groups listing a,b hide bundle
        // c.
        for (b in result) {
            b.hideFromPaymentOptions = !activeBundles.contains(b.id)
        }

        return result
    }
}
