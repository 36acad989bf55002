/*
 * Holds a user's subscription state in mutable fields and derives answers from it: whether the
 * subscription is active, whether a trial exists or has run out, how many days remain, and which
 * bundles are owned. Time checks read the clock on every call, comparing BundleStatus end dates in
 * milliseconds with now, so results change without any field being set. Free-trial bundles in
 * accountBundles take precedence over expirationDate and the initial-trial flag.
 */
package com.evsanor.pressreader.android.core

import com.evsanor.pressreader.android.core.catalog.bundles.BundleStatus
import com.evsanor.pressreader.android.di.ServiceLocator
import java.util.Date
import java.util.concurrent.TimeUnit

class UserSubscriptionStatus {
    var isFree = false

    var remainigCredits = 0
        private set

    var subscriptionStatus = 0
    var subscriptionType: String? = null
    /**
     * Setting the plan id also refreshes hash: the decimal hashCode string keeps its last four
     * characters, e.g. hashCode 123456789 gives "6789", a short code such as 42 stays "42", and
     * null gives "0000".
     */
    var subscriptionPlanId: String? = null
        get() = field
        set(subscriptionId) {
            field = subscriptionId
            if (subscriptionId != null) {
                hash = subscriptionId.hashCode().toString()
                val len = hash!!.length
                // Keep the last four characters of the hash code
                hash = hash!!.substring(maxOf(len - 4, 0))
            } else {
                hash = "0000"
            }
        }
    var subscriptionPlan: String? = null
    var isInitialFreeTrial = false
    var isTrial = false
    var expirationDate: Date? = null
    private var currentCountryString: String? = null
    var behaviourProfileId: String? = null
    var subscriptionFamily: String? = null
    var revenueSource: String? = null

    var premiumProductId: String? = null

    var isUnlimited = false

    /**
     * Reads prefer subscriptionCountry from user settings; the setter only stores a fallback, so a
     * read right after a write can return a different value.
     */
    var currentCountry: String?
        get() {
            val settings = ServiceLocator.getInstance().userSettings
            return settings.subscriptionCountry ?: currentCountryString
        }
        set(currentCountry) {
            currentCountryString = currentCountry
        }

    var balanceInIssues = false

    var isHideExpirationDate = false

    var accountBundles: List<BundleStatus> = ArrayList()

    var hash: String? = null
        private set

    /**
     * It returns number of days to expiration date
     * @return - number of days.
     */
    fun daysBeforeExpiration(): Long {
        var daysBeforeExpiration: Long
        // When free-trial bundles exist, the first one in accountBundles order decides, not the
        // latest-ending one; otherwise expirationDate is used, and a null date gives 0.
        if (hasFreeTrialBundles()) {
            val freeTrialBundle = getFreeTrialBundles().first()
            daysBeforeExpiration = differenceInDays(Date(freeTrialBundle.endDate))
        } else {
            daysBeforeExpiration = differenceInDays(expirationDate)
        }

        return daysBeforeExpiration
    }

    fun setRemainingCredits(mRemainingCredits: Int) {
        remainigCredits = mRemainingCredits
    }

    fun hasTrial(): Boolean {
        return hasFreeTrialBundles() || isInitialFreeTrial
    }

    fun hasActiveTrial(): Boolean {
        return isActiveSubscription && hasTrial() && !isTrialExpired
    }

    fun hasUnlimited(): Boolean {
        return isUnlimited && isActiveSubscription
    }

    /**
     * Active only when subscriptionStatus equals 1; any other status also makes hasActiveTrial,
     * hasUnlimited and the free-trial bundle check false.
     */
    val isActiveSubscription: Boolean
        get() = subscriptionStatus == 1

    val isTrialExpired: Boolean
        get() {
            val expirationDate = expirationDate
            val bundles = getFreeTrialBundles()

            // With any free-trial bundle present, only the bundles decide; without them, an
            // initial free trial counts as expired once its date has passed or no credits remain,
            // and every other case is not expired.
            return when {
                bundles.any() -> !hasActiveFreeTrialBundle
                isInitialFreeTrial &&
                        (expirationDate != null && expirationDate.time <= System.currentTimeMillis()
                                || remainigCredits == 0) -> true
                else -> false
            }
        }

    private val hasActiveFreeTrialBundle: Boolean
        get() {
            if (!isActiveSubscription) {
                return false
            }

            val time = System.currentTimeMillis()
            for (status in getFreeTrialBundles()) {
                if (status.endDate > time) {
                    return true
                }
            }
            return false
        }

    fun hasFreeTrialBundles(): Boolean {
        return getFreeTrialBundles().any()
    }

    fun getFreeTrialBundles(): List<BundleStatus> = accountBundles.filter { it.isFreeTrialBundle }

    fun isSuperiorBundlesIncluded(bundleId: String): Boolean {
        val superiors = getSuperiorBundles()
        return superiors.contains(bundleId)
    }

    fun isSuperiorBundlesIncludedBySku(productId: String): Boolean {
        val bundle = accountBundles.firstOrNull { it.productId == productId }

        return if (bundle != null) {
            isSuperiorBundlesIncluded(bundle.bundleId)
        } else {
            false
        }
    }

    /**
     * Collects superiorBundles only from bundles whose endDate is still in the future; the list
     * can hold duplicates, which contains ignores.
     */
    private fun getSuperiorBundles(): List<String> {
        val bundles = mutableListOf<String>()
        val timestamp = Date().time
        accountBundles.filter { status -> status.endDate > timestamp }.forEach { status -> bundles.addAll(status.superiorBundles) }

        return bundles
    }

    /**
     * The function gets bundle productId(sku) and checks if bundle is purchased.
     * */
    fun isBundlePurchased(productId: String?): Boolean {
        val timestamp = Date().time
        return accountBundles.filter { status -> status.endDate > timestamp }
                .map { it.productId }
                .contains(productId)
    }

    fun isPremiumPurchased() = isBundlePurchased(premiumProductId)

    private fun differenceInDays(futureDate: Date?): Long {
        futureDate ?: return 0
        // toDays truncates, so 36 hours ahead gives 1 and 30 hours past gives -1; the check below
        // turns a positive gap under a day, such as 5 hours, into 1 instead of 0.
        val difference = futureDate.time - Date().time
        val days = TimeUnit.MILLISECONDS.toDays(difference)
        return if (days == 0L && difference > 0)
            1L
        else
            days
    }


    /**
     * Compares against userBundleId as a string, so id 42 matches only "42".
     */
    fun getBundleById(id: Int): BundleStatus? =
            accountBundles.firstOrNull { it.userBundleId == id.toString() }
}
