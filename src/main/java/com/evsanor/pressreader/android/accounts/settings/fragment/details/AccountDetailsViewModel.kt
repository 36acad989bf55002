/*
 * Backs the account details screen: it resolves one service by id, builds the screen state from
 * configuration flags and that service's own fields, then loads remote account data into the same
 * state. User input arrives through handleAction, which either emits one-shot effects for the view
 * or starts RxJava requests whose results are merged into the current state with copy.
 * currentService is the shared state that almost every path reads, so init must run before
 * actions. Until then most actions do nothing, and cancelling a bundle throws. Every Rx
 * subscription is collected in one CompositeDisposable that onCleared disposes.
 */
package com.evsanor.pressreader.android.accounts.settings.fragment.details

import android.annotation.SuppressLint
import androidx.lifecycle.viewModelScope
import com.evsanor.pressreader.android.accounts.interaction.GetAuthUrlUseCase
import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.events.AccountSettingChanged
import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.core.net.BehaviourProfilesService
import com.evsanor.pressreader.android.core.net.BundleService
import com.evsanor.pressreader.android.core.net.ExternalSystemsService
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.socialSignIn.LinkedSocialProfile
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

/**
 * Constructor parameters are injected, while reachability and the service manager are taken from
 * ServiceLocator when the instance is built.
 */
class AccountDetailsViewModel @Inject constructor(
    private val deviceAuthorizationManager: DeviceAuthorizationManager,
    private val appConfiguration: AppConfiguration,
    private val analyticsTracker: AnalyticsService,
    private val getAuthUrlUseCase: GetAuthUrlUseCase,
    private val clientConfigRepository: ClientConfigRepository
) : BaseViewModel<AccountDetailsContract.Action, AccountDetailsContract.State, AccountDetailsContract.Effect>() {

    /**
     * Set only in init and stays null if the id matches no service, so each action guards on it
     * with let or a null check.
     */
    private var currentService: Service? = null
    private val serviceReachability: ServiceReachability = ServiceLocator.getInstance().serviceReachability
    private val serviceManager: ServiceManager = ServiceLocator.getInstance().serviceManager

    /**
     * Collects the disposable of every Rx request started here, so onCleared can cancel callbacks
     * that are still pending.
     */
    private val subscription: CompositeDisposable = CompositeDisposable()

    fun init(
        serviceId: Long?,
        needShowAvatar: Boolean,
        hideToolbar: Boolean,
    ) {
        // The lookup result decides all service-dependent flags below, so it must be stored before
        // setState evaluates them.
        currentService = serviceManager.getById(serviceId)
        // Config flags are read once here; isServiceOptOut is the only one that handleAction later
        // changes, through the offline toggle.
        setState(
            viewState.value.copy(
                needShowAvatar = needShowAvatar,
                service = currentService,
                needShowToolbar = hideToolbar,
                isUserSignedIn = isUserSignedIn(),
                isDeleteAccountAvailable = isDeleteAccountAvailable(),
                isChangePasswordEnabled = appConfiguration.oemParams.isChangePasswordEnabled,
                isSingleTitleMode = appConfiguration.oemParams.singleTitleMode,
                isServiceReachable = isServiceReachable(),
                isServiceOptOut = currentService?.isOptOut == true,
                needShowSubscription = needShowSubscriptions(),
                needShowOfflineModeLabel = !appConfiguration.appMode.isSmartEdition,
                needShowNotificationBlock = !appConfiguration.appMode.isSmartEdition,
                needShowDeviceManagementLabel = !appConfiguration.appMode.isSmartEdition
            )
        )
        // Starts loading only after the state holds the service, since the loaders read
        // currentService and the avatar URL from it.
        requestAccountInfo()
    }

    @SuppressLint("CheckResult")
    private fun requestUserInfo() {
        // Shows a loading indicator on subscribe and hides it in doFinally, which runs on both
        // success and error, so the spinner cannot stay on. On success the recovery URL from OEM
        // params is stored together with the profile.
        AccountManagmentService
            .getCurrentProfile(currentService)
            .doOnSubscribe { setEffect(AccountDetailsContract.Effect.LoadingEffect(true)) }
            .doFinally { setEffect(AccountDetailsContract.Effect.LoadingEffect(false)) }
            .subscribe(
                { userInfo ->
                    setState(
                        viewState.value.copy(
                            passwordRecoveryUrl = appConfiguration.oemParams.passwordRecoveryUrl,
                            userInfo = userInfo
                        )
                    )
                },
                {
                    // The error text goes to the view as an effect, and the state keeps whatever
                    // profile it already held.
                    setEffect(AccountDetailsContract.Effect.ErrorEffect(it.message))
                    Timber.e(it)
                }
            )
            .let(subscription::plusAssign)
    }


    override fun createInitialState(): AccountDetailsContract.State = AccountDetailsContract.State()

    /**
     * A null service yields false through the elvis, and a device account also counts as not
     * signed in.
     */
    private fun isUserSignedIn(): Boolean = currentService?.let { service ->
        currentService != null && !service.isDeviceAccount
    } ?: false

    /**
     * Subscriptions appear only outside smart edition and only when at least one payment route is
     * on; for example, direct payment off with Play billing on still gives true.
     */
    private fun needShowSubscriptions() = !appConfiguration.appMode.isSmartEdition && (
            appConfiguration.features.enableDirectPayment || appConfiguration.features.googlePlayIapEnabled
            )

    /**
     * Every condition must hold. A null service fails the non-null check, and the elvis defaults
     * (false for primary, true for device account) also turn a null into false. The network is
     * checked only at the moment of the call.
     */
    private fun isDeleteAccountAvailable() = appConfiguration.features.isDeleteAccountAvailable &&
            !appConfiguration.features.isPianoSigninEnabled &&
            !appConfiguration.features.isGigyaEnabled &&
            !appConfiguration.features.isHideRegister &&
            (currentService != null) &&
            (currentService?.isPrimary ?: false) &&
            !(currentService?.isDeviceAccount ?: true) &&
            NetworkConnectionManager.isNetworkAvailable()

    /**
     * True only for a service marked offline that is either opted out or reported reachable; a
     * null service gives false.
     */
    private fun isServiceReachable(): Boolean =
        currentService?.let { service ->
            service.isOffline &&
                    (service.isOptOut || serviceReachability.isReachable(service))
        } ?: false

    override fun handleAction(event: AccountDetailsContract.Action) {
        // Each action either emits an effect straight away or delegates to a helper; the
        // service-bound cases do nothing while currentService is null.
        when (event) {
            is AccountDetailsContract.Action.OpenAutoDeliveryAction -> {
                currentService?.let { service ->
                    setEffect(AccountDetailsContract.Effect.OpenAutoDeliveryEffect(serviceId = service.id))
                }
            }
            AccountDetailsContract.Action.OpenDeviceManagementAction -> {
                currentService?.let {
                    setEffect(AccountDetailsContract.Effect.OpenDeviceManagementEffect)
                }
            }
            AccountDetailsContract.Action.ToggleOfflineModeAction -> {
                currentService?.let { service ->
                    val newIsOffline = service.isOptOut.not()
                    service.isOptOut = newIsOffline
                    // Forces reachability to be checked again after the opt-out flag changed on
                    // the shared service object.
                    serviceReachability.force()

                    setState(
                        viewState.value.copy(
                            isServiceOptOut = newIsOffline
                        )
                    )
                }
            }
            is AccountDetailsContract.Action.ManageSubscriptionAction -> {
                handleSubscription(behaviourProfileName = event.profileId)
            }
            AccountDetailsContract.Action.DeauthorizeAction -> {
                deauthorize()
            }
            is AccountDetailsContract.Action.SocialProfileClickedAction -> {
                handleSocialProfileClicked(event.provider, event.linkedSocialProfile)
            }
            AccountDetailsContract.Action.RequestAccountInfoAction -> {
                requestAccountInfo()
            }
            is AccountDetailsContract.Action.UnlinkAccountAction -> {
                unlinkAccountById(event.profileId)
            }
            is AccountDetailsContract.Action.CancelUserBundleAction -> {
                cancelUserBundle(event.bundleId)
            }
            is AccountDetailsContract.Action.ToggleNewsDigestAction -> {
                // The request always carries both flags, so the other flag is read from the loaded
                // profile and defaults to false when no profile has loaded yet. Toggling digest on
                // with promotional mail already on sends news=true, promotion=true.
                updateUserNotification(
                    enableNewsEmail = event.isEnabled,
                    enablePromotionEmail = viewState.value.userInfo?.isEnablePromotional ?: false
                )
            }
            is AccountDetailsContract.Action.TogglePromotionAction -> {
                // Mirror of the digest case: the digest flag comes from the profile, the promotion
                // flag from the event.
                updateUserNotification(
                    enableNewsEmail = viewState.value.userInfo?.isEnableNewsDigest ?: false,
                    enablePromotionEmail = event.isEnabled
                )
            }
            AccountDetailsContract.Action.UpdateAvatarAction -> {
                setUserAvatar()
            }
            AccountDetailsContract.Action.DeauthorizeCallbackAction -> {
                setEffect(AccountDetailsContract.Effect.DeauthorizeCallbackEffect)
            }
            AccountDetailsContract.Action.DeleteAccountAction -> {
                setEffect(AccountDetailsContract.Effect.DeleteAccountEffect)
            }
            AccountDetailsContract.Action.ShowAvatarPickerAction -> {
                setEffect(AccountDetailsContract.Effect.ShowAvatarPickerEffect)
            }
            AccountDetailsContract.Action.TakePhotoAction -> {
                setEffect(AccountDetailsContract.Effect.TakePhotoEffect)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun updateUserNotification(enableNewsEmail: Boolean, enablePromotionEmail: Boolean) {
        // The service takes the promotion flag before the news flag, the reverse of this method's
        // parameter order.
        AccountManagmentService
            .saveUserNotifications(
                currentService,
                enablePromotionEmail,
                enableNewsEmail
            )
            .subscribe(
                {
                    // On success other listeners learn of the change via the bus; the local
                    // userInfo is not refreshed, so later toggles read the profile loaded earlier.
                    currentService?.let { service ->
                        RxBus.getDefault().postEvent(AccountSettingChanged(service))
                    }
                    // The event is named for the digest and always reports enableNewsEmail,
                    // whichever toggle started the request.
                    analyticsTracker.PR_Email_Permission("newsdigest", enableNewsEmail)
                },
                {
                    Timber.e(it)
                    setEffect(AccountDetailsContract.Effect.ErrorEffect(it.message))
                }
            )
            .let(subscription::plusAssign)
    }

    @SuppressLint("CheckResult")
    private fun cancelUserBundle(bundleId: Int) {
        // The !! makes a non-null currentService a precondition and throws otherwise. The loading
        // flag is cleared by hand in both callbacks because there is no doFinally here.
        BundleService
            .cancelBundle(currentService!!, bundleId)
            .doOnSubscribe { setEffect(AccountDetailsContract.Effect.LoadingEffect(true)) }
            .subscribe(
                {
                    setEffect(AccountDetailsContract.Effect.LoadingEffect(false))
                    // Reloads subscription, social and profile data so the cancelled bundle leaves
                    // the state.
                    requestAccountInfo()
                },
                {
                    Timber.e(it)
                    setEffect(AccountDetailsContract.Effect.LoadingEffect(false))
                    setEffect(AccountDetailsContract.Effect.ErrorEffect(it.message))
                }
            )
            .let(subscription::plusAssign)
    }

    @SuppressLint("CheckResult")
    private fun unlinkAccountById(profileId: String) {
        // Success triggers a full reload so linkedSocialProfiles no longer lists the unlinked
        // profile; a failure leaves the state as it was.
        ExternalSystemsService
            .unlinkAccount(profileId)
            .subscribe(
                { requestAccountInfo() },
                {
                    Timber.e(it)
                    setEffect(AccountDetailsContract.Effect.ErrorEffect(it.message))
                }
            )
            .let(subscription::plusAssign)
    }

    private fun handleSocialProfileClicked(
        provider: SocialSingInProvider,
        linkedSocialProfile: LinkedSocialProfile?
    ) {
        // With no linked profile, the click starts a sign-in for that provider; a profile that is
        // already linked instead leads to a management or unlink popup.
        if (linkedSocialProfile == null) {
            currentService?.let { service ->
                setEffect(AccountDetailsContract.Effect.OnSocialSignIn(provider, service))
            }
        } else {
            // Only a profile tied to a subscription behaviour profile needs the server's
            // management URL first; otherwise the unlink popup opens at once.
            if (linkedSocialProfile.associatedSubscriptionBehaviourProfileName != null) {
                BehaviourProfilesService
                    .manageSubscription(linkedSocialProfile.associatedSubscriptionBehaviourProfileName)
                    .subscribe(
                        { response ->
                            val params = response.getAsJsonObject("params")
                            // The URL is read from the nested params object, while title is
                            // optional and used only when it is a JSON primitive, so a missing or
                            // object-valued title becomes null.
                            val manageSubscriptionUrl = params.get("url").asString

                            val title: String? =
                                if (response.get("title")?.isJsonPrimitive == true)
                                    response.get("title").asString
                                else null

                            setEffect(
                                AccountDetailsContract.Effect.ShowLinkSocialPopUp(
                                    provider = provider,
                                    title = title,
                                    url = manageSubscriptionUrl
                                )
                            )
                        },
                        {
                            Timber.e(it)
                            // If fetching the management URL fails, the user still gets the plain
                            // unlink popup.
                            setEffect(AccountDetailsContract.Effect.ShowUnlinkSocialPopUp(provider))
                        }
                    )
                    .let(subscription::plusAssign)
            } else {
                setEffect(AccountDetailsContract.Effect.ShowUnlinkSocialPopUp(provider))
            }
        }
    }

    private fun deauthorize() {
        // Runs on the IO dispatcher in viewModelScope, so it is cancelled with the ViewModel and
        // the blocking auth calls stay off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            setEffect(AccountDetailsContract.Effect.LoadingEffect(true))
            // Removes the current authorization and then authorizes again against the same server
            // URL and name; the order matters, since the new authorization follows the removal.
            currentService?.let { service ->
                deviceAuthorizationManager.deauthorize(service, false)
                deviceAuthorizationManager.authorize(service.serverUrl, service.name)
            }
            // The reload effect is sent even when no service was set and nothing was deauthorized.
            setEffect(AccountDetailsContract.Effect.RequireReloadEffect)
        }
    }

    /**
     * Up to three independent loads start here, each writing its own state fields; their failures
     * are only logged, and the avatar URL is always rebuilt at the end.
     */
    private fun requestAccountInfo() {
        // Status and bundle products are zipped, so the state is updated only when both succeed,
        // and a failure in either skips the update for both fields.
        if (needShowSubscriptions() && currentService != null) {
            @Suppress("CheckResult")
            Single
                .zip(
                    SubscriptionService.getSubscriptionStatusAsyncObs(currentService),
                    BundleService.getUserBundleProduct(currentService!!),
                    { status, products -> status to products }
                )
                .subscribe(
                    {
                        setState(
                            viewState.value.copy(
                                subscriptionStatus = it.first,
                                userBundleProducts = it.second
                            )
                        )
                    },
                    {
                        Timber.e(it)
                    }
                )
                .let(subscription::plusAssign)
        }

        if (isSocialProvidersAvailable()) {
            // Smart edition takes its options from the sign-in options config and other modes from
            // the social providers list; both are used as maps, and only their values reach the
            // state.
            val signInOptions = if (appConfiguration.appMode.isSmartEdition) {
                clientConfigRepository.signInOptions
            } else {
                clientConfigRepository.socialProviders

            }

            @Suppress("CheckResult")
            Single
                .zip(
                    Single.just(signInOptions),
                    ExternalSystemsService.externalSystems(),
                    { providers, externalSystems -> providers to externalSystems }
                )
                .subscribe(
                    { (providers, externalSystems) ->
                        setState(
                            viewState.value.copy(
                                socialSignInProviders = providers.values.toList(),
                                linkedSocialProfiles = externalSystems
                            )
                        )
                    },
                    { Timber.e(it) }
                )
                .let(subscription::plusAssign)
        }

        // The profile request is skipped offline and for missing, device or invalid services, so
        // userInfo keeps its previous value.
        if (canRequestUserInfo()) {
            requestUserInfo()
        }

        // Rebuilt on each load so the URL follows any new profilePhotoUrl on the service.
        setUserAvatar()
    }

    /**
     * Does nothing without a service or a photo URL, so userAvatarUrl keeps its old value.
     */
    private fun setUserAvatar() {
        currentService?.let { service ->
            service.profilePhotoUrl?.let { profileUrlStr ->
                // Ask the server for a photo scaled to the avatar size
                val dimen = GlobalConfiguration.getDimensionSize(160).toString()
                val heightParam = "height=$dimen"
                val widthParam = "width=$dimen"
                // Picks the separator so the size parameters join an existing query: "photo?id=7"
                // gives "photo?id=7&width=N&height=N", and "photo" gives "photo?width=N&height=N",
                // where N is the size returned for 160.
                val divider = if (profileUrlStr.contains("?")) "&" else "?"
                val urlLink = "$profileUrlStr${divider}$widthParam&$heightParam"
                setState(
                    viewState.value.copy(
                        userAvatarUrl = urlLink
                    )
                )
            }
        }
    }

    /**
     * The == true and == false comparisons make a null service fail every check, so the result is
     * false.
     */
    private fun isSocialProvidersAvailable(): Boolean =
        appConfiguration.features.isSocialSigninEnabled
                && currentService?.isPrimary == true
                && currentService?.isOffline == false
                && currentService?.isDeviceAccount == false

    /**
     * Needs a network, a service that is not a device account, and a service marked valid; null
     * fails each comparison.
     */
    private fun canRequestUserInfo(): Boolean =
        (NetworkConnectionManager.isNetworkAvailable()
                && (currentService != null)
                && (currentService?.isDeviceAccount == false)
                && currentService?.isValid == true
                )

    private fun handleSubscription(behaviourProfileName: String) {
        // The auth URL is built for the given behaviour profile and opened through an effect;
        // errors are logged and shown as an error effect.
        getAuthUrlUseCase.getAuthUrl(profileId = behaviourProfileName, service = currentService)
            .subscribe(
                { authUrl ->
                    setEffect(
                        AccountDetailsContract.Effect.OpenAuthEffect(uri = authUrl)
                    )
                },
                {
                    Timber.e(it)
                    setEffect(AccountDetailsContract.Effect.ErrorEffect(it.message))
                }
            )
            .let(subscription::plusAssign)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing after super.onCleared cancels all pending Rx requests, so their callbacks no
        // longer call setState or setEffect.
        subscription.dispose()
    }
}
