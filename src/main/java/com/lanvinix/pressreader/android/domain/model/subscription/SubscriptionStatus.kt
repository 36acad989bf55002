/*
 * Derives display flags from optional trial, access and user subscription data. Each flag is
 * computed lazily, at most once per instance, on first read. A null input counts as false wherever
 * it is checked. These body properties are not constructor values, so equals, hashCode and
 * toString ignore them, and a copy recomputes them.
 */
package com.lanvinix.pressreader.android.domain.model.subscription

import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.net.model.IssueAccessStatus
import com.evsanor.pressreader.android.registration.Subscription

data class SubscriptionStatus(
    val trialSubscriptions: List<Subscription>? = null,
    val accessStatus: IssueAccessStatus? = null,

    val userSubscriptionStatus: UserSubscriptionStatus? = null,
    val isSubscription: Boolean = false
) {
    /**
     * True when the trial list has at least one entry or hasUnlimited() returns true; a null user
     * status never satisfies the second test.
     */
    val isSubscriptionAvailable: Boolean by lazy {
        return@lazy !trialSubscriptions.isNullOrEmpty() || (userSubscriptionStatus?.hasUnlimited() == true)
    }

    val isAccessGranted: Boolean by lazy {
        return@lazy accessStatus?.isAccessGranted == true
    }
    val needsPayment: Boolean by lazy {
        return@lazy accessStatus?.needPayment == true
    }
    val isSeeAllOptionsAvailable: Boolean by lazy {
        // Checked only when a subscription is available and an access status exists; a null
        // premium product id is passed through as is.
        val nonPremiumProductId = if (isSubscriptionAvailable && accessStatus != null) {
            accessStatus.hasNonPremiumProducts(userSubscriptionStatus?.premiumProductId)
        } else {
            false
        }

        // A null list or a single SKU gives false.
        val containsMultipleSkus = accessStatus?.skuList()?.size?.let { it > 1} ?: false

        val hasSubscriptions = if (accessStatus != null) {
            accessStatus.hasSubscriptions() && containsMultipleSkus
        } else {
            false
        }

        // Example: no subscription available, hasSubscriptions() true and two SKUs gives true; the
        // same case with one SKU gives false.
        return@lazy nonPremiumProductId || hasSubscriptions
    }
}
