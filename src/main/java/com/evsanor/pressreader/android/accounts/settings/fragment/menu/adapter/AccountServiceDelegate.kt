/*
 * Renders one account row per AccountItemPm in the accounts menu, registered with
 * AccountsMenuAdapter alongside the action and banner delegates. onBindViewHolder casts the item
 * and the holder, then the holder's bind fills avatar, title and count from the item and sets the
 * selected and enabled states and a click listener. Clicks report the bound item to the Callback
 * the adapter placed in clickCallback.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.model.account.AccountItemMarker
import com.evsanor.pressreader.android.accounts.model.account.AccountItemPm
import com.evsanor.pressreader.android.base.adapter.AdapterDelegate
import com.evsanor.pressreader.android.base.adapter.DelegateViewHolder
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.util.inflate

import javax.inject.Inject

class AccountServiceDelegate @Inject constructor() : AdapterDelegate<List<AccountItemMarker>> {

    /**
     * Assigned by the adapter's clickCallback setter and looked up at click time; when it is null,
     * clicks are ignored.
     */
    var clickCallback: AccountsMenuAdapter.Callback? = null

    override fun isForViewType(items: List<AccountItemMarker>, position: Int): Boolean =
        items[position] is AccountItemPm

    override fun onCreateViewHolder(parent: ViewGroup): DelegateViewHolder {
        return ViewHolder(parent.inflate(R.layout.accounts_list_item, false))
    }

    override fun onBindViewHolder(
        items: List<AccountItemMarker>,
        position: Int,
        holder: DelegateViewHolder
    ) {
        // The cast holds only for positions that this delegate's isForViewType accepted as an
        // AccountItemPm.
        val item = items[position] as AccountItemPm
        (holder as ViewHolder).bind(item)
    }

    private inner class ViewHolder(view: View) : DelegateViewHolder(view) {

        private val avatar: ImageView = view.findViewById(R.id.avatar)
        private val title: TextView = view.findViewById(R.id.title)
        private val count: TextView = view.findViewById(R.id.count)
        private val plus: View = view.findViewById(R.id.plus)

        /**
         * Holders are recycled, so the service branch restores plus, avatar and count
         * visibility that a holder first bound without a service left hidden.
         */
        fun bind(item: AccountItemPm) {
            // Without an avatar the placeholder is set directly, which also replaces an image that
            // a recycled holder loaded for an earlier item.
            if (item.isAvatarAvailable) {
                Glide.with(avatar).load(item.avatarUrl)
                    .placeholder(R.drawable.user_photo)
                    .into(avatar)
            } else {
                avatar.setImageResource(R.drawable.user_photo)
            }
            title.text = item.title ?: itemView.context.getString(R.string.pressreader_account)
            item.service?.let { service ->
                itemView.contentDescription = service.contentDescription
                plus.toGone()
                avatar.toVisible()
                count.toVisible()
                // For example, a service item with a null secondary shows the unregistered string
                // in the count field.
                count.text = item.secondary ?: itemView.context.getString(R.string.unregistered)
            } ?: let {
                plus.toVisible()
                avatar.toGone()
                count.toGone()
            }
            // Selected and enabled are set on every bind so that a recycled holder does not keep
            // another item's state.
            itemView.isSelected = item.selected
            itemView.isEnabled = item.enabled
            itemView.setOnClickListener {
                clickCallback?.onAccountClick(item)
            }
        }
    }
}
