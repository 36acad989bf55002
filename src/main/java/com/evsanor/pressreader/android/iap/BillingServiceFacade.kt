/*
 * Wraps a Play Billing client in RxJava streams. startConnection completes a one-shot readiness
 * signal that product lookups wait on. After a purchase update with an OK or already-owned result,
 * owned in-app and subscription purchases are queried again and each is passed to onPurchased on
 * the main thread. Consume and acknowledge calls raise flags in two behavior subjects, and
 * endConnection waits until both flags read false before closing the client. History recovery and
 * product lookups run the "inapp" query first, then the "subs" query, and merge the two results.
 */
package com.evsanor.pressreader.android.iap

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.SingleSubject
import timber.log.Timber

class BillingServiceFacade(builder: BillingClient.Builder) {
    /**
     * Receives billingClient.isReady when setup finishes, whatever the response code. A
     * SingleSubject keeps only its first onSuccess, so getSkuInfo calls made before setup finishes
     * wait for it, and later reconnects do not change the stored value.
     */
    private val init = SingleSubject.create<Boolean>()

    /**
     * The purchase list passed to the listener is ignored and fetched again through getPurchases.
     * Any response code other than OK or ITEM_ALREADY_OWNED is dropped without a callback.
     */
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK ||
                billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                getPurchases()
                    .subscribeOn(Schedulers.io())
                    .subscribe { onPurchasesReceived(it) }
            }
        }

    /**
     * The listener is attached to the caller's builder before build, so every purchase result from
     * this client reaches purchasesUpdatedListener.
     */
    internal val billingClient = builder
        .setListener(purchasesUpdatedListener)
        .build()
    /**
     * The Boolean argument is true when the purchase came from the "subs" query and false for
     * "inapp".
     */
    var onPurchased: ((Purchase, Boolean) -> Unit)? = null
    /**
     * Both subjects stay empty until setup finishes. endConnection compares them with != true, so
     * an empty subject counts as idle.
     */
    private val isConsumeRunning = BehaviorSubject.create<Boolean>()
    private val isAcknowledgementRunning = BehaviorSubject.create<Boolean>()

    fun endConnection() {
        // For example, if a consume has set isConsumeRunning to true and acknowledgement is false,
        // the connection is not closed yet and the else branch waits instead.
        if (isConsumeRunning.value != true && isAcknowledgementRunning.value != true) {
            billingClient.endConnection()
        } else {
            // Close the connection once pending consume and acknowledge operations have finished
            var disposable: Disposable? = null
            // combineLatest emits only once both subjects hold a value. The filter passes only the
            // emissions where both flags are false, and the first of these closes the client and
            // disposes the subscription.
            disposable = Observable.combineLatest(
                isConsumeRunning,
                isAcknowledgementRunning,
                { f1, f2 -> !f1 && !f2 }
            ).filter { it }
                .subscribe {
                    Timber.tag("Payment").d("time to stop")
                    billingClient.endConnection()
                    disposable?.dispose()
                }
        }
        // The callback is cleared at once, even when closing is deferred, so purchases reported
        // afterwards are not delivered.
        onPurchased = null
    }

    fun startConnection() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                init.onSuccess(billingClient.isReady)
                // Seeding both flags lets combineLatest in endConnection emit. It also marks the
                // operations idle after each setup.
                isConsumeRunning.onNext(false)
                isAcknowledgementRunning.onNext(false)
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    /**
     * Each query ignores its response code, and a null history becomes an empty list. The result
     * therefore never fails for lack of records.
     */
    fun recoverPurchases(): Single<List<PurchaseHistoryRecord>> {
        fun recoverWithSkuType(type: String): Single<List<PurchaseHistoryRecord>> = Single.create { emitter ->
            val params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(type).build()

            billingClient.queryPurchaseHistoryAsync(params) { _, purchaseHistory ->
                if (purchaseHistory != null) {
                    emitter.onSuccess(purchaseHistory)
                } else {
                    emitter.onSuccess(emptyList())
                }
            }
        }

        // The in-app records come first. For example, 2 in-app records and 1 subscription record
        // give a list of 3, ordered in-app, in-app, subscription.
        return recoverWithSkuType("inapp")
            .flatMap { inAppSkuList ->
                recoverWithSkuType("subs")
                    .flatMap { subscriptionSkuList ->
                        Single.just(inAppSkuList + subscriptionSkuList)
                    }
            }
    }

    /**
     * Null ids are dropped before building products. For example, ["a", null, "b"] with type
     * "subs" gives two "subs" products.
     */
    internal fun getProductList(skuList: List<String?>, type: String): List<QueryProductDetailsParams.Product> =
        skuList.filterNotNull().map { sku ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(sku)
                .setProductType(type)
                .build()
        }

    /**
     * The in-app step fills a map keyed by productId, and processSkuList then adds the
     * subscription details to that same map. If both types return the same id, the subscription
     * entry replaces the in-app one. Any error in the chain yields an empty map.
     */
    fun getSkuInfo(skuList: List<String?>): Single<Map<String, ProductDetails>> {
        fun processSkuList(type: String, skuInfoList: MutableMap<String, ProductDetails>): Single<Map<String, ProductDetails>> =
            Single.create { emitter ->
                val products = getProductList(skuList, type)

                val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(products)
                    .build()

                // Each returned detail is written into the map received from the in-app step, and
                // that same map is emitted.
                billingClient.queryProductDetailsAsync(params) { _, skuDetailsList ->
                    for (skuDetails in skuDetailsList) {
                        skuInfoList[skuDetails.productId] = skuDetails
                    }

                    emitter.onSuccess(skuInfoList)
                }
            }

        return init.flatMap { _ ->
            Single.create<MutableMap<String, ProductDetails>> { emitter ->
                if (skuList.isNotEmpty() && billingClient.isReady) {
                    val products = getProductList(skuList, "inapp")

                    val params = QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build()

                    billingClient.queryProductDetailsAsync(params) { _, skuDetailsList ->
                        val skuDetailsListHashMap = LinkedHashMap<String, ProductDetails>()
                        for (skuDetails in skuDetailsList) {
                            skuDetailsListHashMap[skuDetails.productId] = skuDetails
                        }
                        emitter.onSuccess(skuDetailsListHashMap)
                    }
                } else {
                    emitter.onSuccess(LinkedHashMap())
                }
            }
        }.flatMap { skuInfoList ->
            processSkuList("subs", skuInfoList)
        }.subscribeOn(Schedulers.io())
            .onErrorReturn { HashMap() }
    }

    /**
     * Only ids that returned product details are kept, in the map's insertion order. Ids unknown
     * to Play are dropped.
     */
    fun extractValidSkus(skuList: List<String?>): Single<List<String>> =
        getSkuInfo(skuList).map { skuInfoMap -> skuInfoMap.keys.toList() }

    /**
     * True when details came back for the id as either product type.
     */
    fun checkIfSkuIsValid(sku: String): Single<Boolean> =
        getSkuInfo(listOf(sku)).map { skuInfoMap -> skuInfoMap.isNotEmpty() }

    /**
     * Returns without launching a flow when skuDetails is null. For a subscription it also returns
     * when the first offer has no offer token. Only the offer at index 0 is used.
     */
    fun tryPurchaseProduct(activity: Activity, product: IapProduct) {

        val skuDetails = product.skuDetails
        val params = if (product.isGoogleSubscription) {
            val offerList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails ?: return)
                    .setOfferToken(
                        skuDetails.subscriptionOfferDetails?.get(0)
                            ?.offerToken
                            ?: return
                    )
                    .build()
            )

            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(offerList)
                .build()
        } else {
            val paramsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails ?: return)
                    .build()
            )

            BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(paramsList)
                .build()
        }

        // The launch result is not checked. The purchase outcome arrives later through
        // purchasesUpdatedListener.
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Always builds a subscription flow from the first offer's token. Without a token it returns
     * silently.
     */
    fun tryPurchaseProduct(activity: Activity, product: ProductDetails) {
        val offerToken = product.subscriptionOfferDetails?.get(0)
            ?.offerToken ?: return
        val offerList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
                .setOfferToken(offerToken)
                .build()
        )

        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(offerList)
            .build()
        billingClient.launchBillingFlow(activity, params)
    }

    /**
     * Raises isConsumeRunning before sending the request. On OK it clears the flag and calls
     * callback. Any other code calls consumeProduct again with the same purchase, so the flag
     * stays true until a consume succeeds, and a deferred endConnection keeps waiting.
     */
    fun consumeProduct(purchase: Purchase, callback: () -> Unit) {
        fun consume() {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()

            isConsumeRunning.onNext(true)

            billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Timber.tag("Payment").d("item consumed: $purchase")
                    isConsumeRunning.onNext(false)
                    callback()
                } else {
                    Timber.tag("Payment")
                        .d("error: ${billingResult.responseCode} consuming item: $purchase, trying again")
                    //todo: need to handle been thrown another time
                    consumeProduct(purchase, callback)
                }
            }
        }

        consume()
    }

    /**
     * Acts only on a PURCHASED purchase that is not yet acknowledged. Otherwise nothing is sent
     * and callback is never called. Failed requests are reissued in the same way as in
     * consumeProduct.
     */
    fun acknowledgePurchase(purchase: Purchase, callback: () -> Unit) {
        fun acknowledge() {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                !purchase.isAcknowledged
            ) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()

                isAcknowledgementRunning.onNext(true)

                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Timber.tag("Payment").d("item acknowledged: $purchase")
                        isAcknowledgementRunning.onNext(false)
                        callback()
                    } else {
                        Timber.tag("Payment")
                            .d("error: ${billingResult.responseCode} acknowledging item: $purchase, trying again")
                        //todo: need to handle been thrown another time
                        acknowledgePurchase(purchase, callback)
                    }
                }
            }
        }

        acknowledge()
    }

    /**
     * Each purchase gets its own Completable on the main thread. onPurchased is read when that
     * action runs, so if endConnection has cleared it in the meantime, the purchase is not
     * delivered.
     */
    private fun onPurchasesReceived(purchases: Pair<List<Purchase>, Boolean>) {
        for (purchase in purchases.first) {
            Completable.fromAction { onPurchased?.invoke(purchase, purchases.second) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeEmpty()
        }
    }

    /**
     * Both queries are sent one after the other. Their callbacks can arrive in either order, a
     * non-empty result becomes one emission, and an empty result emits nothing. The emitter is
     * never completed.
     */
    private fun getPurchases(): Observable<Pair<List<Purchase>, Boolean>> {
        return Observable.create { emitter ->
            for (type in listOf("inapp", "subs")) {
                val params = QueryPurchasesParams.newBuilder()
                    .setProductType(type)
                    .build()
                // This flag travels with the list and becomes the Boolean passed to onPurchased.
                val isSubscription = type == "subs"
                billingClient.queryPurchasesAsync(params) { _, purchases ->
                    if (purchases.isNotEmpty()) {
                        emitter.onNext(purchases to isSubscription)
                    }
                }
            }
        }
    }
}
