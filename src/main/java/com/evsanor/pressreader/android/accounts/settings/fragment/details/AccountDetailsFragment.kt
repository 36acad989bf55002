/*
 * Shows the account-settings screen for one service, covering the user's profile rows,
 * subscription and bundle products, linked social accounts, avatar, and the email-consent and
 * offline switches. It uses a one-way loop: every click or result becomes an
 * AccountDetailsContract action passed to AccountDetailsViewModel, and the view model answers on
 * two flows. The state flow rebuilds the screen through processViewState, and the effect flow
 * drives one-off navigation, dialogs and progress through processViewEffect. Dependencies are
 * injected in onAttach, before the view model is first read. The avatar presenter is created
 * lazily from the first state that carries a service.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.extenstions.collectWhenResumed
import com.evsanor.pressreader.android.accounts.R
import com.evsanor.pressreader.android.accounts.databinding.AccountDetailsBinding
import com.evsanor.pressreader.android.accounts.databinding.AccountLineBinding
import com.evsanor.pressreader.android.accounts.databinding.AccountProductLineBinding
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.accounts.settings.fragment.details.mapper.PurchaseProductsVmMapper
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository
import com.evsanor.pressreader.android.core.purchase.UserBundleProduct
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.socialSignIn.OAuthAuthorizationDialog
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.view.presenter.AvatarUploadPresenter
import com.evsanor.pressreader.android.view.presenter.view.AvatarUploadView
import java.util.Locale
import javax.inject.Inject

/**
 * Bundle keys for the arguments written by newInstance and read back in parseArgs.
 */
private const val ARG_SERVICE_ID = "service_id"
private const val ARG_AVATAR = "need_show_avatar"
private const val ARG_HIDE_TOOLBAR = "hide_toolbar"

/**
 * Fragment for account details. It also serves as the AvatarUploadView for its
 * AvatarUploadPresenter, which reads the avatar ImageView and reports finished uploads back to it.
 */
class AccountDetailsFragment :
    BaseBindingFragment<AccountDetailsBinding>(),
    AvatarUploadView {

    /**
     * The factory backing the viewModels delegate. It is filled in onAttach, so the view model
     * must not be touched before the fragment is attached.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var subscriptionMapper: PurchaseProductsVmMapper

    @Inject
    lateinit var userProfileRepository: UserProfileRepository

    /**
     * Created lazily on first access and scoped to this fragment.
     */
    private val viewModel: AccountDetailsViewModel by viewModels { viewModelProvider }
    /**
     * Stays null until a state with a non-null service arrives. Until then, avatar effects and
     * activity results skip the presenter.
     */
    private var avatarUploadPresenter: AvatarUploadPresenter? = null

    companion object {
        /**
         * Request codes checked in onActivityResult; a matching OK result triggers an account-info
         * reload.
         */
        const val REQUEST_CHANGE_PROFILE = 20002
        const val REQUEST_CONFIRM_PAYMENT = 2000

        /**
         * A null serviceId is stored as a null Bundle entry. Bundle.getLong reads that as 0L in
         * parseArgs, so the view model receives 0 rather than null.
         */
        fun newInstance(serviceId: Long?, needShowAvatar: Boolean, hideToolbar: Boolean): AccountDetailsFragment {
            return AccountDetailsFragment().apply {
                arguments = bundleOf(
                    ARG_SERVICE_ID to serviceId,
                    ARG_AVATAR to needShowAvatar,
                    ARG_HIDE_TOOLBAR to hideToolbar
                )
            }
        }
    }

    /**
     * Used by the base class to inflate AccountDetailsBinding; the generated binding is exposed as
     * binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountDetailsBinding =
        AccountDetailsBinding::inflate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs before super's view creation, so the @Inject fields and the viewModels
        // factory are ready by initViews.
        AccountsComponent.getComponent().injectAccountDetailsFragment(this)
    }

    /**
     * parseArgs runs first, so viewModel.init has received the arguments before any listener can
     * send an action and before the state and effect flows are collected.
     */
    override fun AccountDetailsBinding.initViews() {
        parseArgs()
        initControls()
        observeViewModel()
        updateNavigationPosition()
        initCallback()
    }

    /**
     * Sent on every start, so the account info is refetched each time the screen comes back into
     * view, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        sendAction(AccountDetailsContract.Action.RequestAccountInfoAction)
    }

    private fun initCallback() {
        // Listens on dialogRouter for the result that the profile-edit dialogs send back. When
        // dialogRouter is null, no listener is registered and those updates are not picked up this
        // way.
        dialogRouter?.setFragmentResultListener("account_update_key") { _, result ->
            val isOk = result.getBoolean("account_update_value", false)
            // A missing value counts as false, so only an explicit success triggers a reload.
            if (isOk) {
                sendAction(AccountDetailsContract.Action.RequestAccountInfoAction)
            }
        }
    }

    private fun updateNavigationPosition() {
        // Marks the Accounts button as active in the bottom navigation while this fragment is
        // shown.
        navController.setNavigationButtonActive(this, NavigationBarController.NavigationBarButtonName.ACCOUNTS)
    }

    /**
     * The setter writes straight to binding, so it may only be set while the view binding exists.
     */
    var hideToolbar: Boolean = false
        set(value) {
            field = value
            binding.toolbar.isVisible = !value
        }

    private fun initAvatarPresenter(service: Service) {
        // The presenter is built once per fragment instance. Services in later states are ignored,
        // even if they differ from the first one.
        if (avatarUploadPresenter != null)
            return
        avatarUploadPresenter = AvatarUploadPresenter(
            this,
            userProfileRepository,
            service,
            requireContext()
        )
    }

    /**
     * Wires the static controls. Each one only sends an action, and the view model decides the
     * outcome, which comes back as state or effect.
     */
    private fun initControls() {

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.deleteAccountBlock.setOnClickListener {
            sendAction(AccountDetailsContract.Action.DeleteAccountAction)
        }

        binding.avatar.setOnClickListener {
            sendAction(AccountDetailsContract.Action.ShowAvatarPickerAction)
        }

        binding.btnTakePhoto.setOnClickListener {
            sendAction(AccountDetailsContract.Action.TakePhotoAction)
        }

        binding.signOutBlock.setOnClickListener {
            sendAction(AccountDetailsContract.Action.DeauthorizeCallbackAction)
        }

        binding.autodeliveryActionView.setOnClickListener {
            sendAction(AccountDetailsContract.Action.OpenAutoDeliveryAction)
        }

        binding.deviceManagementActionView.setOnClickListener {
            sendAction(AccountDetailsContract.Action.OpenDeviceManagementAction)
        }

        binding.offlineBlock.setOnClickListener {
            sendAction(AccountDetailsContract.Action.ToggleOfflineModeAction)
        }
    }

    private fun observeViewModel() {
        val viewStateFlow = viewModel.viewState
        viewStateFlow.collectWhenResumed(viewLifecycleOwner) { processViewState(it) }

        val viewEffectFlow = viewModel.effect
        viewEffectFlow.collectWhenResumed(viewLifecycleOwner) { processViewEffect(it) }
    }

    /**
     * Runs on every state emission while resumed. It re-applies visibility and rebuilds the
     * dynamic rows in infoContainer, subcriptionContainer, productsContainer and
     * socialAccountsContainer, so each call must leave those containers as if built from scratch.
     */
    internal fun processViewState(state: AccountDetailsContract.State) {

        binding.toolbar.isVisible = !state.needShowToolbar
        binding.avatarContainer.isVisible = state.needShowAvatar
        binding.infoHeader?.isVisible = state.needShowAvatar

        binding.signOutActionView.name.text = if (state.isUserSignedIn)
            getString(R.string.sign_out)
        else
            getString(R.string.reset_activation)

        binding.deleteAccountBlock.isVisible = state.isDeleteAccountAvailable
        binding.btnTakePhoto.isVisible = state.isUserSignedIn
        // The password row appears only when both flags hold. For example, a signed-in user with
        // change-password disabled sees no password row.
        binding.passwordBlock.isVisible = state.isUserSignedIn && state.isChangePasswordEnabled
        binding.autodeliveryBlock.isVisible = !state.isSingleTitleMode
        binding.offlineBlock.isVisible = state.isServiceReachable
        // The checkbox shows the inverse of opt-out: isServiceOptOut = true leaves it unchecked.
        binding.offlineRow.checkBox.isChecked = !state.isServiceOptOut
        updateSubscriptionsVisibility(state.needShowSubscription)

        // The first state carrying a service creates the avatar presenter. Later calls return
        // early.
        state.service?.let { initAvatarPresenter(it) }
        updateAvatarView(state.userAvatarUrl)

        // showServiceNameItem adds its row only when infoContainer holds just its first child.
        // Calling it here and again from showUserInfo therefore leaves at most one service-name
        // row.
        if (state.needShowSubscription) {
            showSubscriptions(state)
            showServiceNameItem(state.service)
        }
        showSocialProfiles(state)
        showUserInfo(state)
    }

    @SuppressLint("SetTextI18n")
    private fun showUserInfo(state: AccountDetailsContract.State) {
        // The block runs only when user info is present. Otherwise the run branch below adds just
        // the service-name row.
        state.userInfo?.let { userInfo ->

            binding.infoContainer.removeViews(1, binding.infoContainer.childCount - 1)

            // Runs after the removeViews above, so the service-name row is re-added first and sits
            // at the top of the rebuilt rows.
            if (state.needShowSubscription) {
                showServiceNameItem(state.service)
            }

            if (userInfo.displayName.isNotNullNorEmpty()) {
                val infoItem = SettingsPropertyView(requireContext())
                infoItem.name.text = getString(R.string.name)
                infoItem.value.text = userInfo.displayName
                // The divider is hidden only on the first row after the kept header while the
                // parent reports no avatar. For example, with subscriptions hidden and
                // needShowAvatar() false, childCount is 1, so the divider is hidden. With the
                // service-name row present, childCount is 2, so it shows.
                infoItem.divider.isVisible = !(binding.infoContainer.childCount == 1 && !needShowAvatar())
                binding.infoContainer.addView(infoItem)
            }

            val nickNameItem = SettingsPropertyView(requireContext())
            nickNameItem.name.text = getString(R.string.nickname)
            nickNameItem.value.text = userInfo.nickname
            binding.infoContainer.addView(nickNameItem)

            val emailItem = SettingsPropertyView(requireContext())
            emailItem.name.text = getString(R.string.email_address)
            emailItem.value.text = userInfo.email
            binding.infoContainer.addView(emailItem)

            val editProfile = SettingsActionView(requireContext())
            editProfile.name.text = getString(R.string.settings_profile_edit)
            // Reads state.service when clicked. The edit screen opens only for a registered user,
            // with REQUEST_CHANGE_PROFILE as its request code.
            editProfile.setOnClickListener {
                val service = state.service
                if (service != null && service.isRegisteredUser) {
                    pageController.openEditPersonalInfo(
                        dialogRouter,
                        service.id,
                        userInfo,
                        REQUEST_CHANGE_PROFILE,
                        this
                    )
                }
            }
            binding.infoContainer.addView(editProfile)

            // Reassigned on every state, so the click always uses the latest recovery URL. A
            // non-empty URL opens an external web viewer; otherwise the in-app change-password
            // screen opens.
            binding.passwordActionView.setOnClickListener {
                if (state.passwordRecoveryUrl.isNotNullNorEmpty()) {
                    pageController.launchExternalWebViewer(activityAsBase, state.passwordRecoveryUrl)
                } else {
                    pageController.openChangePassword(dialogRouter, state.service, userInfo, REQUEST_CHANGE_PROFILE)
                }
            }

            binding.emailConsentHeader.isVisible = state.isEmailBlockVisible
            binding.emailConsentBlock.isVisible = state.isEmailBlockVisible

            binding.newsDigestSwitch.isVisible = state.isNewsDigestVisible
            binding.newsDigestSwitch.description.text = getString(R.string.news_digest_description)
            binding.newsDigestSwitch.description.isVisible = true

            binding.offersAndPromotionsSwitch.isVisible = state.isOffersAndPromotionsVisible
            binding.offersAndPromotionsSwitch.description.text =
                getString(R.string.offers_and_promotions_description).format(getString(R.string.app_name))
            binding.offersAndPromotionsSwitch.description.isVisible = true

            binding.newsDigestSwitch.checkBox.run {
                isFocusable = true
                isClickable = true
                // The old listener is detached before isChecked is set from the server value.
                // Otherwise applying state would fire ToggleNewsDigestAction, sending the current
                // value back to the view model on every emission.
                setOnCheckedChangeListener(null)
                isChecked = userInfo.isEnableNewsDigest
                setOnCheckedChangeListener { _, isChecked ->
                    sendAction(AccountDetailsContract.Action.ToggleNewsDigestAction(isChecked))
                }
            }

            binding.offersAndPromotionsSwitch.checkBox.run {
                isFocusable = true
                isClickable = true
                // Same detach-then-set order as the digest switch, so applying state does not send
                // TogglePromotionAction.
                setOnCheckedChangeListener(null)
                isChecked = userInfo.isEnablePromotional
                setOnCheckedChangeListener { _, isChecked ->
                    sendAction(AccountDetailsContract.Action.TogglePromotionAction(isChecked))
                }
            }

        } ?: run {
            showServiceNameItem(state.service)
        }
    }

    private fun showServiceNameItem(service: Service?) {
        // Treats anything beyond the first child as already populated. The row is added only into
        // a freshly cleared container.
        if (binding.infoContainer.childCount > 1)
            return

        val serviceNameItem = SettingsPropertyView(requireContext())
        serviceNameItem.name.text = getString(R.string.account_service_name)
        serviceNameItem.value.text = service?.displayName
        binding.infoContainer.addView(serviceNameItem)
    }

    private fun showSocialProfiles(state: AccountDetailsContract.State) {
        // Each emission rebuilds one line per provider. An empty provider list hides both the
        // header and the container.
        if (state.socialSignInProviders.isNotEmpty()) {
            binding.socialAccountsContainer.isVisible = true
            binding.socialAccountsHeader.isVisible = true

            binding.socialAccountsContainer.removeAllViews()
            state.socialSignInProviders.forEach { provider ->
                val profile = state.linkedSocialProfiles[provider.id]
                val displayName = profile?.displayName
                addSocialAccountLine(provider, displayName).setOnClickListener {
                    sendAction(AccountDetailsContract.Action.SocialProfileClickedAction(provider, profile))
                }
            }
        } else {
            binding.socialAccountsContainer.isVisible = false
            binding.socialAccountsHeader.isVisible = false
        }
    }

    private fun addSocialAccountLine(provider: SocialSingInProvider, linkedText: String?): View {
        val context = context
        // This local binding shadows the fragment's binding. this.binding below refers to the
        // fragment's, which owns socialAccountsContainer.
        val binding = AccountLineBinding.inflate(LayoutInflater.from(context))
        binding.label.text = provider.title

        binding.descriptionText.text = linkedText
        binding.descriptionText.isVisible = linkedText.isNotNullNorEmpty()

        binding.icon.isVisible = true
        // The icon is shown but disabled, so taps go to the line's root listener set by the
        // caller.
        binding.icon.isEnabled = false
        binding.icon.setImageResource(provider.iconResource)
        binding.icon.setColor(ContextCompat.getColor(binding.icon.context, provider.colorResource))
        binding.icon.setBorderColor(ContextCompat.getColor(binding.icon.context, provider.borderColorResource))

        resources.getDimensionPixelOffset(R.dimen.settings_block_horizontal_padding).let {
            // Left and right take the horizontal padding dimension. Top and bottom both take the
            // root's existing bottom padding.
            binding.root.setPadding(it, binding.root.paddingBottom, it, binding.root.paddingBottom)
        }

        this.binding.socialAccountsContainer.addView(binding.root)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    private fun showSubscriptions(state: AccountDetailsContract.State) {
        // Keeps the first child and removes the rows from the previous state before any early
        // return. A null service therefore still ends with an empty section.
        binding.subcriptionContainer.removeViews(1, binding.subcriptionContainer.childCount - 1)

        val service = state.service ?: return
        val subscriptionStatus = state.subscriptionStatus

        if (subscriptionStatus != null) {

            // The container listener is attached only for registered users. A tap sends
            // ManageSubscriptionAction only when the status has a behaviourProfileId.
            if (service.isRegisteredUser) {
                binding.subcriptionContainer.setOnClickListener {
                    subscriptionStatus.behaviourProfileId?.let {
                        if (service.isRegisteredUser) {
                            sendAction(AccountDetailsContract.Action.ManageSubscriptionAction(it))
                        }
                    }
                }
            }

            val subscriptionPlanName = subscriptionStatus.subscriptionPlan
            addLine(binding.subcriptionContainer, subscriptionPlanName, getString(R.string.name))

            // The expiration row needs a non-null date and isHideExpirationDate false. The date is
            // formatted with the date_format_2 pattern in the device's default locale.
            subscriptionStatus.expirationDate?.takeIf { !subscriptionStatus.isHideExpirationDate }?.let {
                val dateFormat = java.text.SimpleDateFormat(getString(R.string.date_format_2), Locale.getDefault())
                val expirationDate = dateFormat.format(it)
                addLine(binding.subcriptionContainer, expirationDate, getString(R.string.expiration_date))
            }

            if (state.isCreditValid) {
                val remainigCredits = subscriptionStatus.remainigCredits.toString()
                addLine(binding.subcriptionContainer, remainigCredits, getString(R.string.remaining_credits))
            }

            // Bundle products are listed only when a subscription status is present. The else
            // branch below never reaches this call.
            addPurchasedProducts(state.userBundleProducts, state.subscriptionStatus)
        } else {
            // Without a status there are three cases. An invalid device account gets a
            // reset-activation line that deauthorizes. Any other invalid service gets an
            // account-name line that opens sign-in. A valid service gets a progress indicator,
            // presumably until the status arrives.
            if (!service.isValid) {
                if (service.isDeviceAccount) {
                    addLine(
                        binding.subcriptionContainer,
                        getString(R.string.error_access_account),
                        getString(R.string.error_please_reset_activation)
                    ).setOnClickListener {
                        sendAction(AccountDetailsContract.Action.DeauthorizeAction)
                    }
                } else {
                    addLine(binding.subcriptionContainer, service.userName, getString(R.string.account_name))
                        .setOnClickListener {
                            // The authorization screen is not opened while isFinishing is true.
                            if (!isFinishing) {
                                val args = Bundle()
                                // The server URL is passed only for an offline service.
                                // toLocalStore is always set, and -1 is passed as the request
                                // code.
                                if (service.isOffline) {
                                    args.putString("SERVER_URL", service.url)
                                }
                                args.putBoolean("toLocalStore", true)
                                pageController.openAuthorization(
                                    dialogRouter,
                                    args,
                                    -1
                                )
                            }
                        }
                }
            } else {
                // attachToRoot is true, so the progress layout is added straight into the
                // container and is cleared by the next removeViews call above.
                LayoutInflater.from(context).inflate(R.layout.simple_progress, binding.subcriptionContainer, true)
            }
        }
    }

    /**
     * Builds one row per product returned by subscriptionMapper for the given bundle products and
     * subscription status. Each row's tap leads to a cancel confirmation.
     */
    private fun addPurchasedProducts(
        userBundleProducts: List<UserBundleProduct>,
        subscriptionStatus: UserSubscriptionStatus?
    ) {
        // No products or no status hides the whole products section and skips the mapping.
        if (userBundleProducts.isEmpty() || subscriptionStatus == null) {
            binding.productsContainerHolder.isVisible = false
            return
        } else {
            binding.productsContainerHolder.isVisible = true
        }

        val products = subscriptionMapper.mapWithSubscriptionStatus(userBundleProducts, subscriptionStatus)

        // Guarded so removeViews is not called on an empty container. Otherwise the first child is
        // kept and older rows are dropped.
        if (binding.productsContainer.childCount > 0) {
            binding.productsContainer.removeViews(1, binding.productsContainer.childCount - 1)
        }

        products.forEach { model ->
            val binding = AccountProductLineBinding.inflate(LayoutInflater.from(context))
            binding.productName.text = model.productName
            if (model.balance != null) {
                binding.llBalanceContainer.isVisible = true
                binding.tvBalanceDescription.text = model.balance
            }

            // Renewal wins over end date. A product with both shows only the renewal row, and the
            // expiration row appears only when renewalDate is null.
            if (model.renewalDate != null) {
                binding.llRenewContainer.isVisible = true
                binding.tvRenewDescription.text = model.renewalDate
            } else if (model.endDate != null) {
                binding.llExpirationContainer.isVisible = true
                binding.tvExpirationDescription.text = model.endDate
            }

            if (model.period != null) {
                binding.llPlanContainer.isVisible = true
                binding.tvPlanDescription.text = model.period
            }

            binding.tvBackIssueDescription.text = model.backArchive
            binding.root.setOnClickListener {
                confirmCancelBundleProduct(model.id)
            }
            this.binding.productsContainer.addView(binding.root)
        }
    }

    /**
     * A null activity means no dialog and no cancel request. Only the positive button sends
     * CancelUserBundleAction with the product id.
     */
    private fun confirmCancelBundleProduct(productId: Int) {
        (activity)?.let {
            AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.bundle_product_cancel)
                .setPositiveButton(R.string.btn_yes) { dialog, _ ->
                    dialog?.dismiss()
                    sendAction(AccountDetailsContract.Action.CancelUserBundleAction(productId))
                }
                .setNegativeButton(R.string.btn_no) { dialog, _ ->
                    dialog?.dismiss()
                }
                .show()
        }
    }

    private fun updateAvatarView(userAvatarUrl: String?) {
        // A null or empty URL leaves the avatar image as it was. Otherwise Glide shows the
        // user_photo placeholder until the URL loads.
        if (userAvatarUrl.isNotNullNorEmpty()) {
            Glide
                .with(requireContext())
                .load(userAvatarUrl)
                .placeholder(R.drawable.user_photo)
                .into(binding.avatar)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result is dropped before the presenter sees it, including cancelled photo
        // picks.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // The avatar presenter gets the first chance at each result. A missing presenter counts as
        // not handled.
        val isHandled = avatarUploadPresenter?.handleActivityResult(requestCode, data) ?: false
        if (isHandled) {
            return
        }

        // Payment confirmation and profile change both reload account info. Other request codes
        // are ignored.
        when (requestCode) {
            AccountDetailsFragment.REQUEST_CONFIRM_PAYMENT,
            AccountDetailsFragment.REQUEST_CHANGE_PROFILE -> {
                sendAction(AccountDetailsContract.Action.RequestAccountInfoAction)
            }
        }
    }

    /**
     * The section and its holder are toggled together.
     */
    private fun updateSubscriptionsVisibility(isVisible: Boolean) {
        binding.subcriptionContainer.isVisible = isVisible
        binding.subcriptionContainerHolder.isVisible = isVisible
    }

    /**
     * Effects are one-off events, unlike state, which is re-applied on every emission.
     */
    internal fun processViewEffect(effect: AccountDetailsContract.Effect) {
        when (effect) {
            is AccountDetailsContract.Effect.OpenAutoDeliveryEffect -> openAutoDelivery(effect.serviceId)
            is AccountDetailsContract.Effect.OpenDeviceManagementEffect -> openDeviceManagement()
            is AccountDetailsContract.Effect.ErrorEffect -> {
                hideProgressDialog()
                // A null error only hides the progress dialog and shows no alert.
                effect.error?.let { showErrorAlertDialog(it) }
            }

            is AccountDetailsContract.Effect.OpenAuthEffect -> openAuthDialog(effect.uri)
            is AccountDetailsContract.Effect.LoadingEffect -> {
                if (effect.isLoading) {
                    showProgressDialog()
                } else {
                    hideProgressDialog()
                }
            }

            AccountDetailsContract.Effect.RequireReloadEffect -> {
                hideProgressDialog()
                (parentFragment as? AccountsDetailsCallback)?.fullReload()
            }

            is AccountDetailsContract.Effect.OnSocialSignIn ->
                startSocialSignIn(effect.provider, effect.service)

            is AccountDetailsContract.Effect.ShowLinkSocialPopUp ->
                showLinkSocialPopUp(effect.provider, effect.title ?: getString(R.string.manage), effect.url)

            is AccountDetailsContract.Effect.ShowUnlinkSocialPopUp ->
                showLinkSocialPopUp(effect.provider, null, null)

            AccountDetailsContract.Effect.DeauthorizeCallbackEffect -> {
                // Deauthorize and delete are delegated to the first backstack fragment
                // implementing AccountsMenuCallback. When none is found, nothing happens.
                findAccountsMenuCallback()?.deauthorize()
            }

            AccountDetailsContract.Effect.DeleteAccountEffect -> {
                findAccountsMenuCallback()?.deleteAccount()
            }

            AccountDetailsContract.Effect.ShowAvatarPickerEffect -> {
                // Both avatar effects do nothing until the presenter exists, which happens after a
                // state with a service.
                avatarUploadPresenter?.showPickPhotoMenu()
            }

            AccountDetailsContract.Effect.TakePhotoEffect -> {
                avatarUploadPresenter?.takePhoto()
            }
        }
    }

    /**
     * Item id 1 is unlink and is always present. Item id 2 is added only when url is non-null and
     * sends ManageSubscriptionAction with the provider's id. Returning true marks every click as
     * consumed.
     */
    private fun showLinkSocialPopUp(provider: SocialSingInProvider, title: String?, url: String?) {
        PopupMenu(activity, binding.socialAccountsContainer).apply {
            if (url != null) {
                menu.add(Menu.NONE, 2, Menu.NONE, title)
            }
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.unlink)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    1 -> {
                        sendAction(AccountDetailsContract.Action.UnlinkAccountAction(provider.id))
                    }

                    2 -> {
                        sendAction(AccountDetailsContract.Action.ManageSubscriptionAction(provider.id))
                    }
                }
                true
            }
        }.show()
    }

    private fun startSocialSignIn(provider: SocialSingInProvider, service: Service) {
        provider.requestLogin(requireActivity(), service, true, null, object : SocialSingInProvider.SocialSingInProviderCallback {
            override fun onAuthorized(authKey: String, isUserNew: Boolean) {
                sendAction(AccountDetailsContract.Action.RequestAccountInfoAction)
                // A successful login always reloads account info. A new user is additionally sent
                // to the email-consent screen through the global navigation controller.
                if (isUserNew) {
                    ServiceLocator.getInstance().navigationController.openEmailConsent(dialogRouter, null)
                }
            }

            override fun onError(message: String) {
                // The provider's message is not shown; a generic error dialog title is used
                // instead.
                showErrorAlertDialog(R.string.error_dialog_title)
            }
        })
    }

    private fun openAuthDialog(uri: String?) {
        OAuthAuthorizationDialog(activity, uri, object : OAuthAuthorizationDialog.Listener {
            // Cancel and close take no action. Only success triggers a reload, and errors show the
            // message as a long toast.
            override fun onCancel() {}

            override fun onSuccess(values: Bundle?) {
                sendAction(AccountDetailsContract.Action.RequestAccountInfoAction)
            }

            override fun onError(errorMessage: String?) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }

            override fun onCloseClicked() {}
        }).show()
    }

    private fun openDeviceManagement() {
        // When the resource is true, the screen opens through this fragment's router. Otherwise it
        // opens through the router of the router's parent, which is null when that parent is not a
        // BaseFragment.
        val deviceManagementHideToolbar = resources.getBoolean(R.bool.need_show_toolbar_in_modal)
        val routerFragment = if (deviceManagementHideToolbar) {
            this.routerFragment
        } else {
            (this.routerFragment?.parentFragment as? BaseFragment)?.routerFragment
        }
        pageController.openDeviceManagement(routerFragment, bundleOf("hideToolbar" to deviceManagementHideToolbar))
    }

    private fun openAutoDelivery(serviceId: Long) {
        // Same router choice as openDeviceManagement, with the flag also passed to the
        // auto-delivery screen.
        val autoDeliveryHideToolbar = resources.getBoolean(R.bool.need_show_toolbar_in_modal)
        val routerFragment = if (autoDeliveryHideToolbar) {
            this.routerFragment
        } else {
            (this.routerFragment?.parentFragment as? BaseFragment)?.routerFragment
        }
        pageController.openAutoDelivery(routerFragment, serviceId, autoDeliveryHideToolbar)
    }

    @SuppressLint("SetTextI18n")
    private fun addLine(container: ViewGroup, labelString: String?, description: String): View {
        val binding = AccountLineBinding.inflate(LayoutInflater.from(context))
        binding.label.text = labelString

        binding.descriptionText.text = description
        binding.descriptionText.isVisible = description.isNotEmpty()

        container.addView(binding.root)
        return binding.root
    }

    private fun parseArgs() {
        // getLong yields 0L for a missing or null entry. The result is null only when there are no
        // arguments at all.
        val serviceId = arguments?.getLong(ARG_SERVICE_ID)
        // getBoolean already defaults to false. The elvis covers the case where arguments is null.
        val needShowAvatar = arguments?.getBoolean(ARG_AVATAR) ?: false
        val hideToolbar = arguments?.getBoolean(ARG_HIDE_TOOLBAR) ?: false

        viewModel.init(serviceId, needShowAvatar, hideToolbar)
    }

    private fun sendAction(action: AccountDetailsContract.Action) {
        // Every UI event goes through this single entry point into the view model.
        viewModel.setAction(action)
    }

    private fun findAccountsMenuCallback(): AccountsMenuFragment.AccountsMenuCallback? {
        // Returns the first fragment on mainRouter's backstack that implements
        // AccountsMenuCallback. It is null when there is no router or no such fragment.
        return mainRouter?.backstack?.firstOrNull { it is AccountsMenuFragment.AccountsMenuCallback } as? AccountsMenuFragment.AccountsMenuCallback
    }

    private fun needShowAvatar(): Boolean {
        // False unless the parent fragment implements AccountsDetailsCallback and says otherwise.
        // The result feeds the divider rule in showUserInfo.
        return (parentFragment as? AccountsDetailsCallback)?.needShowAvatar() ?: false
    }

    /**
     * Gives the avatar presenter the ImageView it should load pictures into.
     */
    override fun getAvatarView(): ImageView {
        return binding.avatar
    }

    /**
     * Called by the avatar presenter. The service argument is not used, and the view model is
     * asked to refresh the avatar.
     */
    override fun updateAvatarView(service: Service) {
        sendAction(AccountDetailsContract.Action.UpdateAvatarAction)
    }

    /**
     * Implemented by a parent fragment. It lets this screen request a full reload and ask whether
     * the avatar area should be shown.
     */
    interface AccountsDetailsCallback {

        fun fullReload()

        fun needShowAvatar(): Boolean
    }
}
