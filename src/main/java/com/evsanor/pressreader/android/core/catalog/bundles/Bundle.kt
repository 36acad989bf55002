/*
 * A catalog bundle that a customer can buy, covering a set of titles and a window of issue dates.
 * A bundle is built in one of two ways: from SAX XML attributes through create, or rebuilt from a
 * Parcel when it passes between Android components. writeToParcel and the Parcel constructor must
 * read and write the same fields in the same order. Callers ask a bundle which titles it covers
 * (hasAllCids, includesCid) and whether an issue date falls inside its relative date window
 * (includesDate). The list extensions at the end build on those checks.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.catalog.AbstractEntity
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.utils.PriceUtils
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.utils.misc.Extensions
import org.xml.sax.Attributes
import timber.log.Timber
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

@SuppressLint("ParcelCreator")
class Bundle : AbstractEntity, Parcelable {

    /**
     * The ordinal is what goes into a Parcel and what getBundleTypeInt returns, so reordering
     * these constants changes the stored integers and breaks already-written parcels.
     */
    enum class BundleTypeEnum {
        Undefined, PrepaidIssueDates, PrepaidIssues, PrepaidIssueDateList
    }

    enum class ContentType(val value: Int) {
        All(0), Newspaper(1), Magazine(2), Undefined(-1);

        companion object {
            /**
             * first throws NoSuchElementException when no constant carries the value. create
             * catches this, so an unknown code such as 5 becomes Undefined there.
             */
            fun fromInt(value: Int) = ContentType.values().first { it.value == value }
        }
    }

    var contentType: ContentType? =null

    var id: String = "0"
    var bundleType: BundleTypeEnum = BundleTypeEnum.Undefined
        private set
    var iapProduct: IapProduct? = null
    var iapPrice: String? = null

    /**
     * lazy reads the sku once, on first access. Assigning iapProduct after that point does not
     * change the cached value.
     */
    val iapProductSku: String? by lazy {
        iapProduct?.sku
    }

    /**
     * -1f marks a price that has not been parsed yet. The parsedBundlePrice getter replaces it on
     * first read.
     */
    private var parsedBundlePriceValue: Float? = -1f
    val newspapers: MutableList<Newspaper> = ArrayList()
    private val newspaperIds: MutableList<String> = ArrayList()
    val newspapersBundleInfo: MutableList<NewspaperBundleInfo> = ArrayList()

    /**
     * Parses bundlePrice once through Extensions.getFloatAttrValue with a 0.0f default, then
     * caches the result. If parsing throws, 0 is cached instead.
     */
    val parsedBundlePrice: Float
        get() {
            try {
                if (parsedBundlePriceValue == -1f) {
                    parsedBundlePriceValue = Extensions.getFloatAttrValue(bundlePrice, 0.0f)
                }
            } catch (ex: Exception) {
                parsedBundlePriceValue = 0f
            }
            return parsedBundlePriceValue ?: 0f
        }

    val currency: String
        get() = rawCurrency ?: ""

    /**
     * A store-supplied price string takes priority. Only when it is null is the server price
     * formatted with the currency.
     */
    val formattedPrice: String
        get() = iapPrice ?: PriceUtils.format(parsedBundlePrice, currency)

    var order: Long = 0

    /**
     * issueDateToWithType joins the count and the unit, for example 3 and "m" give "3m", which
     * maps to Quarterly. Any other combination, such as "2m", falls back to Period.Months.
     */
    val purchasePeriod: Period
        get() {
            return when (issueDateToWithType) {
                "1m" -> Period.Monthly
                "3m" -> Period.Quarterly
                "6m" -> Period.HalfYearly
                "12m" -> Period.Yearly
                "24m" -> Period.BiYearly
                "7d" -> Period.Weekly
                "14d" -> Period.BiWeekly
                else -> Period.Months
            }
        }

    /**
     * Named periods have fixed month counts. Every other period uses the raw issueDateTo count, or
     * 1 when it is null. For example, "2m" gives Months and then 2.
     */
    val purchaseMonthLength: Int
        get() {
            return when (purchasePeriod) {
                Period.Monthly -> 1
                Period.Quarterly -> 3
                Period.HalfYearly -> 6
                Period.Yearly -> 12
                Period.BiYearly -> 24
                else -> issueDateTo ?: 1
            }
        }


    var appProductId: String? = null
    var name: String? = null
    var issueDateFrom: String? = null
    var issueDateTo: Int? = null
    var issueDateType: String? = null
    var issueDateToWithType: String? = null
    var isFlexible: Boolean = false
    var isUnlimited: Boolean = false

        get() {
            return field
        }
    var isRenewable: Boolean = false
    var isRenewableInAppstore: Boolean = false
    var isSubscription: Boolean = false
    var issuesLimit: Int = 0
    var prepaidIssuesExpiredAfter: String? = null
    var itunesProductId: String? = null
    private var isPurchased: Boolean? = null
    private var isDisableForPurchase: Boolean = false
    var status: Int = 0
    var bundleStartDate: Date? = null
    var bundlePrice: String? = null
        private set
    var hideFromPaymentOptions: Boolean = false

    var rawCurrency: String? = null
        private set
    fun getBundleTypeInt(): Int {
        return bundleType.ordinal
    }

    val isActive: Boolean
        get() = status == 1

    /**
     * Throws NumberFormatException when id is not numeric.
     */
    val idInt: Int
        get() = id.toInt()

    val isSingleCopy: Boolean
        get() = bundleType == BundleTypeEnum.PrepaidIssueDateList

    /**
     * Skips the "all" wildcard entry, so only concrete title ids are returned.
     */
    val bundleInfoCids: List<String>
        get() {
            val bundleCids = ArrayList<String>()
            for (bInfo in newspapersBundleInfo) {
                if (bInfo.cid != "all") {
                    bundleCids.add(bInfo.cid)
                }
            }
            return bundleCids
        }

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved in one
     * place must be mirrored in the other.
     */
    constructor(parcel: Parcel) : this() {
        order = parcel.readLong()
        id = parcel.readString() ?: "0"
        appProductId = parcel.readString()
        // Uses the stored ordinal as an array index, so a value outside the enum range throws.
        bundleType = BundleTypeEnum.values()[parcel.readInt()]
        name = parcel.readString()
        issueDateFrom = parcel.readString()
        issueDateTo = parcel.readInt()
        issueDateType = parcel.readString()
        // issueDateToWithType is not parceled. It is rebuilt from the two parts, for example 3 and
        // "m" give "3m". A null issueDateTo was written as 0, so it comes back as 0 here.
        issueDateToWithType = "$issueDateTo$issueDateType"
        isFlexible = parcel.readByte() != 0.toByte()
        isRenewable = parcel.readByte() != 0.toByte()
        isRenewableInAppstore = parcel.readByte() != 0.toByte()
        isSubscription = parcel.readByte() != 0.toByte()
        isUnlimited = parcel.readByte() != 0.toByte()
        issuesLimit = parcel.readInt()
        prepaidIssuesExpiredAfter = parcel.readString()
        itunesProductId = parcel.readString()
        // readValue keeps the three states of isPurchased: true, false and still unknown (null).
        isPurchased = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isDisableForPurchase = parcel.readByte() != 0.toByte()
        status = parcel.readInt()
        // -1 is the marker writeToParcel uses for a missing start date.
        bundleStartDate = parcel.readLong().let {
            if(it != -1L){
                Date(it)
            }
            else {
                null
            }
        }
        bundlePrice = parcel.readString()
        rawCurrency = parcel.readString()
        parcel.readStringList(newspaperIds)
        parcel.readTypedList(newspapersBundleInfo, NewspaperBundleInfo.CREATOR)
    }

    /**
     * An unlimited bundle, or one with an "all" entry, covers every title.
     */
    fun hasAllCids(): Boolean {
        if (isUnlimited) {
            return true
        }
        return newspapersBundleInfo?.firstOrNull { it.cid == "all" } != null
    }

    /**
     * Returns true when any entry is the "all" wildcard, or when an entry's cid equals one of the
     * arguments. With no arguments, only the wildcard case can succeed. Unlike hasAllCids, this
     * method does not check isUnlimited.
     */
    fun includesCid(vararg cid: String): Boolean {
        var exists = newspapersBundleInfo?.firstOrNull { it.cid == "all" } != null
        if (exists) {
            return true
        }
        return newspapersBundleInfo?.firstOrNull { cid.contains(it.cid) } != null
    }

    /**
     * Moves the current time by relative units of the given type, for example (-3, "d") gives
     * three days ago. An unrecognised unit returns null, and includesDate then ignores that bound.
     */
    private fun getAbsoluteDate(relative: Int, type: String): Date? {
        var absoluteDate: Date? = null
        var calType: Int? = null
        when (type) {
            "h" -> calType = Calendar.HOUR
            "d" -> calType = Calendar.DAY_OF_YEAR
            "m" -> calType = Calendar.MONTH
            "y" -> calType = Calendar.YEAR
        }

        if (calType != null) {
            val cal = Calendar.getInstance()
            cal.time = Date()
            cal.add(calType, relative)
            absoluteDate = cal.time
        }
        return absoluteDate
    }

    /**
     * A null date always passes. Each bound is a signed number followed by a unit, for example
     * "-7d", and is resolved against the current time on every call. With from "-7d" and to "0d",
     * the issue date must lie between a week ago and now. A bound that is null, does not match, or
     * has an unknown unit is not checked.
     */
    fun includesDate(issueDate: Date?): Boolean {
        if (issueDate == null) return true
        val format = Regex("(-?\\d+)(\\w+)")

        // Lower bound: the issue date fails if it is earlier than now plus the from offset.
        issueDateFrom?.let {
            val res = format.find(it)
            res?.let { found ->
                val (relative, type) = found.destructured
                val compareDate = getAbsoluteDate(relative.toInt(), type)
                compareDate?.let { d ->
                    if (d > issueDate) return false
                }
            }
        }
        // Upper bound: the issue date fails if it is later than now plus the to offset.
        issueDateToWithType?.let {
            val res = format.find(it)
            res?.let { found ->
                val (relative, type) = found.destructured
                val compareDate = getAbsoluteDate(relative.toInt(), type)
                compareDate?.let { d ->
                    if (d < issueDate) return false
                }
            }
        }

        return true
    }

    /**
     * A null issueDateTo is written as 0 and a null start date as -1, because the Parcel
     * constructor expects a value in every slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(order)
        parcel.writeString(id)
        parcel.writeString(appProductId)
        parcel.writeInt(bundleType.ordinal)
        parcel.writeString(name)
        parcel.writeString(issueDateFrom)
        parcel.writeInt(issueDateTo ?: 0)
        parcel.writeString(issueDateType)
        parcel.writeByte(if (isFlexible) 1 else 0)
        parcel.writeByte(if (isRenewable) 1 else 0)
        parcel.writeByte(if (isRenewableInAppstore) 1 else 0)
        parcel.writeByte(if (isSubscription) 1 else 0)
        parcel.writeByte(if (isUnlimited) 1 else 0)
        parcel.writeInt(issuesLimit)
        parcel.writeString(prepaidIssuesExpiredAfter)
        parcel.writeString(itunesProductId)
        parcel.writeValue(isPurchased)
        parcel.writeByte(if (isDisableForPurchase) 1 else 0)
        parcel.writeInt(status)
        parcel.writeLong(bundleStartDate?.time ?: -1)
        parcel.writeString(bundlePrice)
        parcel.writeString(rawCurrency)
        parcel.writeStringList(newspaperIds)
        parcel.writeTypedList(newspapersBundleInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Bundle> {
            override fun createFromParcel(parcel: Parcel): Bundle {
                return Bundle(parcel)
            }

            override fun newArray(size: Int): Array<Bundle?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Builds a bundle from one XML element's attributes. Only the type and content-type
         * conversions are guarded. For both, a bad value falls back to Undefined instead of
         * stopping the parse.
         */
        fun create(serviceId: Long, attributes: Attributes): Bundle {
            val bundle = Bundle()
            bundle.serviceId = serviceId
            bundle.id = attributes.getValue("product-id")
            bundle.appProductId = attributes.getValue("app-product-id")
            bundle.name = attributes.getValue("product-name")
            try {
                // valueOf needs the exact constant name, for example "PrepaidIssues". Anything
                // else is logged and becomes Undefined.
                bundle.bundleType = BundleTypeEnum.valueOf(attributes.getValue("product-type"))
            } catch (e: Exception) {
                Timber.e(e)
                bundle.bundleType = BundleTypeEnum.Undefined
            }

            try {
                bundle.contentType = ContentType.fromInt(attributes.getValue("content-type").toInt())
            } catch (e: Exception) {
                bundle.contentType = ContentType.Undefined
            }

            // The from bound is stored as the number and unit joined together, which is the form
            // includesDate parses.
            bundle.issueDateFrom = attributes.getValue("issue-date-from") + attributes.getValue("issue-date-from-type")
            bundle.issueDateToWithType = attributes.getValue("issue-date-to") + attributes.getValue("issue-date-to-type")
            // Unlike the type conversions above, this toInt is not guarded, so a non-numeric
            // issue-date-to throws out of create.
            bundle.issueDateTo = attributes.getValue("issue-date-to").toInt()
            bundle.issueDateType = attributes.getValue("issue-date-to-type")
            bundle.isFlexible = Extensions.getBoolAttrValue(attributes.getValue("is-flexible"))
            bundle.isRenewable = Extensions.getBoolAttrValue(attributes.getValue("is-renewable"))
            bundle.isRenewableInAppstore = Extensions.getBoolAttrValue(attributes.getValue("is-renewable-in-appstore"))
            bundle.isSubscription = Extensions.getBoolAttrValue(attributes.getValue("is-subscription"))
            bundle.bundleStartDate = Extensions.getDateAttrValue(attributes.getValue("bundle-start-date"))
            bundle.issuesLimit = Extensions.getIntAttrValue(attributes.getValue("issues-limit"), 10, 0)
            bundle.prepaidIssuesExpiredAfter = attributes.getValue("prepaid-issues-expired-after")
            bundle.itunesProductId = attributes.getValue("itunes-product-id")

            bundle.rawCurrency = attributes.getValue("currency")
            bundle.bundlePrice = attributes.getValue("bundle-price")
            bundle.status = Extensions.getIntAttrValue(attributes.getValue("status"), 10, 0)
            bundle.isUnlimited = Extensions.getBoolAttrValue(attributes.getValue("is-unlimited"))

            return bundle
        }

        /**
         * Turns a relative offset into a date measured from now. For "-2d", the sign is -1 and
         * parsing starts at index 1, so "2" is read and two days are subtracted. For "3m", or a
         * bare "3", three months are added. A "-" anywhere in the text makes the offset negative.
         */
        fun getDate(date: String): Date {
            val c = Calendar.getInstance()

            val sign = if (date.contains("-")) -1 else 1
            val idx = if (sign > 0) 0 else 1

            var value: String
            if (date.endsWith("d")) {
                value = date.substring(idx, date.indexOf("d"))
                c.add(Calendar.DAY_OF_MONTH, sign * Integer.parseInt(value))
            } else {
                val day = date.indexOf("m")
                value = date.substring(idx, if (-1 == day) date.length else day)
                c.add(Calendar.MONTH, sign * Integer.parseInt(value))
            }

            return c.time
        }
    }
}

/**
 * True when any active bundle covers all titles or one of the given cids. When requireSubscription
 * is set, that bundle must also be a subscription.
 */
fun List<Bundle>.hasTitleInBundles(cids: List<String>, requireSubscription: Boolean): Boolean = any { bundle ->
    bundle.isActive && (!requireSubscription || bundle.isSubscription) && (bundle.hasAllCids() || bundle.includesCid(*cids.toTypedArray()))
}

/**
 * Keeps bundles that either cover everything and carry an app product id, or include at least one
 * of the given cids.
 */
fun List<Bundle>.filterByCids(cids: List<String>): List<Bundle> = filter { bundle ->
    val isBundlePackage = (bundle.appProductId != null) && bundle.hasAllCids()
    val includesTitle = bundle.includesCid(*cids.toTypedArray())
    isBundlePackage or includesTitle
}
