/*
 * Models the rows of a payment options list as typed holders of one or more items: single issues,
 * flexible single issues, bundles, title subscriptions, all-bundle offers, and two fixed rows
 * whose single item is a constant string. Each subclass passes its own integer type and defines an
 * id. equalsByIds compares rows by type and id, while equals and hashCode compare the type and the
 * whole item list. The three bundle-style rows lazily map their items to (months, price) pairs,
 * preferring the in-app product's raw price, and then lazily pick the cheapest pair.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.model

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

sealed class BundlePaymentOptionsItemView<T> {

    var items: List<T> = emptyList()
    /**
     * Each subclass passes its companion Type constant, from 1 to 7.
     */
    var type: Int = -1

    @Suppress("LeakingThis")
    constructor(item: T, type: Int) {
        this.items = listOf(item)
        this.type = type
    }

    constructor(items: List<T>, type: Int) {
        this.items = items
        this.type = type
    }

    /**
     * This throws NoSuchElementException on an empty list, which the list constructor accepts. The
     * single-item constructor always gives one element.
     */
    fun firstItem(): T {
        return items.first()
    }

    /**
     * Only type and id are compared, so two BundleItemViews whose first bundles share an id match
     * even if their other bundles differ.
     */
    fun equalsByIds(item: BundlePaymentOptionsItemView<*>): Boolean {
        return this.type == item.type && this.id == item.id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime class must be exactly the same, not just a shared supertype.
        if (javaClass != other?.javaClass) return false

        other as BundlePaymentOptionsItemView<*>

        if (type != other.type) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        // This uses the same two fields as equals, so equal rows always hash equally.
        return 31 * type + items.hashCode()
    }

    abstract val id: Any?

    class SingleIssueItemView(singleIapProduct: IapProduct, val getIssuesResponse: GetIssuesResponse?, val isLatest: Boolean) : BundlePaymentOptionsItemView<IapProduct>(singleIapProduct, Type) {
        // Products with a null sku all fall back to the same empty id, so they match one another
        // in equalsByIds.
        override val id: Any
            get() = firstItem().sku ?: ""

        companion object {
            const val Type = 7
        }

    }

    class FlexibleSingleIssueItemView(newspaperBundleInfo: NewspaperBundleInfo, val bundle: Bundle, val isLatest: Boolean) : BundlePaymentOptionsItemView<NewspaperBundleInfo>(newspaperBundleInfo, Type) {
        /**
         * The id is nullable, so two flexible rows whose cid is null match each other by id.
         */
        override val id: Any?
            get() = firstItem().cid

        companion object {
            const val Type = 4
        }

    }

    class BundleItemView(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : BundlePaymentOptionsItemView<Bundle>(bundles, Type) {

        /**
         * This is computed once on first access from the constructor's bundles. lowestPrice reads
         * it, so both keep their first result even if items is reassigned later.
         */
        val monthsToPrices: Lazy<List<Pair<Int, Float>>> = lazy {
            mapPrices(bundles)
        }
        val lowestPrice: Lazy<Pair<Int, Float>> = lazy {
            findLowestPrice(monthsToPrices.value)
        }

        /**
         * The id and name come from the first bundle only.
         */
        override val id: String
            get() = firstItem().id
        val name: String?
            get() = firstItem().name

        companion object {
            const val Type = 1
        }
    }

    class TitleSubscriptionItemView(bundles: List<Pair<Bundle, NewspaperBundleInfo>>, val newspapers: List<HubItem.Newspaper>) : BundlePaymentOptionsItemView<Pair<Bundle, NewspaperBundleInfo>>(bundles, Type) {

        val monthsToPrices: Lazy<List<Pair<Int, Float>>> = lazy {
            mapPricesWithNewspaperBundleInfo(bundles)
        }
        val lowestPrice: Lazy<Pair<Int, Float>> = lazy {
            findLowestPrice(monthsToPrices.value)
        }

        override val id: String
            get() = firstItem().first.id
        val name: String?
            get() = newspapers.first().newspaper.title

        companion object {
            const val Type = 2
        }
    }

    class AllBundleItemView(bundles: List<Bundle>, val newspapers: List<HubItem.Newspaper>) : BundlePaymentOptionsItemView<Bundle>(bundles, Type) {

        val monthsToPrices: Lazy<List<Pair<Int, Float>>> = lazy {
            mapPrices(bundles)
        }
        val lowestPrice: Lazy<Pair<Int, Float>> = lazy {
            findLowestPrice(monthsToPrices.value)
        }

        override val id: Any
            get() = firstItem().id

        companion object {
            const val Type = 3
        }
    }

    class PrivacyPolicyItemView : BundlePaymentOptionsItemView<String>("FooterItemView", Type) {

        /**
         * The fixed rows use their type constant as id, so any two instances of the same row match
         * by id.
         */
        override val id: Any
            get() = Type

        companion object {
            const val Type = 5
        }

    }

    class RestorePurchasesItemView : BundlePaymentOptionsItemView<String>("RestorePurchasesItemView", Type) {

        override val id: Any
            get() = Type

        companion object {
            const val Type = 6
        }

    }

    /**
     * This emits one (months, price) pair per bundle, in input order. For example, a 12-month
     * bundle with an IAP product priced 99.99 gives (12, 99.99f).
     */
    fun mapPrices(bundles: List<Bundle>): MutableList<Pair<Int, Float>> {
        val res = mutableListOf<Pair<Int, Float>>()
        bundles.forEach {
            val months = it.purchaseMonthLength
            val iapProduct = it.iapProduct
            // The store's raw price wins, and the parsed bundle price is used only when there is
            // no IAP product.
            val productPrice = if (iapProduct != null) {
                iapProduct.priceRaw.toFloat()
            } else {
                it.parsedBundlePrice
            }
            res.add(Pair(months, productPrice))
        }
        return res
    }

    fun mapPricesWithNewspaperBundleInfo(bundles: List<Pair<Bundle, NewspaperBundleInfo>>): MutableList<Pair<Int, Float>> {
        val res = mutableListOf<Pair<Int, Float>>()
        // Pairs are ordered by descending purchasePeriod ordinal, unlike mapPrices, which keeps
        // the input order.
        bundles.sortedByDescending { it.first.purchasePeriod.ordinal }.forEach {
            val months = it.first.purchaseMonthLength
            val iapProduct = it.first.iapProduct
            val productPrice = if (iapProduct != null) {
                iapProduct.priceRaw.toFloat()
            } else {
                // Without an IAP product, the newspaper-specific price is used rather than a
                // bundle price.
                it.second.price
            }
            res.add(Pair(months, productPrice))

        }
        return res
    }

    /**
     * This keeps the first pair with the strictly smallest price, so ties keep the earlier pair.
     * An empty list returns (0, Float.MAX_VALUE). For example, [(1, 9.99), (12, 99.99), (3, 9.99)]
     * gives (1, 9.99).
     */
    fun findLowestPrice(map: List<Pair<Int, Float>>): Pair<Int, Float> {
        var lowestPrice = Pair(0, Float.MAX_VALUE)
        map.forEach {
            if (lowestPrice.second > it.second) {
                lowestPrice = it
            }
        }
        return lowestPrice
    }
}
