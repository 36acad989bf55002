/*
 * Drives the accounts menu list by combining a ListAdapter, which diffs submitted lists through
 * DefaultDiffUtilCallback, with an AdapterDelegatesManager that holds three row delegates.
 * View-type lookup, holder creation and binding are all forwarded to the manager. The type and
 * bind calls pass currentList, so each delegate inspects the same list the adapter is showing. A
 * single Callback assigned here is copied into every delegate.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.evsanor.pressreader.android.accounts.model.account.AccountItemMarker
import com.evsanor.pressreader.android.accounts.model.account.AccountItemPm
import com.evsanor.pressreader.android.base.adapter.AdapterDelegatesManager
import com.evsanor.pressreader.android.base.adapter.DefaultDiffUtilCallback
import com.evsanor.pressreader.android.base.adapter.DelegateViewHolder

import javax.inject.Inject

class AccountsMenuAdapter @Inject constructor(
    private val premiumBannerDelegate: PremiumBannerDelegate,
    private val accountActionDelegate: AccountActionDelegate,
    private val accountServiceDelegate: AccountServiceDelegate,
) : ListAdapter<AccountItemMarker, DelegateViewHolder>(DefaultDiffUtilCallback()) {

    private val adapterDelegatesManager = AdapterDelegatesManager<List<AccountItemMarker>>()

    init {
        // Registration happens in init so the manager knows every delegate before the first
        // getItemViewType call.
        adapterDelegatesManager.addDelegate(premiumBannerDelegate)
            .addDelegate(accountServiceDelegate)
            .addDelegate(accountActionDelegate)
    }

    interface Callback {
        fun onAddAccountClicked()
        fun onAccountClick(item: AccountItemPm)
        fun onTrialClick()
    }

    var clickCallback: Callback? = null
        set(value) {
            // Setting null also clears every delegate's callback, which turns off all row clicks.
            field = value
            premiumBannerDelegate.clickCallback = value
            accountActionDelegate.clickCallback = value
            accountServiceDelegate.clickCallback = value
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DelegateViewHolder {
        return adapterDelegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return adapterDelegatesManager.getItemViewType(currentList, position)
    }

    override fun onBindViewHolder(holder: DelegateViewHolder, position: Int) {
        adapterDelegatesManager.onBindViewHolder(currentList, position, holder)
    }
}
