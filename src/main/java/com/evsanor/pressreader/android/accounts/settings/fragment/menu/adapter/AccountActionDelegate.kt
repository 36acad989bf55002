/*
 * Renders the add-account row of the accounts menu for AccountItemActionPm entries, as one of the
 * delegates that AccountsMenuAdapter registers with its delegates manager. The manager calls
 * isForViewType to claim a position, onCreateViewHolder to inflate the shared list-item layout and
 * onBindViewHolder to fill it. Clicks go to whatever Callback the adapter last pushed into
 * clickCallback.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.model.account.AccountItemActionPm
import com.evsanor.pressreader.android.accounts.model.account.AccountItemMarker
import com.evsanor.pressreader.android.base.adapter.AdapterDelegate
import com.evsanor.pressreader.android.base.adapter.DelegateViewHolder
import com.evsanor.pressreader.android.extenstions.toGone
import com.evsanor.pressreader.android.extenstions.toVisible
import com.evsanor.pressreader.android.util.inflate

import javax.inject.Inject

class AccountActionDelegate @Inject constructor() : AdapterDelegate<List<AccountItemMarker>> {

    /**
     * Assigned by AccountsMenuAdapter's clickCallback setter and read only when a click happens,
     * so a callback set after binding is still used, and a null one makes the click do nothing.
     */
    var clickCallback: AccountsMenuAdapter.Callback? = null

    override fun isForViewType(items: List<AccountItemMarker>, position: Int): Boolean =
        items[position] is AccountItemActionPm

    override fun onCreateViewHolder(parent: ViewGroup): DelegateViewHolder {
        return ViewHolder(parent.inflate(R.layout.accounts_list_item, false))
    }

    override fun onBindViewHolder(
        items: List<AccountItemMarker>,
        position: Int,
        holder: DelegateViewHolder
    ) {
        val item = items[position] as AccountItemActionPm
        (holder as ViewHolder).bind(item)
    }

    private inner class ViewHolder(view: View) : DelegateViewHolder(view) {

        private val avatar: ImageView = view.findViewById(R.id.avatar)
        private val title: TextView = view.findViewById(R.id.title)
        private val count: TextView = view.findViewById(R.id.count)
        private val plus: View = view.findViewById(R.id.plus)

        fun bind(item: AccountItemActionPm) {
            title.setText(item.actionTitle)
            // The layout is shared with account rows, so this row shows only the plus marker and
            // title and hides the avatar and count.
            plus.toVisible()
            avatar.toGone()
            count.toGone()
            itemView.setOnClickListener {
                clickCallback?.onAddAccountClicked()
            }
        }
    }
}
