/*
 * Backs the sign-in screen. Actions arriving through handleAction go to private handlers that
 * start password recovery, device authorization or social sign-in work, and these report back
 * through setState and setEffect. Screen arguments are copied once into the fields below by
 * setUpArgs. The read-only flags combine those fields with AppConfiguration features and
 * ServiceManager services to decide which controls the screen shows. Rx subscriptions share one
 * CompositeDisposable that onCleared clears, while catalog reloads run in viewModelScope. Call
 * setUpArgs before reading the flags, because until then every argument field holds false or null.
 */
package com.evsanor.pressreader.android.accounts.authorization.fragments

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.viewModelScope

import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationChecker
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.events.ManualSignInEvent
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthorizationViewModel @Inject constructor(
    private val analyticsService: AnalyticsService,
    private val appConfiguration: AppConfiguration,
    private val generalInfo: GeneralInfo,
    private val serviceManager: ServiceManager,
    private val deviceAuthorizationManager: DeviceAuthorizationManager,
    private val clientConfigRepository: ClientConfigRepository,
) : BaseViewModel<AuthorizationContract.Action, AuthorizationContract.State, AuthorizationContract.Effect>() {

    /**
     * Collects the subscriptions from serviceChange and sendRecovery so onCleared can drop them
     * together; clear() leaves the container usable, unlike dispose().
     */
    private val subscription = CompositeDisposable()
    /**
     * Read once at construction, whereas isNewSocialLayout reads the same configuration value
     * again on every access.
     */
    val isSmartEdition = appConfiguration.appMode.isSmartEdition

    /**
     * The only argument field with a public setter; setUpArgs also writes it, and when it is true
     * social networks and sign-up are hidden.
     */
    var isLocalServer: Boolean = false

    var serverUrl: String? = null
        private set

    /**
     * Key passed to clientConfigRepository.get by subscribeToOpenProvider, where null is looked up
     * as an empty string.
     */
    var openProvider: String? = null
        private set

    var extraUserName: String? = null
        private set

    var extraUserPassword: String? = null
        private set

    var isUserSigningUp: Boolean = false
        private set

    var isToLocalStore: Boolean = false
        private set

    var isOpenBooks: Boolean = false
        private set

    var navigateToTrialBanner: Boolean = false
        private set

    var isReturnToPayment: Boolean = false
        private set

    var needShowSkipButton: Boolean = false
        private set

    var isSkippingToEmailLogin: Boolean = false
        private set

    var isRecoveryPassword: Boolean = false
        private set

    var needShowOnboardingText: Boolean = false
        private set

    /**
     * When non-empty at setUpArgs time, this key starts an immediate key-based login.
     */
    var authKey: String? = null
        private set

    var isNewUser: Boolean = false
        private set

    /**
     * Records the sign-in form view on creation; trackSingUpForm sends the same event again on
     * demand.
     */
    init {
        analyticsService.PR_Signin_Form()
    }

    override fun createInitialState(): AuthorizationContract.State {
        return AuthorizationContract.State.Idle
    }

    /**
     * Dispatches each contract action to one private handler, and handlers that need data take it
     * from the action's own fields.
     */
    override fun handleAction(event: AuthorizationContract.Action) {
        when (event) {
            is AuthorizationContract.Action.RecoveryAction -> {
                sendRecovery(event.userName)
            }

            AuthorizationContract.Action.BindNewSocialOptions -> {
                subscribeToSocialOptions()
            }

            AuthorizationContract.Action.OnGetOpenProvider -> {
                subscribeToOpenProvider()
            }

            is AuthorizationContract.Action.OnServiceChangeRequired -> {
                serviceChange(event.provider)
            }

            AuthorizationContract.Action.SendServiceEvent -> {
                sendServiceEvent()
            }

            AuthorizationContract.Action.SocialNetworkPermissionResult -> {
                socialNetworkPermissionResult()
            }

            is AuthorizationContract.Action.SocialNetworkActivityResult -> {
                socialNetworkActivityResult(event.requestCode, event.resultCode, event.data)
            }
        }
    }

    private fun socialNetworkPermissionResult() {
        clientConfigRepository.processPermissionResult()
    }

    private fun socialNetworkActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        clientConfigRepository.processSocialSignInResult(requestCode, resultCode, data)
    }

    private fun sendServiceEvent() {
        RxBus.getDefault().postEvent(ManualSignInEvent(serviceManager.lastService))
    }

    /**
     * On success the effect carries the given provider; on error OnServiceChanged is sent without
     * arguments, so the screen hears of the change either way.
     */
    private fun serviceChange(provider: SocialSingInProvider?) {
        subscription += deviceAuthorizationManager
            .authorizeAsync()
            .subscribe({
                setEffect(AuthorizationContract.Effect.OnServiceChanged(provider))
            }) {
                setEffect(AuthorizationContract.Effect.OnServiceChanged())
            }
    }

    /**
     * The in-progress state is set before subscribing so progress shows first; the result then
     * replaces it with success carrying the user name, or with error carrying the throwable.
     */
    private fun sendRecovery(userName: String) {
        setState(AuthorizationContract.State.RecoveryInProgressState)
        subscription += AccountManagmentService.recoverPassword(userName)
            .subscribe({
                setState(AuthorizationContract.State.RecoveryStateSuccess(userName))
            }) {
                setState(AuthorizationContract.State.RecoveryStateError(it))
            }
    }

    /**
     * Reads the provider synchronously and publishes it as state; with no open provider the lookup
     * key is an empty string.
     */
    private fun subscribeToOpenProvider() {
        val provider = clientConfigRepository.get(openProvider.orEmpty())
        setState(AuthorizationContract.State.SocialProviderState(provider))
    }

    /**
     * Sends the repository's current sign-in options as an effect rather than as state.
     */
    private fun subscribeToSocialOptions() {
        val signInOptions = clientConfigRepository.signInOptions
        setEffect(AuthorizationContract.Effect.SocialOptionProvided(signInOptions))
    }

    private val isSocialSignInEnabled: Boolean
        get() = appConfiguration.features.isSocialSigninEnabled

    fun isShowSocialNetworks(): Boolean {
        return isEnabledSocialNetworks && isSocialSignInEnabled
    }

    /**
     * Needs a non-local server, the feature flag and a primary service; for example, a local
     * server gives false whatever the flag says.
     */
    val isEnabledSocialNetworks: Boolean
        get() = !isLocalServer && isSocialSignInEnabled && serviceManager.primaryService != null

    val isMandatoryAuthorization: Boolean
        get() = appConfiguration.oemParams.mandatoryAuthorization

    /**
     * Sign-up shows only on a non-local server when the primary service is not yet authorized and
     * registration is not hidden.
     */
    fun showSignUp(): Boolean =
        !isLocalServer && !serviceManager.isPrimaryAuthorized && !isHiddenRegister()

    /**
     * Example: social networks enabled, not skipping to email, and not a smart edition gives true;
     * if any one of these fails, the result is false.
     */
    val isNewSocialLayout: Boolean
        get() = isEnabledSocialNetworks && !isSkippingToEmailLogin && !appConfiguration.appMode.isSmartEdition

    /**
     * Unlike isEnabledSocialNetworks, this ignores the local-server flag and whether a primary
     * service exists.
     */
    fun bindNewSocialNetworks(): Boolean = !isSkippingToEmailLogin && isSocialSignInEnabled

    val isOpenProviderAvailable: Boolean
        get() = openProvider.isNotNullNorEmpty()

    val systemModel: String?
        get() = generalInfo.systemModel

    val signInVariants: Int
        get() = appConfiguration.experimentSettings.signInTextsVariant

    val passwordRecoveryUrl: String?
        get() = appConfiguration.oemParams.passwordRecoveryUrl

    fun useWebFormRegistration(): Boolean = appConfiguration.oemParams.useWebRegistration

    fun getPrimaryService(): Service? {
        return serviceManager.primaryService
    }

    val lastService: Service?
        get() = serviceManager.lastService

    fun isHiddenRegister(): Boolean = appConfiguration.features.isHideRegister

    /**
     * Forgot-password hides only when registration is hidden and there is also no recovery URL to
     * send users to.
     */
    fun hideForgotPassword(): Boolean =
        isHiddenRegister() && appConfiguration.oemParams.passwordRecoveryUrl.isEmpty()

    fun trackSingUp(providerId: String) {
        analyticsService.sign_up(providerId)
    }

    fun trackSignIn(providerId: String, service: Service) {
        analyticsService.login(providerId, service)
    }

    /**
     * Runs CatalogManager.get off the main thread in viewModelScope; its result is not used here,
     * and the job belongs to this view model's scope.
     */
    fun reloadCatalog(service: Service) {
        viewModelScope.launch(Dispatchers.IO) {
            CatalogManager.get(service, true)
        }
    }

    fun trackSingUpForm() {
        analyticsService.PR_Signin_Form()
    }

    /**
     * Clearing the pending Rx subscriptions stops their callbacks from setting state after the
     * view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        subscription.clear()
    }

    /**
     * All fields are assigned before any effect or login starts, so loginWithAuthKey and later
     * flag reads see the new values. DisableAccountAdd is sent when the SDK settings forbid adding
     * accounts.
     */
    fun setUpArgs(
        activity: Activity,
        userSigningUp: Boolean,
        needShowSkipButton: Boolean,
        serverUrl: String?,
        localServer: Boolean,
        skippingToEmailLogin: Boolean,
        recoveryPassword: Boolean,
        needShowOnboardingText: Boolean,
        openProvider: String?,
        navigateToTrialBanner: Boolean,
        returnToPayment: Boolean,
        extraUserName: String?,
        extraUserPassword: String?,
        toLocalStore: Boolean,
        openBooks: Boolean,
        authKey: String?,
        isNewUser: Boolean,
    ) {
        this.isUserSigningUp = userSigningUp
        this.needShowSkipButton = needShowSkipButton
        this.serverUrl = serverUrl
        this.isLocalServer = localServer
        this.isSkippingToEmailLogin = skippingToEmailLogin
        this.isRecoveryPassword = recoveryPassword
        this.needShowOnboardingText = needShowOnboardingText
        this.openProvider = openProvider
        this.navigateToTrialBanner = navigateToTrialBanner
        this.isReturnToPayment = returnToPayment
        this.extraUserName = extraUserName
        this.extraUserPassword = extraUserPassword
        this.isToLocalStore = toLocalStore
        this.isOpenBooks = openBooks
        this.authKey = authKey
        this.isNewUser = isNewUser

        //allowAddAccount
        if (!appConfiguration.sdkSettings.allowAddAccount) {
            setEffect(AuthorizationContract.Effect.DisableAccountAdd)
        }

        // checkNotNull turns the already checked authKey into the non-null String that
        // loginWithAuthKey takes.
        if (authKey.isNotNullNorEmpty()) {
            loginWithAuthKey(activity, checkNotNull(authKey), isNewUser)
        }
    }

    /**
     * Builds a checker for the activity through the navigation controller and attaches every
     * listener before authorizeByAuthKey starts, so the listeners are in place when the request
     * begins; the device model goes along with the key.
     */
    fun loginWithAuthKey(activity: Activity, authKey: String, isNewUser: Boolean) {
        val authorizationChecker = ServiceLocator.getInstance()
            .navigationController
            .buildDeviceAuthorizationChecker(activity)

        // The progress presenter maps show and hide to ShowLoading and HideLoading, and an
        // authorization error only hides loading, which leaves the user on this screen.
        authorizationChecker
            .setProgressListener(object : DeviceAuthorizationChecker.ProgressDialogPresenter {
            override fun show() {
                setState(AuthorizationContract.State.ShowLoading)
            }

            override fun hide() {
                setState(AuthorizationContract.State.HideLoading)
            }
        })
            .setAuthorizationError { _ ->
                setState(AuthorizationContract.State.HideLoading)
            }
            .setAuthorization { _, _, _ ->
                setState(AuthorizationContract.State.HideLoadingAndFinish(false, isNewUser))
            }
            .setNegativeResult {
                // A negative result finishes with true and false, while a successful authorization
                // finishes with false and the caller's isNewUser flag.
                setState(AuthorizationContract.State.HideLoadingAndFinish(true, false))
            }

        authorizationChecker.authorizeByAuthKey(authKey, this.systemModel)
    }
}
