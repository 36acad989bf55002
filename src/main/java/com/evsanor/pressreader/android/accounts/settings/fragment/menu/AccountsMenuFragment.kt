/*
 * Shows the user's accounts in a list and routes menu actions from it. onAttach injects the
 * adapter and the view model factory, so both are ready before initViews wires the list and starts
 * observing. Adapter clicks either go straight to the grandparent fragment's AccountsMenuCallback
 * or become view model actions. The view model's state fills the list, and its effects open
 * authorization, open the payment flow or push a new selected service up to the grandparent.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import com.evsanor.pressreader.android.accounts.databinding.FragmentAccountsMenuBinding
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.model.account.AccountItemPm
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.adapter.AccountsMenuAdapter
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AccountsMenuFragment : BaseBindingFragment<FragmentAccountsMenuBinding>(), AccountsMenuAdapter.Callback {
    companion object {
        fun newInstance(): AccountsMenuFragment {
            return AccountsMenuFragment()
        }
    }

    @Inject
    lateinit var accountsMenuAdapter: AccountsMenuAdapter
    /**
     * Only reload copies this flag into the view model, so setIsSinglePanel takes effect on the
     * next reload, including the one made in initViews.
     */
    private var singlePanel = false

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    private val viewModel: AccountsMenuViewModel by viewModels { viewModelProvider }

    override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentAccountsMenuBinding>
        get() = FragmentAccountsMenuBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit fields; reading them before onAttach would throw
        // UninitializedPropertyAccessException.
        AccountsComponent.getComponent().injectAccountsMenuFragment(this)
    }

    override fun FragmentAccountsMenuBinding.initViews() {
        setUpAdapter()
        observeViewModel()
    }

    private fun observeViewModel() {
        // Collect state and effects only while the view is resumed
        val stateOwner = viewLifecycleOwner
        stateOwner.lifecycleScope.launch {
            stateOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.viewState.collectLatest {
                    processViewState(it)
                }
            }
        }
        // Effects get their own coroutine because the state collector above never returns, so
        // collecting both in one coroutine would never reach the effects.
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            effectOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.effect.collectLatest {
                    processViewEffect(it)
                }
            }
        }
        // Runs on every view creation, so recreating the view reloads the accounts and resets the
        // selection.
        reload(true)
    }

    private fun processViewEffect(effect: AccountsMenuContract.Effect) {
        when (effect) {
            is AccountsMenuContract.Effect.OnSelectedServiceUpdate -> {
                // Only the grandparent fragment is asked; if it doesn't implement
                // AccountsMenuCallback, the effect is dropped.
                val callback = parentFragment?.parentFragment as? AccountsMenuCallback
                // Skips notifying when the grandparent already holds this service, which avoids
                // re-selecting the same account.
                if (callback?.getService() != effect.service) {
                    callback?.onSelected(effect.service)
                }
            }

            is AccountsMenuContract.Effect.OnAuthRequired -> {
                // The registration flag from the effect tells authorization whether to go straight
                // to email login.
                val args = bundleOf("is_skipping_to_email_login" to effect.iaUserRegistered, "toLocalStore" to true)
                ServiceLocator.getInstance().navigationController.openAuthorization(dialogRouter, args, -1)
            }

            AccountsMenuContract.Effect.OpenPaymentFlow -> {
                val args = bundleOf("is_long" to true)
                ServiceLocator.getInstance().navigationController
                    .startPaymentFlow(dialogRouter, args)
            }
        }
    }

    /**
     * Only ServicesLoaded changes the UI; every other state is ignored here.
     */
    private fun processViewState(state: AccountsMenuContract.State) {
        when (state) {
            is AccountsMenuContract.State.ServicesLoaded -> {
                accountsMenuAdapter.submitList(state.services)
            }

            else -> {}
        }
    }

    private fun setUpAdapter() {
        accountsMenuAdapter.clickCallback = this

        binding.rvAccounts.run {
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
            adapter = accountsMenuAdapter
        }
    }

    override fun onTrialClick() {
        viewModel.setAction(AccountsMenuContract.Action.OnTrialClicked)
    }

    override fun onAccountClick(item: AccountItemPm) {
        // Account clicks bypass the view model and go straight to the grandparent callback.
        val callback = (parentFragment?.parentFragment as? AccountsMenuCallback)
        callback?.onSelected(item.service)
    }

    override fun onAddAccountClicked() {
        viewModel.setAction(AccountsMenuContract.Action.OnSignInRequire)
    }

    fun setIsSinglePanel(isSinglePanel: Boolean) {
        this.singlePanel = isSinglePanel
    }

    fun reload(resetSelection: Boolean) {
        viewModel.singlePanel = singlePanel
        viewModel.setAction(AccountsMenuContract.Action.LoadAccounts(resetSelection))
    }

    override fun onDestroyView() {
        // The adapter lives as long as the fragment but the RecyclerView dies with the view, so
        // detaching it lets the old view be collected.
        binding.rvAccounts.adapter = null
        super.onDestroyView()
    }


    /**
     * Implemented by the fragment two levels up; getService is compared before onSelected so the
     * same service is not selected twice.
     */
    interface AccountsMenuCallback {
        fun onSelected(current: Service?)
        fun deleteAccount()
        fun deauthorize()
        fun getService(): Service?
    }
}
