/*
 * Renders the trial banner row for AccountTrialBannerPm entries in the accounts menu. Binding
 * ignores the item's contents: it only colours the banner's text container for the current theme
 * and routes clicks to the adapter's Callback through onTrialClick.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter

import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.model.account.AccountItemMarker
import com.evsanor.pressreader.android.accounts.model.account.AccountTrialBannerPm
import com.evsanor.pressreader.android.base.adapter.AdapterDelegate
import com.evsanor.pressreader.android.base.adapter.DelegateViewHolder
import com.evsanor.pressreader.android.util.inflate
import com.evsanor.pressreader.android.util.isDarkMode

import javax.inject.Inject

class PremiumBannerDelegate @Inject constructor(
) : AdapterDelegate<List<AccountItemMarker>> {

    /**
     * Filled in by AccountsMenuAdapter's setter and read only when the banner is tapped.
     */
    var clickCallback: AccountsMenuAdapter.Callback? = null

    override fun isForViewType(items: List<AccountItemMarker>, position: Int): Boolean =
        items[position] is AccountTrialBannerPm

    override fun onCreateViewHolder(parent: ViewGroup): DelegateViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_account_banner, false))
    }

    /**
     * items and position are unused because the banner's look depends only on the theme.
     */
    override fun onBindViewHolder(
        items: List<AccountItemMarker>,
        position: Int,
        holder: DelegateViewHolder
    ) {
        (holder as ViewHolder).bind()
    }

    private inner class ViewHolder(view: View) : DelegateViewHolder(view) {

        fun bind() {
            val context = itemView.context
            // Dark mode picks colorOverlays and any other mode picks colorSecondaryVariant; the
            // mode is read from the holder's context at each bind rather than cached.
            val bgColorId =
                if (context.isDarkMode) R.color.colorOverlays else R.color.colorSecondaryVariant
            val bgColor = ContextCompat.getColor(context, bgColorId)
            itemView.findViewById<View>(R.id.llTextContainer).setBackgroundColor(bgColor)
            itemView.setOnClickListener {
                clickCallback?.onTrialClick()
            }
        }
    }
}
