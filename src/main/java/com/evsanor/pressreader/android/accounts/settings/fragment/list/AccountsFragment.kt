/*
 * Runs the accounts settings screen in one of two layouts. In the single-pane layout the menu and
 * the details share one router. In the two-pane layout the menu and the details each have their
 * own router. initView picks the layout and sets up the routers. initViewModel then passes the
 * service id argument to the view model and collects its effects while the screen is resumed;
 * those effects drive navigation, menu reloads, the delete dialog and the progress indicator.
 * Callbacks from the child menu and details fragments become Actions sent to the view model. One
 * listener, registered on both routers, keeps the toolbar in sync as children attach and detach.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.databinding.AccountsBinding
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.list.AccountsContract.Action
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuFragment
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import com.evsanor.pressreader.android.view.utils.applyTopWindowInsets

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class AccountsFragment : BaseBindingFragment<AccountsBinding>(),
    AccountsMenuFragment.AccountsMenuCallback,
    AccountDetailsFragment.AccountsDetailsCallback {

    private var detailsRouterFragment: RouterFragment? = null
    private var menuRouterFragment: RouterFragment? = null
    /**
     * Set in initView; true when the layout has no separate menu container.
     */
    private var isSinglePane = false
    private var menuFragment: AccountsMenuFragment? = null

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * The factory is injected in onAttach, and this lazy delegate reads it only on first access.
     */
    private val viewModel: AccountsViewModel by viewModels { viewModelProvider }

    private val fragmentLifecycleCallbacks = SimpleFragmentListener().apply {
        onDetached { _, _ ->
            updateToolbar()
            // In single pane a backstack of 1 means only the menu root is left after a details
            // screen was removed, so the selection is cleared.
            if (isSinglePane && menuRouterFragment?.backstackSize == 1)
                sendAction(Action.ClearService)
        }
        onAttached { _, _, _ ->
            updateToolbar()
        }
    }

    /**
     * The details router wins whenever it holds any entry, otherwise the menu router's top is
     * used. In single pane detailsRouterFragment stays null, so the result always comes from the
     * menu router there.
     */
    private val topChildFragment: BaseFragment?
        get() {
            return when {
                detailsRouterFragment != null && detailsRouterFragment!!.backstackSize > 0 -> detailsRouterFragment!!.topBaseFragment
                menuRouterFragment != null && menuRouterFragment!!.isNotEmpty -> menuRouterFragment!!.topBaseFragment
                else -> null
            }
        }

    companion object {
        private const val PARAM_SERVICE_ID = "service_id"

        fun newInstance(serviceId: Long?) = AccountsFragment().apply {
            // A null serviceId is stored as a null value under the key.
            arguments = bundleOf(PARAM_SERVICE_ID to serviceId)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountsBinding
        get() = AccountsBinding::inflate

    override fun AccountsBinding.initViews() {
        // initView must run before updateToolbar and the subscriptions, because it assigns
        // isSinglePane and both router fields that they read.
        bindToolbar()
        initView()
        initViewModel()

        updateToolbar()
        subscribeOnRouterChanges(menuRouterFragment)
        subscribeOnRouterChanges(detailsRouterFragment)
    }

    private fun initViewModel() {
        arguments?.let {
            // getLong returns 0 when the key is missing or holds null. Removing the key means any
            // later call reads 0 rather than the original id.
            val serviceId = it.getLong(PARAM_SERVICE_ID)
            it.remove(PARAM_SERVICE_ID)
            viewModel.init(serviceId)
        }

        val effect = viewModel.effect

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and stops on pause, so effects arrive only while
            // the screen is in front.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effect.collectLatest { effect: AccountsContract.Effect ->
                    processViewEffect(effect)
                }
            }
        }
    }

    internal fun processViewEffect(effect: AccountsContract.Effect) {
        when (effect) {
            is AccountsContract.Effect.OnServiceSelected -> onSelected(effect.service)
            AccountsContract.Effect.Reload -> fullReload()
            is AccountsContract.Effect.ReloadMenu ->
                menuFragment?.reload(
                    effect.resetSelected
                )
            is AccountsContract.Effect.OnDetailsOpen -> openDetailsFragment(effect.serviceId)
            AccountsContract.Effect.OnAccountDelete -> onDeleteAccountRequire()
            is AccountsContract.Effect.LoadingEffect ->
                if (effect.isLoading) showProgressDialog()
                else hideProgressDialog()
            AccountsContract.Effect.OpenLocalStore -> pageController.openLocalStore(
                routerFragment
            )
        }
    }

    private fun onDeleteAccountRequire() {
        activity?.let {
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.delete_account_confirmation_title)
                .setMessage(R.string.delete_account_confirmation_body)
                .setPositiveButton(
                    R.string.btn_yes
                ) { di, _ ->
                    if (isFinishing) return@setPositiveButton
                    di.dismiss()
                    sendAction(Action.DeleteAccountConfirm)
                }
                .setNegativeButton(R.string.btn_no) { di, _ ->
                    sendAction(Action.DeleteAccountCancel)
                    if (isFinishing) return@setNegativeButton
                    di.dismiss()
                }
                .show()
        }
    }

    private fun openDetailsFragment(serviceId: Long) {
        val detailsFragment = AccountDetailsFragment.newInstance(
            serviceId,
            needShowAvatar = true,
            hideToolbar = true
        )

        // In single pane the details screen is pushed above the menu root in the same router,
        // which enables the back icon; in two pane it goes into the separate details router.
        if (isSinglePane) menuRouterFragment?.add(detailsFragment)
        else detailsRouterFragment?.add(detailsFragment)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listener added in initViews, so router changes stop updating a toolbar whose
        // binding is gone.
        unsubscribeRouterFromChanges(menuRouterFragment)
        unsubscribeRouterFromChanges(detailsRouterFragment)
    }

    private fun bindToolbar() {
        binding.toolbar.apply {
            setTitle(R.string.my_account)
            // Back is delegated to the menu router, which holds both the menu and the details in
            // single pane.
            setNavigationOnClickListener { menuRouterFragment?.handleBack() }
        }
    }

    private fun subscribeOnRouterChanges(routerFragment: RouterFragment?) {
        routerFragment?.addChangeListener(fragmentLifecycleCallbacks)
    }

    private fun unsubscribeRouterFromChanges(routerFragment: RouterFragment?) {
        routerFragment?.removeChangeListener(fragmentLifecycleCallbacks)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.applyTopWindowInsets()
    }

    override fun onResume() {
        super.onResume()
        navController.setNavigationButtonActive(
            this,
            NavigationBarController.NavigationBarButtonName.ACCOUNTS
        )
    }

    private fun updateToolbar() {
        // The toolbar is adjusted only in single pane; in two pane it keeps the title set in
        // bindToolbar.
        if (isSinglePane) {
            updateToolbarBackButton()
            updateToolbarTitle()
        }
    }

    private fun updateToolbarBackButton() {
        binding.toolbar.apply {
            // The icon appears only above a depth of one. For example, menu root plus details
            // gives a backstack of 2 and shows the arrow, while the root alone gives 1 and shows
            // no icon.
            navigationIcon =
                if ((menuRouterFragment?.backstackSize ?: 0) > 1) ResourcesCompat.getDrawable(
                    resources, R.drawable.ic_arrow_back_white_24dp, context.theme
                ) else null
        }
    }

    private fun updateToolbarTitle() {
        val topFragmentTitle = topChildFragment?.title
        // The child's title is used when it exists and either the layout is single pane or the
        // details router does not hold exactly one entry. Otherwise the generic account title is
        // used.
        val title = when {
            topFragmentTitle != null && (
                isSinglePane ||
                    detailsRouterFragment?.backstackSize != 1
                ) -> {
                topFragmentTitle
            }
            else -> getString(R.string.my_account)
        }
        binding.toolbar.title = title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here so the factory exists before viewModel is first used in
        // initViews.
        AccountsComponent.component.injectAccountsFragment(this)
    }

    override fun deleteAccount() {
        sendAction(Action.DeleteAccount)
    }

    override fun deauthorize() {
        sendAction(Action.Deauthorize)
    }

    override fun fullReload() {
        // Returns early while finishing, so nothing is popped, cleared or reloaded.
        if (isFinishing) {
            return
        }
        if (isSinglePane) {
            // Popping to the root leaves only the menu visible before the selection is cleared.
            menuRouterFragment?.popToRoot()
        }
        sendAction(Action.ClearService)
        // Passing true asks the menu to reset its selected item.
        menuFragment?.reload(true)
        menuFragment?.reload(true)
    }

    private fun initView() {
        // The binding exposes fragmentMenu as null when the inflated layout variant lacks that
        // container, which marks single pane.
        isSinglePane = binding.fragmentMenu == null
        if (isSinglePane) {
            menuRouterFragment = binding.fragmentContainer.getFragment<RouterFragment?>()
        } else {
            menuRouterFragment = binding.fragmentMenu?.getFragment<RouterFragment?>()
            detailsRouterFragment = binding.fragmentContainer.getFragment<RouterFragment?>()
        }

        menuRouterFragment
            ?.let {
                if (it.isNotEmpty)
                    // An existing menu at the bottom of the backstack is reused, as when the
                    // router already holds fragments from an earlier view.
                    menuFragment = it.backstack?.getOrNull(0) as? AccountsMenuFragment
            }

        // A new menu is created and set as root only when none could be reused, and only the new
        // one is told the pane mode.
        if (menuFragment == null) {
            menuFragment = AccountsMenuFragment.newInstance()
            menuRouterFragment?.setRoot(menuFragment!!)
            menuFragment?.setIsSinglePanel(isSinglePane)
        }
    }

    override fun getService(): Service? {
        // Child fragments read the current selection from the view model through this callback.
        return viewModel.selectedService
    }

    override fun onSelected(current: Service?) {
        sendAction(Action.OnServiceSelected(current))
    }

    override val title: String
        get() = getString(com.evsanor.pressreader.android.R.string.my_account)

    override fun needShowAvatar(): Boolean {
        return true
    }

    private fun sendAction(action: Action) {
        viewModel.setAction(action)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result goes first to the visible child fragment, then to the view model as an
        // action.
        topChildFragment?.onActivityResult(requestCode, resultCode, data)
        sendAction(Action.OnActivityResult(requestCode, resultCode, data))
    }
}
