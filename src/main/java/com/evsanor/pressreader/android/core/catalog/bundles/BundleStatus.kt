/*
 * Holds one user bundle's details as immutable values, with two computed properties.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import java.util.Date

data class BundleStatus(
    val productName: String? = null,
    val isFreeTrialBundle: Boolean = false,
    val endDate: Long = 0,
    val bundleId: String,
    val productId: String? = null,
    val userBundleId: String? = null,
    val issueStarDate: Long = 0,
    val issueEndDate: Long = 0,
    val initialBalance: String? = null,
    val currentBalance: String? = null,
    val superiorBundles: List<String> = ArrayList()){

    val initialBalanceRaw: String
        get() = initialBalance ?: "0"

    /**
     * Subtracts issueStarDate from the current epoch milliseconds and compares the result with the
     * constant, so with the default issueStarDate of 0 it is true.
     */
    val isBackIssuesUnlimited: Boolean
        get() = Date().time - issueStarDate > MIN_BACK_ISSUES_DURATION

    companion object {
        const val MIN_BACK_ISSUES_DURATION = 9999 * 24 * 60 * 60
    }
}
