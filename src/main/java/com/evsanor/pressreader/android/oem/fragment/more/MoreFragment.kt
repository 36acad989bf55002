/*
 * Builds the More screen: a column of menu buttons beside a child RouterFragment that hosts
 * whichever page a button opens. The buttons are either the fixed layout buttons or, when a
 * NavBarConfiguration exists, buttons generated from its folded items. When the layout contains a
 * master_detail view, the child router is seeded with a root page, dividers are shown, and the
 * button for the top child fragment is highlighted after every attach. Sign-in state, user name
 * and the account button are refreshed from view-model flowables and network changes. Sign-out,
 * deauthorize and account deletion run their authorization work on the io scheduler and finish on
 * the main thread, with every subscription cleared in onDestroyView.
 */
package com.evsanor.pressreader.android.oem.fragment.more

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.evsanor.pressreader.android.accounts.payment.fragment.CustomerServiceFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.details.AccountDetailsFragment
import com.evsanor.pressreader.android.accounts.settings.fragment.menu.AccountsMenuFragment
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.autodelivery.ui.AutoDeliveryFragment
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getColorCompat
import com.evsanor.pressreader.android.fragment.BaseBindingFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.fragment.OemMyLibraryFragment
import com.evsanor.pressreader.android.oem.navigation.DefaultMenuItem
import com.evsanor.pressreader.android.oem.navigation.OemNavBarConfigMenuItemMapper
import com.evsanor.pressreader.android.publications.model.MenuItem
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.settings.SendFeedBack
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment
import com.evsanor.pressreader.android.ui.about.AboutFragment
import com.evsanor.pressreader.android.utils.extensions.SimpleFragmentListener
import com.evsanor.pressreader.android.utils.extensions.removeStringHubPrefix
import com.evsanor.pressreader.android.view.AvatarView
import com.evsanor.pressreader.android.view.presenter.AvatarUploadPresenter
import com.evsanor.pressreader.android.view.presenter.view.AvatarUploadView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Serves as the avatar upload view for AvatarUploadPresenter and as the callback target of the
 * account details and account menu fragments, which call deauthorize and deleteAccount here.
 */
class MoreFragment : BaseFragment(), AvatarUploadView, AccountDetailsFragment.AccountsDetailsCallback,
    AccountsMenuFragment.AccountsMenuCallback {

    /**
     * Injected in onCreateView, and it must be set before the presenter is built there.
     */
    @Inject
    lateinit var userProfileRepository: UserProfileRepository

    /**
     * Collects every Rx subscription this fragment starts. clear() in onDestroyView disposes them
     * but keeps the container usable for the next created view.
     */
    private val subscriptions = CompositeDisposable()

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * The lazy delegate reads the injected factory on first access, so the first use must follow
     * inject(); the first use is the presenter construction in onCreateView.
     */
    private val viewModel: MoreFragmentViewModel by viewModels {
        viewModelProvider
    }

    /**
     * Read once when the fragment is constructed and reused by every later check.
     */
    private var appConfiguration = ServiceLocator.getInstance().appConfiguration

    private lateinit var avatarUploadPresenter: AvatarUploadPresenter

    /**
     * Assigned in bindView from child_fragment_container, so it is usable only after onViewCreated
     * has started.
     */
    private lateinit var childRouterFragment: RouterFragment
    /**
     * True when the inflated layout contains a master_detail view; it decides toolbar hiding,
     * dividers, button highlighting and avatar display.
     */
    private var isMasterDetail: Boolean = false

    /**
     * Valid only while the fragment view exists, because a null view makes the ViewGroup cast
     * throw.
     */
    override fun getAvatarView(): ImageView {
        return (view?.findViewById<View>(R.id.profile_photo) as ViewGroup).findViewById(R.id.avatar_image)
    }

    /**
     * Created at construction with pageController and used to resolve menu item types and icons
     * for generated buttons.
     */
    private val navBarConfigMenuItemMapper = OemNavBarConfigMenuItemMapper(pageController)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        // Injection runs first because viewModel and the presenter on the next line depend on the
        // injected fields.
        val component = DependencyLocator.getComponent()
        component?.inject(this)
        avatarUploadPresenter = AvatarUploadPresenter(this, userProfileRepository, viewModel.getService(), activity)

        return inflater.inflate(R.layout.oem_more, container, false)
    }

    /**
     * bindView sets childRouterFragment and isMasterDetail, which every later step in this method
     * reads, so it must run first.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindView(view)
        startObservers(view)

        val selectableButtons = view.findViewById<LinearLayout>(R.id.selectable_buttons)
        val selectableButtonsConfigurable =
            view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)

        // With a navigation config, the fixed buttons are emptied and hidden and the configurable
        // container is filled instead. Without one, the configurable container is emptied and
        // hidden.
        if (NavBarConfiguration.isConfigExists()) {
            selectableButtons.visibility = GONE
            selectableButtons.removeAllViews()

            selectableButtonsConfigurable.visibility = VISIBLE

            // Folded items with a null type, or with a type the mapper has no default for, add no
            // button. isLast is judged against the whole list, so it is true only for the final
            // list entry.
            NavBarConfiguration.foldedItems?.also { foldedItems ->
                for ((foldedIndex, foldedItem) in foldedItems.withIndex()) {
                    foldedItem.type?.let { navBarConfigMenuItemType ->
                        navBarConfigMenuItemMapper.getDefaultItem(navBarConfigMenuItemType)?.let { defaultConfigurableMenuItem ->
                            selectableButtonsConfigurable.addView(
                                createConfigurableMenuButton(
                                    view = view,
                                    defaultItem = defaultConfigurableMenuItem,
                                    foldedItem,
                                    isLast = (foldedItems.size - 1 == foldedIndex)
                                )
                            )
                        }
                    }
                }
            }
            updateButtonSelection(view)
        } else {
            selectableButtons.visibility = VISIBLE
            selectableButtonsConfigurable.visibility = GONE
            selectableButtonsConfigurable.removeAllViews()
            // Divider toggling applies only to the fixed buttons; generated buttons set their own
            // divider in createConfigurableMenuButton.
            updateDividerVisibility(view)
        }

        // Sign-in, account and selection state are refreshed in both branches once the buttons
        // exist.
        updateSignInUI(view)
        updateButtonAccount(view)
        updateButtonSelection(view)
    }

    private fun bindView(view: View) {
        view.isClickable = true

        // Presence of this view in the inflated layout is the only master-detail test.
        isMasterDetail = view.findViewById<View>(R.id.master_detail) != null

        val childRouter = view.findViewById<FragmentContainerView>(R.id.child_fragment_container)
        childRouterFragment = childRouter.getFragment()

        // Each fragment attached to the child router moves the highlight to the button for the new
        // top fragment.
        childRouterFragment.addChangeListener(
            SimpleFragmentListener().apply {
                onAttached { _, _, _ ->
                    updateButtonSelection(view)
                }
            }
        )

        // In master-detail mode an empty child router gets a root page, either Settings or About.
        // An existing top fragment of that class is reused; otherwise a new instance is created,
        // with the Settings toolbar hidden.
        if (isMasterDetail && !childRouterFragment.isNotEmpty) {
            val topChildController = getTopChildController()
            val rootFragment = if (topChildController != null && topChildController.javaClass == getRootChildController()) {
                topChildController
            } else {
                (getRootChildController().newInstance() as BaseFragment).apply {
                    (this as? SettingsFragment)?.hideToolbar = isMasterDetail
                }
            }

            // For a deeper stack whose top is not the root class, only entry 0 is replaced with
            // the root, so the pages above it are kept.
            if (childRouterFragment.backstackSize > 1 && topChildController != null && topChildController.javaClass != getRootChildController()) {
                val backStack = arrayListOf<BaseFragment>()
                backStack.addAll(childRouterFragment.backstack.map { it as BaseFragment })
                backStack[0] = rootFragment
                childRouterFragment.setBackstack(backStack) { }
            } else {
                childRouterFragment.setRoot(rootFragment)
            }
        }
        // Existing child pages are told whether to hide their toolbars for the current layout.
        if (childRouterFragment.isNotEmpty) {
            updateControllersMasterDetail()
        }

        // The online-view button is shown only when its configured location is More and its URL is
        // non-empty; otherwise it is hidden.
        if (appConfiguration.oemParams.onlineViewParams.location == AppConfiguration.OnlineViewLocation.More &&
            appConfiguration.oemParams.onlineViewParams.onlineViewUrl.isNotEmpty()
        ) {
            view.findViewById<TextView>(R.id.button_online_view_title).text =
                appConfiguration.oemParams.onlineViewParams.onlineViewTitle

            val onlineViewButton = view.findViewById<View>(R.id.button_online_view)
            onlineViewButton.setOnClickListener {
                pageController.launchExternalWebViewer(
                    activity,
                    appConfiguration.oemParams.onlineViewParams.onlineViewUrl
                )
            }
        } else {
            view.findViewById<View>(R.id.button_online_view).isVisible = false
        }

        // In master-detail mode the root already is Settings when this button exists, so popping
        // to root is enough. In single pane, Settings is then opened on top.
        if (isSettingsButtonEnabled()) {
            view.findViewById<View>(R.id.button_settings).setOnClickListener {
                childRouterFragment.popToRoot()
                if (!isMasterDetail) {
                    pageController.openSettings(childRouterFragment)
                }
            }
        } else {
            view.findViewById<View>(R.id.button_settings).isVisible = false
        }

        view.findViewById<View>(R.id.button_feedback).setOnClickListener {
            // The subscriptions container is passed along so that work started by sending feedback
            // is cleared with this view.
            view.context.let { SendFeedBack.sendFeedback(it, subscriptions) }
        }

        view.findViewById<View>(R.id.button_about).setOnClickListener {
            childRouterFragment.popToRoot()
            pageController.openAbout(childRouterFragment)
        }

        val showCustomerSupport = appConfiguration.features.isShowCustomerSupport
        val feedbackPhoneNumber = appConfiguration.settingsOptions.prefFeedbackPhoneNumber
        val feedbackEmail = appConfiguration.settingsOptions.prefFeedbackEmail
        // Example: with support enabled, an empty phone and a non-empty email, the button is
        // shown; with support disabled it is hidden whatever the contacts are.
        val isCustomerServiceVisible =
            showCustomerSupport && (!feedbackPhoneNumber.isNullOrEmpty() || !feedbackEmail.isNullOrEmpty())

        if (!isCustomerServiceVisible) {
            view.findViewById<View>(R.id.button_customer_service).isVisible = false
        }

        // The listener is set even when the button is hidden; it pops to root and then replaces it
        // with the customer service page.
        view.findViewById<View>(R.id.button_customer_service).setOnClickListener {
            childRouterFragment.popToRoot()
            val fragment = CustomerServiceFragment.newInstance(isMasterDetail)
            childRouterFragment.replace(fragment)
        }
    }

    /**
     * Inflates a generated menu button against the configurable container for its layout params
     * without attaching it, because the caller adds it.
     */
    private fun createConfigurableMenuButton(
        view: View,
        defaultItem: DefaultMenuItem,
        configurableItem: MenuItem,
        isLast: Boolean
    ): View {
        val inflater = LayoutInflater.from(activity)
        val button = inflater.inflate(
            R.layout.oem_more_menu_item, view.findViewById(R.id.selectable_buttons_configurable), false
        ).apply {
            // The id comes from the default item, so id-based lookups find this generated button.
            id = defaultItem.id
        }

        val menuItemIcon: ImageView = button.findViewById(R.id.icon)
        // A configured icon name is mapped through the mapper, falling back to the default icon
        // when the mapping fails or no icon is configured.
        configurableItem.icon?.let {
            val itemIcon = navBarConfigMenuItemMapper.getIcon(button.context, it)?.icon ?: defaultItem.icon.icon
            menuItemIcon.setImageResource(itemIcon)
        } ?: menuItemIcon.setImageResource(defaultItem.icon.icon)
        menuItemIcon.setColorFilter(ContextCompat.getColor(button.context, R.color.colorOnSecondary))

        // A null title falls back to the default title. An unknown string name makes getIdentifier
        // return 0, setText(0) then throws NotFoundException, and the raw configured title is
        // shown instead.
        try {
            val title = configurableItem.title?.let {
                button.resources.getIdentifier(
                    it.removeStringHubPrefix(), "string", requireActivity().packageName)
            } ?: defaultItem.title
            button.findViewById<TextView>(R.id.text).setText(title)
        } catch (_: Resources.NotFoundException) {
            button.findViewById<TextView>(R.id.text).text = configurableItem.title
        }

        // Dividers appear only between items, and only in master-detail mode.
        button.findViewById<View>(R.id.divider).visibility = if (!isLast && isMasterDetail) VISIBLE else GONE

        // Runs the default item's action with the configured URL, then highlights this button
        // among its siblings.
        button.setOnClickListener {
            defaultItem.action(childRouterFragment, viewModel.getService(), isMasterDetail, configurableItem.url)

            selectButton(view.findViewById(R.id.selectable_buttons_configurable), button)
        }

        return button
    }

    /**
     * Returns false only in SDK mode with showSettingsButton off. Example: not SDK mode gives
     * true; SDK mode with the flag on gives true.
     */
    private fun isSettingsButtonEnabled(): Boolean {
        val appConfig = ServiceLocator.getInstance().appConfiguration
        return !appConfig.appMode.isSdkMode || appConfig.sdkSettings.showSettingsButton
    }

    /**
     * Each view-model stream posts to the main thread before touching views. The user-info handler
     * reads the current view rather than the captured one and skips when it is gone.
     */
    private fun startObservers(view: View) {
        subscriptions.add(viewModel.serviceAddedFlowable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onServiceChanged(view)
            })

        subscriptions.add(viewModel.serviceRemovedFlowable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onServiceChanged(view)
            })

        subscriptions.add(viewModel.userInfoFlowable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                this.view?.let(::updateUserName)
            })

        subscriptions.add(NetworkConnectionManager
            .subscribe {
                updateSignInVisibility(view.findViewById(R.id.sign_in_button))
            })
    }

    /**
     * The presenter gets the new service only when one exists; a removed service leaves the
     * presenter's previous one.
     */
    private fun onServiceChanged(view: View) {
        updateSignInUI(view)
        updateButtonAccount(view)

        getService()?.let {
            avatarUploadPresenter.setService(it)
        }
    }

    /**
     * Only non-tablet devices pop the child stack on navigate up.
     */
    override fun onNavigateUp() {
        if (!GlobalConfiguration.isTablet()) {
            childRouterFragment.popBackStack()
        }
    }

    /**
     * Only Settings and AccountDetails pages have their toolbar hidden in master-detail mode; all
     * other pages are left unchanged.
     */
    private fun updateControllersMasterDetail() {
        childRouterFragment.backstack.forEach { controller ->
            when (controller) {
                is SettingsFragment ->
                    controller.hideToolbar = isMasterDetail
                is AccountDetailsFragment ->
                    controller.hideToolbar = isMasterDetail
                else -> {
                    // other fragments are left as they are
                }
            }

        }

    }

    /**
     * An empty child stack counts as Settings, so the settings button is highlighted. A null top
     * fragment maps to the settings button through getButton's else branch.
     */
    private fun updateButtonSelection(view: View) {
        val controllerClass =
            if (childRouterFragment.backstackSize == 0) {
                SettingsFragment::class.java
            } else {
                childRouterFragment.topBaseFragment?.javaClass
            }

        val selectedButton = getButton(view, controllerClass)
        val selectableButtons: LinearLayout =
            if (NavBarConfiguration.isConfigExists()) {
                view.findViewById(R.id.selectable_buttons_configurable)
            } else {
                view.findViewById(R.id.selectable_buttons)
            }

        selectButton(selectableButtons, selectedButton)
    }

    /**
     * Does nothing outside master-detail mode. Otherwise every child gets the secondary colour and
     * the current button gets the primary colour.
     */
    private fun selectButton(buttons: ViewGroup, current: View) {
        if (!isMasterDetail) {
            return
        }
        buttons.children.forEach {
            var colorCompat = if (isMasterDetail) it.context.getColorCompat(R.color.colorSecondary) else Color.TRANSPARENT
            if (it == current) {
                colorCompat = it.resources.getColor(R.color.colorPrimary)
            }
            it.setBackgroundColor(colorCompat)
        }
    }

    /**
     * Maps a page class to its button. AccountDetails and AutoDelivery share the account button,
     * and any unlisted or null class maps to the settings button.
     */
    private fun getButton(view: View, cl: Class<*>?): View {
        val button: View

        when (cl) {
            OemMyLibraryFragment::class.java -> button = view.findViewById(R.id.tab_my_library)
            AccountDetailsFragment::class.java,
            AutoDeliveryFragment::class.java -> button = view.findViewById(R.id.button_account)
            AboutFragment::class.java -> button = view.findViewById(R.id.button_about)
            CustomerServiceFragment::class.java -> button = view.findViewById(R.id.button_customer_service)
            else -> button = view.findViewById(R.id.button_settings)
        }

        return button
    }

    private fun updateDividerVisibility(view: View) {
        listOf<View>(
            view.findViewById(R.id.divider),
            view.findViewById(R.id.divider1),
            view.findViewById(R.id.divider3),
            view.findViewById(R.id.divider4),
            view.findViewById(R.id.divider5)
        ).forEach {
            // The fixed-layout dividers show only in master-detail mode.
            it.visibility = if (isMasterDetail) VISIBLE else GONE
        }
    }

    override fun onDestroyView() {
        // Clearing here stops view-bound handlers from touching views after they are destroyed.
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun handleBack(): Boolean {
        // Back is delegated only when the child router holds a page. Returning false leaves
        // handling to the caller.
        if (childRouterFragment.backstackSize >= 1) {
            return childRouterFragment.handleBack()
        }

        return false
    }

    override fun onResume() {
        super.onResume()
        // Marks the More tab as active in the navigation bar whenever this fragment resumes.
        navController.setNavigationButtonActive(
            this,
            NavigationBarController.NavigationBarButtonName.MORE
        )

        // Re-applied on resume so that child pages restored meanwhile get the toolbar setting for
        // the current layout.
        if (childRouterFragment.isNotEmpty) {
            updateControllersMasterDetail()
        }
    }

    //region Sign-in\Sign-out helpers
    private fun updateSignInUI(view: View) {
        val service = viewModel.getService()
        val signBtn = view.findViewById<TextView>(R.id.sign_in_button)
        val progressBar = view.findViewById<ProgressBar>(R.id.sign_in_progress)
        val avatarPhoto = view.findViewById<AvatarView>(R.id.profile_photo)
        // True for a free app, or in SDK mode with the accounts button off; && binds tighter than
        // ||.
        val accountButtonAbsence = with(appConfiguration) {
            oemParams.isFreeApp || appMode.isSdkMode && !sdkSettings.showAccountsButton
        }

        if (accountButtonAbsence) {
            signBtn.isVisible = false
            avatarPhoto.isVisible = false
        }

        // The button is enabled and coloured from network availability even when it was hidden
        // just above.
        updateSignInVisibility(signBtn)
        updateUserName(view)

        // A registered user gets a sign-out button and a tappable avatar for photo upload. Anyone
        // else gets a sign-in button opening authorization on the dialog router, or the page
        // router when there is none.
        if (service != null && service.isRegisteredUser) {
            signBtn.setText(R.string.sign_out)
            signBtn.setOnClickListener {
                signOut(signBtn, progressBar)
            }

            with(service) {
                avatarPhoto.load(userDisplayName, profilePhotoUrl)
            }
            avatarPhoto.setOnClickListener {
                avatarUploadPresenter.showPickPhotoMenu()
            }
        } else {
            signBtn.setText(R.string.sing_in)
            signBtn.setOnClickListener {
                val fragment = dialogRouter ?: routerFragment
                pageController.openAuthorization(fragment, false, false, null)
            }

            avatarPhoto.clear()
            // Replaces the photo-picker listener so the avatar does nothing when tapped.
            avatarPhoto.setOnClickListener {}
        }
    }

    private fun updateUserName(view: View) {
        val service = viewModel.getService()
        val userName = view.findViewById<TextView>(R.id.profile_name)
        // No service, or an unregistered one, hides the name and empties its text.
        if (service == null || !service.isRegisteredUser) {
            userName.text = ""
            userName.visibility = View.GONE
            return
        }
        userName.text = viewModel.getUserName()
        userName.visibility = View.VISIBLE
    }

    private fun updateButtonAccount(view: View) {
        val service = this.getService()
        // The account button is shown as enabled only when a service exists, and is dimmed to half
        // alpha otherwise.
        val isEnabled = service != null

        view.findViewById<FrameLayout>(R.id.button_account)?.apply {
            // Visibility is decided by the view model alone, independently of the enabled state.
            isVisible = viewModel.showAccount()
            isClickable = isEnabled
            this.isEnabled = isEnabled
            alpha = if (isEnabled) 1.0F else 0.5F

            setOnClickListener {
                val account = appConfiguration.oemParams.updateAccountUrl
                // An empty update-account URL opens account details in the child router; otherwise
                // the URL opens in the external web viewer.
                if (account.isEmpty()) {
                    childRouterFragment.popToRoot()
                    val accountId = this@MoreFragment.getService()?.id
                    val accountMenuFragment =
                        AccountDetailsFragment.newInstance(accountId, !isMasterDetail, isMasterDetail)
                    childRouterFragment.replace(accountMenuFragment)
                } else {
                    pageController.launchExternalWebViewer(
                        this@MoreFragment.routerFragment?.activity,
                        account
                    )
                }
            }
        }
    }

    private fun updateSignInVisibility(button: TextView) {
        // Disabled and greyed when there is no network, enabled and green when there is; the
        // network observer re-runs this on each change.
        button.isEnabled = NetworkConnectionManager.isNetworkAvailable()
        button.setTextColor(
            ContextCompat.getColor(
                button.context,
                if (NetworkConnectionManager.isNetworkAvailable()) R.color.pressreader_main_green else R.color.grey_light_9
            )
        )
    }

    /**
     * Passing true swaps the button for the progress indicator; false swaps them back.
     */
    private fun setSignProgress(button: View, progress: View, isInVis: Boolean) {
        if (isInVis) {
            button.visibility = GONE
            progress.visibility = VISIBLE
        } else {
            progress.visibility = GONE
            button.visibility = VISIBLE
        }
    }

    private fun logoutAuth0IfNeeded() {
        // The Auth0 web logout starts only when a client id is configured. It uses the app scheme
        // string, and its result callbacks do nothing.
        if (appConfiguration.oemParams.auth0ClientId.isNotEmpty()) {
            WebAuthProvider.logout(
                Auth0(
                    appConfiguration.oemParams.auth0ClientId,
                    appConfiguration.oemParams.auth0Domain
                )
            )
                .withScheme(requireActivity().getString(R.string.scheme))
                .start(
                    requireActivity(),
                    object : Callback<Void?, AuthenticationException> {
                        override fun onSuccess(payload: Void?) {

                        }

                        override fun onFailure(error: AuthenticationException) {

                        }
                    }
                )
        }
    }

    private fun signOut(button: View, progress: View) {
        // The Auth0 logout is started first and is not awaited; the device deauthorization below
        // proceeds at the same time.
        logoutAuth0IfNeeded()
        setSignProgress(button, progress, true)
        // Deauthorizes the current service and then authorizes the device again, both on the io
        // scheduler. Success and error alike restore the button on the main thread.
        val sub = Single.fromCallable {
            val service = viewModel.getService()
            ServiceLocator.getInstance().deviceAuthorizationManager.deauthorize(service, false)
            return@fromCallable ServiceLocator.getInstance().deviceAuthorizationManager.authorize()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                setSignProgress(button, progress, false)
            },
            {
                setSignProgress(button, progress, false)
            }
        )

        subscriptions.add(sub)
    }
    //endregion

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The avatar presenter handles the result first, and then it is passed to the top child
        // page if there is one.
        avatarUploadPresenter.handleActivityResult(requestCode, data)
        val topChildController = getTopChildController()
        topChildController?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Settings is the root child page when its button is enabled, and About is used otherwise.
     */
    private fun getRootChildController(): Class<out BaseFragment>{
        return if(isSettingsButtonEnabled())
            SettingsFragment::class.java
        else
            AboutFragment::class.java
    }

    /**
     * The top page is the last backstack entry; an empty stack or an entry that is not a
     * BaseFragment gives null.
     */
    private fun getTopChildController(): BaseFragment? {
        return if (childRouterFragment.isNotEmpty) {
            childRouterFragment.backstack[childRouterFragment.backstackSize - 1] as? BaseFragment
        } else {
            null
        }
    }

    /**
     * The avatar is requested only in single-pane layout.
     */
    override fun needShowAvatar(): Boolean {
        return !isMasterDetail
    }

    /**
     * Returns silently without an activity or a service. The dialog title reads reset activation
     * for a device account and sign out otherwise.
     */
    override fun deauthorize() {
        val activity = activity ?: return
        val service: Service = getService() ?: return
        val title: String = if (service.isDeviceAccount) {
            getString(R.string.reset_activation)
        } else {
            getString(R.string.sign_out)
        }

        AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(title)
            .setMessage(service.displayName)
            .setPositiveButton(R.string.btn_yes) { dialog: DialogInterface?, _ ->
                if (isFinishing) {
                    return@setPositiveButton
                }
                dialog?.dismiss()
                val pd = ProgressDialog.show(activity, "", ServiceLocator.getInstance().context.getText(R.string.dlg_processing))
                subscriptions.add(
                    Completable.fromAction {
                        try {
                            // A non-primary service is deauthorized with true. When no primary
                            // service remains, the device is authorized again. Exceptions are only
                            // logged, so completion still runs.
                            ServiceLocator.getInstance().deviceAuthorizationManager.deauthorize(service, !service.isPrimary)
                            if (ServiceLocator.getInstance().serviceManager.primaryService == null) {
                                ServiceLocator.getInstance().deviceAuthorizationManager.authorize()
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Once finishing, the dialog and child router are left as they are.
                            if (isFinishing) {
                                return@subscribe
                            }
                            if (pd.isShowing) {
                                pd.dismiss()
                            }
                            onPostDeauthorized()
                        }
                )
            }
            .setNegativeButton(R.string.btn_no) { dialog: DialogInterface?, _ ->
                if (isFinishing) {
                    return@setNegativeButton
                }
                dialog?.dismiss()
            }
            .show()
    }

    private fun onPostDeauthorized() {
        // Empties the child router after account removal, dropping any account pages.
        childRouterFragment.clear()
    }

    override fun deleteAccount() {
        val activity = activity ?: return
        // Deletion always targets the primary service, not the view model's current one, and
        // nothing happens when there is none.
        val service: Service = ServiceLocator.getInstance().serviceManager.primaryService ?: return

        AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(R.string.delete_account_confirmation_title)
            .setMessage(R.string.delete_account_confirmation_body)
            .setPositiveButton(R.string.btn_yes) { dialog: DialogInterface?, _ ->
                if (isFinishing) {
                    return@setPositiveButton
                }
                dialog?.dismiss()
                val pd = ProgressDialog.show(activity, "", ServiceLocator.getInstance().context.getText(R.string.dlg_processing))

                subscriptions.add(
                    AccountManagmentService.deleteAccount(service)
                        .andThen(
                            Completable.fromAction {
                                ServiceLocator.getInstance().getAnalyticsTracker().PR_Account_Delete(true)

                                try {
                                    ServiceLocator.getInstance().deviceAuthorizationManager.deauthorize(service, !service.isPrimary)
                                    if (ServiceLocator.getInstance().serviceManager.primaryService == null) {
                                        ServiceLocator.getInstance().deviceAuthorizationManager.authorize()
                                    }
                                } catch (e: Exception) {
                                    Timber.e(e); }
                            }
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            if (isFinishing) {
                                return@subscribe
                            }
                            if (pd.isShowing) {
                                pd.dismiss()
                            }
                            onPostDeauthorized()
                        }, { error ->
                            Timber.e(error)
                            if (!isFinishing && pd.isShowing) {
                                pd.dismiss()
                            }
                        }))
            }
            .setNegativeButton(R.string.btn_no) { dialog: DialogInterface?, _ ->
                ServiceLocator.getInstance().getAnalyticsTracker().PR_Account_Delete(false)
                if (isFinishing) {
                    return@setNegativeButton
                }
                dialog?.dismiss()
            }.show()

        }

    override fun getService(): Service? {
        // Delegates to the view model, which holds the current service for every method here.
        return viewModel.getService()
    }

    override fun onSelected(current: Service?) {
        /*NOP*/
    }

    override fun updateAvatarView(mService: Service) {
        /*NOP*/
    }

    override fun fullReload() {
        /*NOP*/
    }
}
