/*
 * Feeds a RecyclerView of payment options, choosing a view holder from each item's type and
 * handing the filling of each cell to cellBinder. Bundle, all-bundle and title subscription cells
 * hold a nested publications list whose state is kept across recycling. On bind, the item id is
 * stored on the holder, and any saved state for that id is passed to the binder. On recycle, the
 * list state is saved under the holder's id before the list is cleared. DiffUtil compares items by
 * id for identity and by equality for content.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.adapter

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.utils.LicenseLinkMovementMethod
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getColorStateListCompat
import com.evsanor.pressreader.android.extenstions.layoutInflater
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.paymentoptions.model.BundlePaymentOptionsItemView
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.PRListAdapter
import com.evsanor.pressreader.android.view.URLSpanNoUnderline

class BundlePaymentOptionsAdapter(
    val cellBinder: BundlePaymentOptionsCellBinder
) : PRListAdapter<BundlePaymentOptionsItemView<*>, BundlePaymentOptionsAdapter.ItemViewHolder>(DiffCallback) {

    companion object {
        @JvmStatic
        val DiffCallback: DiffUtil.ItemCallback<BundlePaymentOptionsItemView<*>> = object : DiffUtil.ItemCallback<BundlePaymentOptionsItemView<*>>() {
            // Two items count as the same row when equalsByIds says so, even if other fields
            // differ; areContentsTheSame then decides whether a rebind is needed.
            override fun areItemsTheSame(
                oldCellInfo: BundlePaymentOptionsItemView<*>,
                newCellInfo: BundlePaymentOptionsItemView<*>
            ): Boolean {
                return oldCellInfo.equalsByIds(newCellInfo)
            }

            override fun areContentsTheSame(
                oldCellInfo: BundlePaymentOptionsItemView<*>,
                newCellInfo: BundlePaymentOptionsItemView<*>
            ): Boolean {
                return oldCellInfo == newCellInfo
            }
        }
    }

    /**
     * Saved nested-list states keyed by item id; written in onViewRecycled and read in
     * onBindViewHolder, where a missing key yields null.
     */
    private val recyclersStates = mutableMapOf<Any, Parcelable?>()

    /**
     * The item's own type is the view type, so onCreateViewHolder must map each of these values to
     * the holder class that onBindViewHolder casts to.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val layoutInflater = parent.layoutInflater
        // Bundle, all-bundle and title subscription items share one layout and holder class, and
        // both single-issue kinds share another; an unmatched type falls through to a bare
        // ItemViewHolder around an empty View.
        return when (viewType) {
            // Bundle, all-bundle and title subscription cells
            BundlePaymentOptionsItemView.BundleItemView.Type,
            BundlePaymentOptionsItemView.TitleSubscriptionItemView.Type,
            BundlePaymentOptionsItemView.AllBundleItemView.Type -> {
                BundleViewHolder(
                    layoutInflater.inflate(R.layout.oem_payment_options_bundle_cell, parent, false)
                )
            }
            BundlePaymentOptionsItemView.FlexibleSingleIssueItemView.Type -> {
                SingleIssueViewHolder(
                    layoutInflater.inflate(R.layout.oem_payment_options_single_issue_cell, parent, false)
                )
            }
            BundlePaymentOptionsItemView.SingleIssueItemView.Type -> {
                SingleIssueViewHolder(
                    layoutInflater.inflate(R.layout.oem_payment_options_single_issue_cell, parent, false)
                )
            }
            BundlePaymentOptionsItemView.PrivacyPolicyItemView.Type -> {
                PrivacyPolicyViewHolder(
                    layoutInflater.inflate(R.layout.oem_payment_options_privacy_policy, parent, false)
                )
            }
            BundlePaymentOptionsItemView.RestorePurchasesItemView.Type -> {
                RestorePurchasesViewHolder(
                    layoutInflater.inflate(R.layout.oem_payment_options_restore_purchases, parent, false)
                )
            }
            else -> ItemViewHolder(View(parent.context))
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // Each cast relies on the mapping in onCreateViewHolder and throws ClassCastException if
        // an item's type and class disagree. Privacy policy cells need no binding because their
        // holder sets its text once in init.
        when (item) {
            is BundlePaymentOptionsItemView.BundleItemView -> {
                val bundleHolder = holder as BundleViewHolder
                // The id is stored before binding so onViewRecycled can save the list state under
                // the same key; on an item's first display, recyclersStates[item.id] is null.
                bundleHolder.idObject = item.id
                cellBinder.bind(bundleHolder, recyclersStates[item.id], item)
            }
            is BundlePaymentOptionsItemView.AllBundleItemView -> {
                val bundleHolder = holder as BundleViewHolder
                bundleHolder.idObject = item.id
                cellBinder.bind(bundleHolder, recyclersStates[item.id], item)
            }
            is BundlePaymentOptionsItemView.TitleSubscriptionItemView -> {
                val bundleHolder = holder as BundleViewHolder
                bundleHolder.idObject = item.id
                cellBinder.bind(bundleHolder, recyclersStates[item.id], item)
            }
            is BundlePaymentOptionsItemView.FlexibleSingleIssueItemView -> {
                val singleIssueHolder = holder as SingleIssueViewHolder
                cellBinder.bind(singleIssueHolder, item)
            }
            is BundlePaymentOptionsItemView.SingleIssueItemView -> {
                val singleIssueHolder = holder as SingleIssueViewHolder
                cellBinder.bind(singleIssueHolder, item)
            }
            is BundlePaymentOptionsItemView.RestorePurchasesItemView -> {
                val restoreHolder = holder as RestorePurchasesViewHolder
                cellBinder.bind(restoreHolder)
            }
            is BundlePaymentOptionsItemView.PrivacyPolicyItemView -> {}
        }
    }

    /**
     * Only bundle holders carry nested state. The state is read before clear(), since saving
     * afterwards would record the emptied list. A holder never bound to a bundle item keeps a null
     * idObject, so nothing is saved.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BundleViewHolder) {
            holder.idObject?.let {
                recyclersStates[it] = holder.list.getRecyclerState()
            }
            holder.list.clear()
        }
    }

    /**
     * Open base for every holder, also used directly for unknown view types.
     */
    open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BundleViewHolder(view: View) : ItemViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val list: BundlePaymentOptionsPublicationsView = view.findViewById(R.id.list)
        val buttons: LinearLayout = view.findViewById(R.id.purchase_buttons)
        /**
         * Typed as Any? to match the recyclersStates key; null until the first bind.
         */
        var idObject: Any? = null

        /**
         * Rebuilds the button row from scratch, so repeated calls don't add to old buttons. For
         * example, childSize 3 gives one selected-style button followed by two plain ones, and 0
         * leaves the row empty.
         */
        fun buildBundlesView(childSize: Int) {
            buttons.removeAllViews()
            for (i in 0 until childSize) {
                val button = buttons.layoutInflater.inflate(
                    if (i == 0) R.layout.payment_options_button_selected
                    else R.layout.payment_options_button,
                    buttons,
                    false
                )
                buttons.addView(button)
            }
        }
    }

    class SingleIssueViewHolder(view: View) : ItemViewHolder(view) {
        val title: TextView = view.findViewById(R.id.buy_title)
        val image: PRImageView = view.findViewById(R.id.image)
        val date: TextView = view.findViewById(R.id.date)
        val purchaseButton: MaterialButton = view.findViewById(R.id.purchase_button)

        init {
            // The image is told not to fill vertically.
            image.setNeedFillVertically(false)
            // On non-tablets, the purchase button gets width 0 and is aligned to the parent's
            // right edge; tablets keep the layout's own sizing.
            if (!GlobalConfiguration.isTablet()) {
                (purchaseButton.layoutParams as RelativeLayout.LayoutParams).apply {
                    width = 0
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                }
            }
        }
    }

    class PrivacyPolicyViewHolder(view: View) : ItemViewHolder(view) {
        val text: TextView = view.findViewById(R.id.text)

        init {
            text.apply {
                val context = view.context
                // The footer string is read through the ServiceLocator context, parsed as HTML and
                // cast to Spannable. URLSpanNoUnderline.format then processes its links, which are
                // made clickable by LicenseLinkMovementMethod and coloured with the main green.
                // This is set once per holder, not per bind.
                setText(URLSpanNoUnderline.format(Html.fromHtml(ServiceLocator.getInstance().context.getString(R.string.bundle_footer_text)) as Spannable))
                movementMethod = LicenseLinkMovementMethod.getInstance(context)
                setLinkTextColor(context.getColorStateListCompat(R.color.pressreader_main_green))
            }
        }
    }

    /**
     * Only exposes the text view; cellBinder.bind(restoreHolder) fills it.
     */
    class RestorePurchasesViewHolder(view: View) : ItemViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_restore_purchases)
    }
}
