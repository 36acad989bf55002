/*
 * Fills payment-option cells with bundle, subscription and single-issue offers, turning each offer
 * into a priced purchase button. The bind overloads set titles and publication lists, then pass
 * each offer to a button binder. That binder formats the price, optionally adds a period suffix
 * and a savings note, and wires the click to one of the Listener callbacks. Savings come from
 * comparing each offer's (months, price) pair with the item's lowest-price pair. Setting listener
 * also makes it the loader for cover images, so single-issue covers go through whatever listener
 * is current.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.adapter

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.annotation.StringRes

import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.Period
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo
import com.evsanor.pressreader.android.core.utils.PriceUtils
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.paymentoptions.adapter.BundlePaymentOptionsAdapter.BundleViewHolder
import com.evsanor.pressreader.android.oem.paymentoptions.adapter.BundlePaymentOptionsAdapter.RestorePurchasesViewHolder
import com.evsanor.pressreader.android.oem.paymentoptions.adapter.BundlePaymentOptionsAdapter.SingleIssueViewHolder
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView.AllBundleItemView
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView.BundleItemView
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView.FlexibleSingleIssueItemView
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView.SingleIssueItemView
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView.TitleSubscriptionItemView
import com.evsanor.pressreader.android.onboarding.PublicationImageBinder
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * baseUrl is mutable and read at each bind, so changing it affects only cells bound afterwards.
 */
class BundlePaymentOptionsCellBinder(var baseUrl: String) {
    /**
     * Which onPurchaseClicked overload fires depends on the binder. Plain bundle buttons pass the
     * Bundle, subscription and flexible single-issue buttons pass the NewspaperBundleInfo with its
     * Bundle, and latest or this-issue buttons pass the IapProduct.
     */
    interface Listener: PublicationImageBinder.ImageLoader {
        fun onPublicationClicked(newspaperBundleInfo: NewspaperBundleInfo, bundle: Bundle)
        fun onPurchaseClicked(newspaperBundleInfo: NewspaperBundleInfo, bundle: Bundle)
        fun onPurchaseClicked(bundle: Bundle)
        fun onPurchaseClicked(iapProduct: IapProduct)
        fun onRestorePurchasesClicked()
    }

    var listener: Listener? = null
        set(value) {
            field = value
            // Kept in step so the image binder loads covers through the same object that receives
            // clicks.
            imageBinder.imageLoader = value
        }

    /**
     * Pattern and default locale are fixed when the binder is created, so a later locale change is
     * not picked up.
     */
    private val singleIssueDateFormatter = SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault())
    private val imageBinder = PublicationImageBinder()

    /**
     * Binds a named bundle cell; the pricing work is shared with the all-bundle overload through
     * bindBundles.
     */
    fun bind(cell: BundleViewHolder, cellState: Parcelable?, itemView: BundleItemView) {
        val ctx = cell.itemView.context
        cell.title.text = itemView.name
        cell.list.bind(itemView.newspapers.toHubItemViewPublications(), baseUrl, cellState)

        val bundles = itemView.items
        // This assumes the lazily computed values hold (months, price) pairs, with the same
        // order and length as the bundles sorted in bindBundles.
        val monthsToPrices = itemView.monthsToPrices.value
        // The lowest pair is the baseline that every offer's saving is measured against.
        val lowestPrice = itemView.lowestPrice.value

        bindBundles(bundles, monthsToPrices, lowestPrice, cell, ctx)
    }

    fun bind(cell: BundleViewHolder, cellState: Parcelable?, itemView: AllBundleItemView) {
        val ctx = cell.itemView.context
        // The all-you-can-read cell uses a fixed title from resources instead of the item's name.
        cell.title.text = ctx.resources.getString(R.string.bundle_all_you_can_read_title)
        cell.list.bind(itemView.newspapers.toHubItemViewPublications(), baseUrl, cellState)

        val bundles = itemView.items
        val monthsToPrices = itemView.monthsToPrices.value
        val lowestPrice = itemView.lowestPrice.value

        bindBundles(bundles, monthsToPrices, lowestPrice, cell, ctx)
    }

    private fun bindBundles(bundles: List<Bundle>, monthsToPrices: List<Pair<Int, Float>>, lowestPrice: Pair<Int, Float>, cell: BundleViewHolder, ctx: Context) {
        // Creates the buttons first, because the loop below runs over the created button count and
        // indexes both bundlesReversed and monthsToPrices by it, so each list needs at least that
        // many entries.
        cell.buildBundlesView(bundles.size)
        // sortedByDescending returns a new list with larger Period ordinals first; the item's own
        // list keeps its order.
        val bundlesReversed = bundles.sortedByDescending { it.purchasePeriod.ordinal }

        for (i in 0 until cell.buttons.childCount) {
            val currBundle = bundlesReversed[i]
            val currMonthToPrice = monthsToPrices[i]
            // A store product's currency wins over the bundle's own, matching the price source
            // used for the button text.
            val currCurrency = currBundle.iapProduct?.currency ?: currBundle.currency
            val savePriceString = getSavePriceString(ctx, currMonthToPrice, lowestPrice, currCurrency)
            val button = cell.buttons.getChildAt(i) as MaterialButton
            bindBundleButton(button, currBundle, savePriceString)
        }
    }

    fun bind(cell: BundleViewHolder, cellState: Parcelable?, itemView: TitleSubscriptionItemView) {
        val ctx = cell.itemView.context

        // first() throws if the item has no newspapers; the first one supplies the schedule period
        // for the subtitle.
        val publicationDate = itemView.newspapers.first().newspaper
        cell.title.text = String.format(ctx.resources.getString(R.string.bundle_title_subscription_title), itemView.name)

        // Without a schedule period the subtitle is set to empty rather than left alone, so no
        // text from an earlier bind of the cell stays visible.
        publicationDate.schedulePeriod?.let {
            cell.subtitle.text = String.format(ctx.resources.getString(R.string.bundle_title_subscription_subtitle), it.toString(ctx))
        } ?: run { cell.subtitle.text = "" }

        cell.list.bind(itemView.newspapers.toHubItemViewPublications(), baseUrl, cellState)

        val bundles = itemView.items
        cell.buildBundlesView(bundles.size)
        for (i in 0 until cell.buttons.childCount) {
            // Unlike bindBundles, items are used in their given order, each a (Bundle,
            // NewspaperBundleInfo) pair matched to monthsToPrices by index.
            val currBundle = bundles[i]
            val currMonthToPrice = itemView.monthsToPrices.value[i]
            val lowestPrice = itemView.lowestPrice.value

            val currCurrency = currBundle.first.iapProduct?.currency ?: currBundle.first.currency
            val savePriceString = getSavePriceString(ctx, currMonthToPrice, lowestPrice, currCurrency)
            val button = cell.buttons.getChildAt(i) as MaterialButton

            // Passing i as position lets the click record which offer slot was chosen.
            bindNewspaperBundleButton(button, currBundle.first, currBundle.second, true, savePriceString, i)
        }
    }

    fun bind(cell: SingleIssueViewHolder, itemView: SingleIssueItemView) {
        @StringRes val titleRes = when {
            itemView.isLatest -> R.string.order_buy_latest_issue
            else -> R.string.order_buy_this_issue
        }
        cell.title.text = cell.itemView.context.getString(titleRes)
        // With no issue response only the title is updated; date, button and cover keep whatever
        // they showed before.
        itemView.getIssuesResponse?.let { issue ->
            cell.date.text = singleIssueDateFormatter.format(issue.issueDate)
            bindNewspaperBundleButton(cell.purchaseButton, itemView.firstItem())
            cell.date.text = singleIssueDateFormatter.format(issue.issueDate)

            val info = NewspaperInfo.fromCidAndDate(issue.issueCid, issue.issueDate)
            // The cover is requested once the image view is laid out, and the returned bitmap is
            // set directly on it.
            imageBinder.loadImageAfterLayout(cell.image, info) {
                cell.image.setImageBitmap(it)
            }
        }
    }

    fun bind(cell: SingleIssueViewHolder, itemView: FlexibleSingleIssueItemView) {
        // firstItem supplies both the cid and date for the cover and the NewspaperBundleInfo for
        // the button.
        val item = itemView.firstItem()
        @StringRes val titleRes = when {itemView.isLatest -> R.string.order_buy_latest_issue
            else -> R.string.order_buy_this_issue }

        cell.title.text = cell.itemView.context.getString(titleRes)
        cell.date.text = singleIssueDateFormatter.format(item.issueDate)
        // Not a subscription, so the button shows the bare price with no period suffix or saving,
        // and position is fixed at 0.
        bindNewspaperBundleButton(cell.purchaseButton, itemView.bundle, item, false, "", 0)
        cell.date.text = singleIssueDateFormatter.format(item.issueDate)
        val info = NewspaperInfo.fromCidAndDate(item.cid, item.issueDate)
        imageBinder.loadImageAfterLayout(cell.image, info) {
            cell.image.setImageBitmap(it)
        }
    }

    fun bind(cell: RestorePurchasesViewHolder) {
        cell.text.setOnClickListener {
            listener?.onRestorePurchasesClicked()
        }
    }

    private fun bindBundleButton(button: MaterialButton, bundle: Bundle, saveString: String) {
        button.visibility = View.VISIBLE
        val ctx = button.context
        button.text = getPriceString(ctx, bundle, saveString)
        button.setOnClickListener { listener?.onPurchaseClicked(bundle) }
    }

    private fun bindNewspaperBundleButton(button: MaterialButton, iapProduct: IapProduct) {
        button.visibility = View.VISIBLE
        // Shows the store price formatted for its currency; the click passes the product itself.
        button.text = PriceUtils.formatLocal(iapProduct.priceRaw, iapProduct.currency)
        button.setOnClickListener { listener?.onPurchaseClicked(iapProduct) }
    }

    private fun bindNewspaperBundleButton(button: MaterialButton, bundle: Bundle, newspaperBundleInfo: NewspaperBundleInfo, isSubscription: Boolean, saveString: String, position: Int) {
        button.visibility = View.VISIBLE

        // Subscriptions get the period-specific wording and saving text; other offers show only
        // the price.
        val priceText = if (isSubscription) {
            val ctx = button.context
            val price = bundle.iapProduct?.let {
                PriceUtils.formatLocal(it.priceRaw, it.currency)
            } ?: newspaperBundleInfo.getFormattedPrice(bundle.currency)
            getPriceString(ctx, bundle, price, saveString)
        } else {
            bundle.iapProduct?.let {
                PriceUtils.formatLocal(it.priceRaw, it.currency) ?: newspaperBundleInfo.getFormattedPrice(bundle.currency)
            } ?: newspaperBundleInfo.getFormattedPrice(bundle.currency)
        }
        button.text = priceText
        button.setOnClickListener {
            // The offer slot and shown text are written onto the product before the listener is
            // called, so they are already set when it runs; with no product nothing is recorded.
            bundle.iapProduct?.offerPosition = position
            bundle.iapProduct?.offerText = priceText
            listener?.onPurchaseClicked(newspaperBundleInfo, bundle)
        }
    }

    /**
     * Picks the store price when a product exists, else the bundle's preformatted price, then adds
     * the period wording and saving.
     */
    private fun getPriceString(ctx: Context, bundle: Bundle, saveString: String): String {
        val price = bundle.iapProduct?.let {
            PriceUtils.formatLocal(it.priceRaw, it.currency)
        } ?: bundle.formattedPrice

        return getPriceString(ctx, bundle, price, saveString)
    }

    private fun getPriceString(ctx: Context, bundle: Bundle, priceString: String, saveString: String): String {
        // Periods with no case keep this plain placeholder, so the result is just the price plus
        // any saving.
        var formatString = "%s"
        when (bundle.purchasePeriod) {
            Period.BiYearly -> formatString = ctx.resources.getString(R.string.bundle_price_per_bi_year)
            Period.Yearly -> formatString = ctx.resources.getString(R.string.bundle_price_per_year)
            Period.HalfYearly -> formatString = ctx.resources.getString(R.string.bundle_price_per_half_year)
            Period.Quarterly -> formatString = ctx.resources.getString(R.string.bundle_price_per_quarter)
            Period.Monthly -> formatString = ctx.resources.getString(R.string.bundle_price_per_month)
            Period.BiWeekly -> formatString = ctx.resources.getString(R.string.bundle_price_per_bi_week)
            Period.Weekly -> formatString = ctx.resources.getString(R.string.bundle_price_per_week)
            Period.Months -> {
                formatString = ctx.resources.getString(R.string.bundle_price_per_amount_months)
                // Formats in two passes. This pass puts a literal %s back in the first slot and
                // bundle.issueDateTo in the second, leaving only the price slot for the format
                // below.
                formatString = String.format(formatString, "%s", bundle.issueDateTo)
            }
            else -> {}
        }

        // Locale.US keeps format-time conversions independent of the device locale; the price text
        // arrives already formatted.
        var result = String.format(Locale.US, formatString, priceString)
        // A non-empty saving is appended after a space; an empty one leaves the price text alone.
        if (saveString.isNotEmpty()) result += " $saveString"

        return result
    }

    private fun getSavePriceString(ctx: Context, price: Pair<Int, Float>, lowestPrice: Pair<Int, Float>, currency: String): String {
        val savePrice = getSavePrice(price, lowestPrice)
        return when {
            // Only a positive saving is shown, formatted in the offer's currency; the -1 result
            // and zero both give an empty string.
            savePrice > 0 -> String.format(
                Locale.US,
                ctx.resources.getString(R.string.bundle_price_save),
                PriceUtils.formatLocal(savePrice, currency))
            else -> ""
        }
    }

    // Returns -1 when the offer gives no saving over the lowest price
    private fun getSavePrice(price: Pair<Int, Float>, lowestPrice: Pair<Int, Float>): Float {
        // Both pairs are (months, price). The saving is the cost of the offer's months at the
        // lowest pair's price minus the offer's price, e.g. offer (12, 100) against lowest (1, 10)
        // gives 12*10-100 = 20.
        val savePriceVal = price.first * lowestPrice.second - price.second
        val oneMonthPrice = (price.first - lowestPrice.first) * lowestPrice.second
        // The saving is returned only when the offer costs less than the months beyond the lowest
        // offer's length at that price. For (12, 100) that limit is (12-1)*10 = 110, which is
        // above 100, so 20 stands. For (12, 115) it is 110-115 < 0, so -1 comes back even though
        // 12*10-115 = 5.
        return when (oneMonthPrice - price.second > 0) {
            true -> savePriceVal
            false -> -1f
        }
    }
}
