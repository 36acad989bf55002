/*
 * Drives the sign-in dialog from its arguments, a view model and two UI panels. onAttach injects
 * the fields. initViews then hands every argument to AuthorizationViewModel.setUpArgs, binds the
 * form and recovery panels, and starts two coroutines that collect the view model's state and
 * effect flows while resumed. processViewState and processViewEffect map those states and effects
 * onto progress, recovery and social-button changes. Password sign-in goes through a device
 * authorization checker, and social sign-in goes through a SocialSingInProvider callback. Every
 * exit passes through finishWith, which dismisses with a result code and can then open the
 * email-consent screen.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.evsanor.pressreader.android.accounts.databinding.AuthorizationFormBinding
import com.evsanor.pressreader.android.accounts.databinding.AuthorizationSocialBinding
import com.evsanor.pressreader.android.accounts.databinding.AuthorizationSocialButtonBinding
import com.evsanor.pressreader.android.accounts.di.AccountsComponent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.UserNotification
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.navigation.NavigationParams.AuthorizationParams
import com.evsanor.pressreader.android.navigation.NavigationParams.RegistrationParams
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The built-in sign-in screen: user name and password against the DQ service, password recovery,
 * and the social sign-in options of the client config. Its fields are set by
 * AuthorizationFragment_MembersInjector.
 */
class AuthorizationFragment : BaseDialogBindingFragment<AuthorizationSocialBinding>() {

    /**
     * Used by the viewModels delegate below. It must be injected (done in onAttach) before
     * viewModel is first read.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var userNotification: UserNotification

    @Inject
    lateinit var userSettings: UserSettings

    /**
     * Created lazily on first access. Reading it before onAttach's injection would hit an
     * uninitialized lateinit factory and throw.
     */
    private val viewModel: AuthorizationViewModel by viewModels { viewModelProvider }

    /**
     * The form inflated into viewFlipper. It is null before bindForm and after destroyViews, so
     * every user either returns early or uses safe calls.
     */
    private var form: AuthorizationFormBinding? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AuthorizationSocialBinding
        get() = AuthorizationSocialBindingInflater

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before any view is created, so the injected fields are ready when initViews runs.
        AccountsComponent.component.inject(this)
    }

    override fun AuthorizationSocialBinding.initViews() {
        // Missing arguments become an empty Bundle, so every getBoolean gives false and every
        // getString gives null. "local_server" and "toLocalStore" are read by literal keys, not by
        // the params constants. For isNewUser, a null value or any text other than "true"
        // (ignoring case) gives false.
        val args = arguments ?: Bundle()
        viewModel.setUpArgs(
            activity = requireActivity(),
            userSigningUp = args.getBoolean(AuthorizationParams.EXTRA_IS_SIGN_UP),
            needShowSkipButton = args.getBoolean(AuthorizationParams.EXTRA_SHOW_SKIP_BUTTON),
            serverUrl = args.getString(AuthorizationParams.EXTRA_SERVER_URL),
            localServer = args.getBoolean("local_server"),
            skippingToEmailLogin = args.getBoolean(AuthorizationParams.EXTRA_IS_SKIPPING_TO_EMAIL_LOGIN),
            recoveryPassword = args.getBoolean(AuthorizationParams.EXTRA_RECOVERY_PASSWORD),
            needShowOnboardingText = args.getBoolean(AuthorizationParams.EXTRA_SHOW_ONBOARDING_TEXT),
            openProvider = args.getString(AuthorizationParams.EXTRA_PROVIDER),
            navigateToTrialBanner = args.getBoolean(RegistrationParams.EXTRA_NAVIGATE_TRIAL_DIALOG),
            returnToPayment = args.getBoolean(RegistrationParams.EXTRA_RETURN_TO_PAYMENT),
            extraUserName = args.getString(AuthorizationParams.EXTRA_USERNAME),
            extraUserPassword = args.getString(AuthorizationParams.EXTRA_PASSWORD),
            toLocalStore = args.getBoolean("toLocalStore"),
            openBooks = args.getBoolean(AuthorizationParams.EXTRA_OPEN_BOOKMARKS),
            authKey = args.getString(AuthorizationParams.EXTRA_AUTH_KEY),
            // Callers put the flag as text ("true"/"false").
            isNewUser = args.getString(AuthorizationParams.EXTRA_IS_NEW_USER).toBoolean(),
        )

        // Closing the dialog counts as a cancel and never offers email consent.
        authorizationDialogToolbar.dialogClose.setOnClickListener {
            finishWith(canceled = true, allowAskingEmailConsent = false)
        }
        // Both of these flags come from setUpArgs, so the arguments must be passed in before this
        // point.
        authorizationOnboarding.root.visibility =
            if (viewModel.needShowOnboardingText) View.VISIBLE else View.GONE
        authorizationOnboarding.skipButton.visibility =
            if (viewModel.needShowSkipButton) View.VISIBLE else View.GONE
        // Skip behaves exactly like close.
        authorizationOnboarding.skipButton.setOnClickListener {
            finishWith(canceled = true, allowAskingEmailConsent = false)
        }

        // Order matters: the form must exist before showRecovery chooses between viewFlipper (the
        // form) and the recovery panel. The recovery panel opens first when the recovery-password
        // argument is true.
        bindForm()
        bindRecovery()
        showRecovery(viewModel.isRecoveryPassword)

        // The social-options action is sent only when both view model checks pass.
        if (viewModel.bindNewSocialNetworks() && viewModel.isShowSocialNetworks()) {
            viewModel.setAction(AuthorizationContract.Action.BindNewSocialOptions)
        }
        if (viewModel.isOpenProviderAvailable) {
            viewModel.setAction(AuthorizationContract.Action.OnGetOpenProvider)
        }

        // Two separate launches are needed because collecting a flow suspends. One coroutine would
        // never reach its second collect. Both are tied to the view lifecycle, so they stop with
        // the view.
        viewLifecycleOwner.lifecycleScope.launch {
            collectStatesWhenResumed(viewLifecycleOwner, viewModel.viewState)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectEffectsWhenResumed(viewLifecycleOwner, viewModel.effect)
        }
    }

    override fun AuthorizationSocialBinding.destroyViews() {
        // Drops the reference so the destroyed view's form is not kept until a new view is
        // created.
        form = null
    }

    private fun AuthorizationSocialBinding.bindForm() {
        val formBinding = AuthorizationFormBinding.inflate(layoutInflater, viewFlipper)
        form = formBinding
        // Pre-fills the form from the username and password arguments when they were given.
        viewModel.extraUserName?.let { formBinding.authorizationUserNameEdit.setText(it) }
        viewModel.extraUserPassword?.let { formBinding.authorizationPasswordEdit.setText(it) }
        formBinding.authorizationBtnAuthorize.setOnClickListener {
            signIn(
                formBinding.authorizationUserNameEdit.text.toString().trim(),
                formBinding.authorizationPasswordEdit.text.toString()
            )
        }
        // This is only the first value: the DisableAccountAdd effect can hide the button later
        // even when showSignUp allowed it.
        formBinding.authorizationBtnSignup.visibility = if (viewModel.showSignUp()) View.VISIBLE else View.GONE
        formBinding.authorizationBtnSignup.setOnClickListener { openSignUp() }
        formBinding.authorizationBtnRecovery.visibility =
            if (viewModel.hideForgotPassword()) View.GONE else View.VISIBLE
        formBinding.authorizationBtnRecovery.setOnClickListener { openRecovery() }
    }

    private fun AuthorizationSocialBinding.bindRecovery() {
        // An input of blank spaces such as "   " trims to empty. It shows the error and sends no
        // action.
        authorizationRecovery.recoveryBtnRecovery.setOnClickListener {
            val userName = authorizationRecovery.recoveryUserNameEdit.text.toString().trim()
            if (userName.isEmpty()) {
                authorizationRecovery.recoveryUserName.error =
                    getString(com.evsanor.pressreader.android.accounts.R.string.error_empty_email)
            } else {
                // Clears an earlier error before the recovery request is sent.
                authorizationRecovery.recoveryUserName.error = null
                viewModel.setAction(AuthorizationContract.Action.RecoveryAction(userName))
            }
        }
    }

    private fun showRecovery(show: Boolean) {
        // The two panels are exclusive: exactly one of the recovery panel and viewFlipper is
        // visible.
        bindingData.authorizationRecovery.root.visibility = if (show) View.VISIBLE else View.GONE
        bindingData.viewFlipper.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun openRecovery() {
        // A configured recovery web page wins over the in-app recovery form.
        val url = viewModel.passwordRecoveryUrl
        // Null or empty falls back to the in-dialog recovery form.
        if (!url.isNullOrEmpty()) {
            pageController.openWebViewer(routerFragment, bundleOf("WEB_URL" to url))
        } else {
            // Carries the typed user name over so it need not be retyped. The text stays empty
            // when the form is gone.
            bindingData.authorizationRecovery.recoveryUserNameEdit.setText(
                form?.authorizationUserNameEdit?.text
            )
            showRecovery(true)
        }
    }

    private fun openSignUp() {
        // Tracks the event first, then closes this dialog as canceled and opens registration
        // through the router.
        viewModel.trackSingUpForm()
        finishWith(canceled = true, allowAskingEmailConsent = false)
        pageController.openRegistration(routerFragment)
    }

    private fun signIn(userName: String, password: String) {
        // With no form there is nothing to read, so the click is ignored.
        val formBinding = form ?: return
        // Errors from the last attempt are cleared on every try.
        formBinding.authorizationUserName.error = null
        formBinding.authorizationPassword.error = null
        // Only the user name is checked; an empty password goes on to the checker.
        if (userName.isEmpty()) {
            formBinding.authorizationUserName.error =
                getString(com.evsanor.pressreader.android.accounts.R.string.error_empty_email)
            return
        }
        showKeyboard(false, null)
        // A new checker is built for each attempt. The server URL comes from the arguments and may
        // be null.
        val checker = pageController.buildDeviceAuthorizationChecker(requireActivity())
        checker.setServerUrl(viewModel.serverUrl)
        // On failure only the progress is hidden, so the dialog stays open for another try. On
        // success the sign-in is reported under the provider id "email".
        checker.setProgressListener(AuthorizationProgressPresenter(this))
            .setAuthorizationError { hideProgressDialog() }
            .setAuthorization { _, service, _ -> onSignedIn("email", service) }
        checker.authorize(userName, password, viewModel.systemModel)
    }

    private fun onSignedIn(providerId: String, service: Service?) {
        // With a null service, tracking and catalog reload are skipped, but the service event is
        // still sent and the dialog still finishes with a success result.
        service?.let {
            viewModel.trackSignIn(providerId, it)
            viewModel.reloadCatalog(it)
        }
        viewModel.setAction(AuthorizationContract.Action.SendServiceEvent)
        // Email consent is offered only when the caller passed isNewUser as "true".
        finishWith(canceled = false, allowAskingEmailConsent = viewModel.isNewUser)
    }

    private fun requestSocialLogin(provider: SocialSingInProvider) {
        // Without a primary service, no social login is started.
        val service = viewModel.getPrimaryService() ?: return
        // requestLogin may return a subscription. When it does, the subscription joins this
        // fragment's subscription so it is disposed with it.
        provider.requestLogin(
                requireActivity(), service, false, null,
                object : SocialSingInProvider.SocialSingInProviderCallback {
                    // New users are also tracked as a sign-up, under the provider's id, before
                    // logging in with the returned auth key.
                    override fun onAuthorized(authKey: String, isUserNew: Boolean) {
                        if (isUserNew) viewModel.trackSingUp(provider.id)
                        viewModel.loginWithAuthKey(requireActivity(), authKey, isUserNew)
                    }

                    // A social error hides the progress and shows the message; the dialog stays
                    // open.
                    override fun onError(message: String) {
                        hideProgressDialog()
                        showErrorAlertDialog(message)
                    }
                })
            ?.let { subscription.add(it) }
    }

    internal fun processViewState(state: AuthorizationContract.State) {
        when (state) {
            AuthorizationContract.State.Idle -> Unit
            AuthorizationContract.State.ShowLoading -> showProgressDialog()
            AuthorizationContract.State.HideLoading -> hideProgressDialog()
            is AuthorizationContract.State.HideLoadingAndFinish -> {
                hideProgressDialog()
                finishWith(state.canceled, state.allowAskingEmailConsent)
            }
            is AuthorizationContract.State.SocialProviderState -> state.provider?.let { requestSocialLogin(it) }
            AuthorizationContract.State.RecoveryInProgressState ->
                bindingData.authorizationRecovery.recoveryProgressbar.visibility = View.VISIBLE
            is AuthorizationContract.State.RecoveryStateSuccess -> {
                bindingData.authorizationRecovery.recoveryProgressbar.visibility = View.GONE
                showRecovery(false)
                form?.authorizationUserNameEdit?.setText(state.userName)
            }
            is AuthorizationContract.State.RecoveryStateError -> {
                bindingData.authorizationRecovery.recoveryProgressbar.visibility = View.GONE
                // A null error message shows an alert with empty text.
                showErrorAlertDialog(state.error.message ?: "")
            }
        }
    }

    internal fun processViewEffect(effect: AuthorizationContract.Effect) {
        when (effect) {
            // Hides sign-up even if showSignUp allowed it. Nothing happens when the form is gone.
            AuthorizationContract.Effect.DisableAccountAdd ->
                form?.authorizationBtnSignup?.visibility = View.GONE
            is AuthorizationContract.Effect.SocialOptionProvided -> bindSocialOptions(effect.map)
            is AuthorizationContract.Effect.OnServiceChanged -> effect.provider?.let { requestSocialLogin(it) }
        }
    }

    private fun bindSocialOptions(options: Map<String, SocialSingInProvider>) {
        // Layouts without this container skip social options entirely.
        val container = bindingData.authorizationContainer ?: return
        // Clears old buttons so repeated option lists do not add duplicates.
        container.removeAllViews()
        // One button per provider, in the map's iteration order; the keys are not used.
        options.values.forEach { provider ->
            val button = AuthorizationSocialButtonBinding.inflate(layoutInflater, container, true)
            button.buttonText?.text = provider.title
            button.buttonLogo?.setImageResource(provider.iconResource)
            button.root.contentDescription = provider.getContentDescription(requireContext())
            button.root.setOnClickListener {
                // A click only tells the view model which provider was chosen. The login starts
                // later, from a state or effect.
                viewModel.setAction(AuthorizationContract.Action.OnServiceChangeRequired(provider))
            }
        }
        // An empty map hides the container, the divider and the label together.
        val visibility = if (options.isEmpty()) View.GONE else View.VISIBLE
        container.visibility = visibility
        bindingData.signInDivider?.visibility = visibility
        bindingData.signInLabel?.visibility = visibility
    }

    private fun finishWith(canceled: Boolean, allowAskingEmailConsent: Boolean) {
        // Read before dismissing, so the consent screen opens on the router this dialog was shown
        // with.
        val router = routerFragment
        dismissWithResult(if (canceled) Activity.RESULT_CANCELED else Activity.RESULT_OK)
        // Consent opens only on success when allowed. For example, canceled=false with
        // allowAskingEmailConsent=true gives RESULT_OK and then opens consent; any cancel gives
        // only RESULT_CANCELED.
        if (!canceled && allowAskingEmailConsent) {
            pageController.openEmailConsent(router)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result, unfiltered, so the view model can pass social sign-in
        // results on.
        viewModel.setAction(
            AuthorizationContract.Action.SocialNetworkActivityResult(requestCode, resultCode, data)
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the fact that a permission result arrived is forwarded; the request code and the
        // grant arrays are not.
        viewModel.setAction(AuthorizationContract.Action.SocialNetworkPermissionResult)
    }

    companion object {
        /** The arguments are kept as given; null is allowed. */
        fun newInstance(arguments: Bundle?): AuthorizationFragment = AuthorizationFragment().apply {
            this.arguments = arguments
        }
    }
}
