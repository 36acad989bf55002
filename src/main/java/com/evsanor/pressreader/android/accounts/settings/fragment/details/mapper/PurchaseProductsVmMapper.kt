/*
 * Turns a user's purchased bundle products into display models, building balance, date, period and
 * back-issue archive text from string resources. The mapper keeps the subscription status as
 * state: mapWithSubscriptionStatus stores it and then hands the list to mapList, while map looks
 * each product up in it by userProductId. Before the status is set, that lookup is null for every
 * product.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details.mapper

import android.content.Context
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.settings.fragment.details.model.PurchaseProductsVmModel
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.core.purchase.UserBundleProduct
import com.evsanor.pressreader.android.utils.mapper.BaseMapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class PurchaseProductsVmMapper @Inject constructor(private val context: Context) :
    BaseMapper<UserBundleProduct, PurchaseProductsVmModel>() {

    /**
     * One shared formatter, in the device's default locale, formats every date shown: renewal, end
     * and archive start.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy, hh:mm", Locale.getDefault())
    /**
     * Stays null until mapWithSubscriptionStatus sets it, then keeps the last status given.
     */
    private var userSubscriptionStatus: UserSubscriptionStatus? = null

    override fun map(from: UserBundleProduct): PurchaseProductsVmModel {
        val userBundleProduct = userSubscriptionStatus?.getBundleById(from.userProductId)
        // The balance is left out only when the raw initial balance is exactly "0". When no bundle
        // is found, null != "0" holds, so a balance string is still built with null arguments.
        val balance = if (userBundleProduct?.initialBalanceRaw != "0") {
            context.getString(R.string.balance_description, userBundleProduct?.currentBalance, userBundleProduct?.initialBalance)
        } else {
            null
        }
        // Only Days and Months get a label; any other dimension leaves period null.
        val period = when (from.bundleProduct.period.dimension) {
            BundleProduct.Period.PeriodDimension.Days -> context.getString(R.string.period_daily)
            BundleProduct.Period.PeriodDimension.Months -> context.getString(R.string.period_monthly)
            else -> null
        }
        // Unlimited text is shown both when the bundle allows unlimited back issues and when no
        // start date is known. Otherwise the start date's millisecond value is wrapped in Date
        // before formatting.
        val backIssue =
            if (userBundleProduct?.isBackIssuesUnlimited == true)
                context.getString(R.string.back_issue_archive_unlimited)
            else
            userBundleProduct?.issueStarDate?.let { dateFormat.format(Date(it)) }?:context.getString(R.string.back_issue_archive_unlimited)

        val endDate = userBundleProduct?.endDate?.let { dateFormat.format(it) }
        return PurchaseProductsVmModel(
            from.userProductId,
            from.bundleProduct.name,
            balance,
            from.renewDate?.let { dateFormat.format(it) },
            endDate,
            period?.replaceFirstChar { it.titlecase(Locale.getDefault()) },
            backIssue
        )
    }

    fun mapWithSubscriptionStatus(
        bundles: List<UserBundleProduct>,
        userSubscriptionStatus: UserSubscriptionStatus
    ): List<PurchaseProductsVmModel> {
        // This is set before mapping so that each lookup in map sees this status.
        this.userSubscriptionStatus = userSubscriptionStatus

        return mapList(bundles)
    }

}
