/*
 * Acts as the main screen's startup gate: it decides whether the splash is loading, closed, asking
 * for login or asking for GDPR consent, and which screen the view opens next (sign-in, sign-up,
 * onboarding, onboarding intro, trial or payment). Results go out through two LiveData fields:
 * splashState holds the splash mode and actionRequest holds one navigation request. The view calls
 * onContentLoaded once content is ready, then the on… callbacks as the user moves through each
 * screen, and these mostly end in hideSplash or a further request. Choices read
 * AppConfiguration.oemParams and store progress in UserSettings, while bus events and async
 * lookups all share one CompositeDisposable that onCleared empties.
 */
package com.evsanor.pressreader.android.oem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.UserSubscriptionStatus
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.net.SubscriptionService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.onboarding.model.OnboardingStatus
import com.evsanor.pressreader.android.onboarding.model.OnboardingStatusController
import com.evsanor.pressreader.android.onboarding.model.OnboardingStatusService
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.settings.model.OnboardingReenabled

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class MainViewModel @Inject constructor(
    private val appConfiguration: AppConfiguration,
    private val userSettings: UserSettings,
    private val serviceManager: ServiceManager,
    private val deviceAuthorizationManager: DeviceAuthorizationManager
): ViewModel() {

    /**
     * Holds every Rx subscription this model starts, including the nested status save and the
     * loads handed to OnboardingStatusController, so onCleared can dispose them together.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * Current splash mode. setSplashStateIfNotClosed never reopens a closed splash, but
     * showSplashLogin and showGdprLogin set their state even when it is Closed.
     */
    val splashState = MutableLiveData<MainSplashState>()

    /**
     * One pending navigation request for the view. Each new request overwrites the previous value.
     */
    val actionRequest = MutableLiveData<MainActionRequest?>()

    init {
        // Set before the bus subscriptions start, so the first observer sees Loading or Closed.
        // Loading is chosen outside SDK mode or when login or registration is required.
        splashState.value = if (isShowingSplashWhileLoading()) MainSplashState.Loading else MainSplashState.Closed
        subscribeOnSignOut()
        subscribeOnOnboardingReenabled()
    }

    /**
     * Each ServiceAdded event, delivered on the main thread, shows the login splash only if the
     * registration rules require it at that moment.
     */
    private fun subscribeOnSignOut() {
        subscriptions.add(RxBus.getDefault().observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isForcedToRegister()) {
                    showSplashLogin()
                }
            })
    }

    /**
     * OnboardingStatus.valueOf throws IllegalArgumentException if the event's status string
     * matches no constant.
     */
    private fun subscribeOnOnboardingReenabled() {
        subscriptions.add(RxBus.getDefault().observerFor(OnboardingReenabled::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { reenabled ->
                val status = OnboardingStatus.valueOf(reenabled.status)
                // These resets make the next onContentLoaded treat the user as not past the splash
                // and ask again for the onboarding intro.
                userSettings.onboardingState = false
                userSettings.isSplashPassed = false
                userSettings.setNeedShowOnboardingIntro(true)

                // The re-enabled notice is posted only after the status save emits. Its result is
                // not read, and the nested subscription joins the same composite.
                subscriptions.add(OnboardingStatusService().saveOnboardingStatus(status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
            actionRequest.value = MainActionRequest.ShowOnboardingReenabled()
        })
            })
    }

    fun onContentLoaded() {
        // Exactly one branch below runs, in this order: GDPR consent, then login, then onboarding,
        // then intro, otherwise the splash closes.
        loadOnboardingStatus { status ->
            if (status != OnboardingStatus.UNKNOWN) {
                // UNKNOWN is what loadOnboardingStatus reports when onboarding is off, so nothing
                // is synced in that case.
                OnboardingStatusController.getInstance().sync(status)
            }

            // Example: an unregistered user, onboarding on, splash login unsupported, onboarding
            // not yet passed. The result is true, so onboarding opens unless GDPR consent is still
            // pending.
            val isNeedOpenOnboarding = !isRegistered && userSettings.onboardingState && !supportSplashLogin() && !userSettings.isOnboardingPassed
            val showGdprLogin = appConfiguration.oemParams.showGdprConsentBanner && !userSettings.gdprAccepted
            // Registered users are marked past the splash before the branch runs, so
            // isNeededToLogin is false for them.
            if (isRegistered) {
                markSplashPassed()
            }

            when {
                showGdprLogin -> showGdprLogin()
                isNeededToLogin() || isForcedToRegister() -> showSplashLogin()
                isNeedOpenOnboarding -> {
                    var destination = "DESTINATION_SCREEN_HOME"
                    // Sign-up becomes the target only for a paid app that shows registration and
                    // requires authorization; all three must hold.
                    if (!appConfiguration.oemParams.isFreeApp && !appConfiguration.oemParams.hideRegister && appConfiguration.oemParams.mandatoryAuthorization) {
                        destination = "DESTINATION_SCREEN_SIGN_UP"
                    }
                    openOnboarding(destination)
                }
                (userSettings.onboardingState && userSettings.needShowOnboardingIntro()) -> openOnboardingIntro()
                else -> hideSplash()
            }
        }
    }

    fun onUserAuthorized() {
        if (userSettings.onboardingState) {
            // The splash returns to Loading while the status loads, but a closed splash stays
            // closed.
            setSplashStateIfNotClosed(if (isShowingSplashWhileLoading()) MainSplashState.Loading else MainSplashState.Closed)
            loadOnboardingStatus { status ->
                OnboardingStatusController.getInstance().updateLocal(status)
                // COMPLETED or CANCELLED_OR_ABORTED closes the splash. Any other status, UNKNOWN
                // included, opens the intro.
                if (status == OnboardingStatus.COMPLETED || status == OnboardingStatus.CANCELLED_OR_ABORTED) {
                    hideSplash()
                } else {
                    openOnboardingIntro()
                }
            }
        } else {
            hideSplash()
        }
    }

    fun onOnboardingIntroChoosePressed() {
        openOnboarding("DESTINATION_SCREEN_HOME")
    }

    fun onOnboardingIntroCompleted(isSkipped: Boolean) {
        if (isSkipped) {
            // Only a skipped intro is reported, through send(true). A normal completion sends
            // nothing.
            OnboardingStatusController.getInstance().send(true)
        }
        hideSplash()
    }

    fun onOnboardingFinished(isSkipped: Boolean, destination: String?) {
        // The skip flag is always reported. The SIGN_UP destination also requests sign-up after
        // the splash closes.
        OnboardingStatusController.getInstance().send(isSkipped)
        if (destination == "DESTINATION_SCREEN_SIGN_UP") {
            hideSplash()
            openSignUp()
        } else {
            hideSplash()
        }
    }

    fun onGdrpAccepted() {
        // Consent is stored first, so running onContentLoaded again no longer takes the GDPR
        // branch.
        userSettings.gdprAccepted = true
        if (isForcedToRegister()) {
            onSignInPressed()
        } else {
            onContentLoaded()
        }
    }

    fun onSignInPressed() {
        actionRequest.value = MainActionRequest.OpenSignIn()
    }

    fun onTryForFreePressed() {
        // Mandatory authorization for an unregistered user comes before onboarding. Otherwise
        // onboarding opens only if it is enabled and still needed.
        if (isMandatoryAuthorization() && !isRegistered) {
            openSignUp()
        } else if (userSettings.onboardingState && userSettings.needShowOnboarding()) {
            openOnboarding("DESTINATION_SCREEN_HOME")
        } else {
            hideSplash()
        }
    }

    fun onExpiredTrialSubscribePressed() {
        actionRequest.value = MainActionRequest.OpenPaymentFlow()
    }

    fun onTrialCancelled() {
        hideSplash()
    }

    fun onUserSkippedSigningUp() {
        // Skipping sign-up and finishing sign-up both lead to the same trial request.
        openTrialScreen()
    }

    fun onUserSignedUp() {
        openTrialScreen()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes all tracked subscriptions, so no callback writes to LiveData after the model is
        // cleared.
        subscriptions.clear()
    }

    private fun hideSplash() {
        // The flag is persisted before the state changes, so a later isNeededToLogin check sees
        // the splash as passed.
        markSplashPassed()
        setSplashStateIfNotClosed(MainSplashState.Closed)
    }

    private fun showSplashLogin() {
        if (splashState.value != MainSplashState.Authorization) {
            splashState.value = MainSplashState.Authorization
            // The timestamp is written only when switching into Authorization. It feeds the
            // EveryDay and Once frequency checks.
            userSettings.setLastTimeSplashLoginShown(System.currentTimeMillis())
        }
    }

    private fun showGdprLogin() {
        if (splashState.value != MainSplashState.GDPR) {
            splashState.value = MainSplashState.GDPR
        }
    }

    private fun setSplashStateIfNotClosed(state: MainSplashState) {
        if (splashState.value != MainSplashState.Closed) {
            splashState.value = state
        }
    }

    fun logout() {
        // The current primary service is deauthorized before a new device authorization starts.
        deviceAuthorizationManager.deauthorize(serviceManager.primaryService, false)
        deviceAuthorizationManager.authorize()
    }

    private fun openTrialScreen() {
        // The subscription status is fetched on the io scheduler and mapped to an OpenTrial
        // request on the main thread.
        subscriptions.add(Single.fromCallable { SubscriptionService.getSubscriptionStatus(ServiceLocator.getInstance().serviceManager.primaryService) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BiConsumer { status, e ->
                actionRequest.value = MainActionRequest.OpenTrial(status.isTrialExpired, status.daysBeforeExpiration(), canTrialBeSkipped(status))
            }))

    }

    // A trial can only be skipped when the user is not on a trial that has free trial bundles
    private fun canTrialBeSkipped(status: UserSubscriptionStatus): Boolean {
        return !status.hasFreeTrialBundles() || !status.isTrial
    }

    private fun openSignUp() {
        // The flag passed is the inverse of mandatoryAuthorization.
        actionRequest.value = MainActionRequest.OpenSignUp(!isMandatoryAuthorization())
    }

    private fun openOnboarding(destination: String?) {
        actionRequest.value = MainActionRequest.OpenOnboarding(destination)
    }

    private fun openOnboardingIntro() {
        actionRequest.value = MainActionRequest.OpenOnboardingIntro()
    }

    private fun loadOnboardingStatus(completion: (OnboardingStatus) -> Unit) {
        // With onboarding off, the completion runs synchronously with UNKNOWN. Otherwise the
        // controller loads the status and tracks its subscription in the shared composite.
        if (userSettings.onboardingState) {
            OnboardingStatusController.getInstance().loadOnboardingStatus(ServiceLocator.getInstance().serviceManager.primaryService, subscriptions, completion)
        } else {
            completion(OnboardingStatus.UNKNOWN)
        }
    }

    private fun markSplashPassed() {
        userSettings.isSplashPassed = true
    }

    private fun isForcedToRegister(): Boolean {
        // All four conditions must hold: not registered, splash login enabled, the setting still
        // asks for it, and the frequency rule allows it.
        return !isRegistered && appConfiguration.oemParams.showSplashLogin &&
                userSettings.isNeedToShowSplashLogin && needToShowSplashByFrequency()
    }

    private fun isShowingSplashWhileLoading(): Boolean {
        // Always true outside SDK mode. In SDK mode it is true only when registration or login is
        // required.
        return !appConfiguration.appMode.isSdkMode || isForcedToRegister() || isNeededToLogin()
    }

    private fun needToShowSplashByFrequency(): Boolean {
        return when (appConfiguration.oemParams.splashScreenLoginFrequency) {
            AppConfiguration.SplashLoginFrequency.EveryTime -> true
            // Shows again once at least splashScreenLoginFrequencyDays days have passed
            // since the last showing; with 2 days, a showing 1 day ago gives false and one 3 days
            // ago gives true.
            AppConfiguration.SplashLoginFrequency.EveryDay ->
                System.currentTimeMillis() - userSettings.lastTimeSplashLoginShown >= (appConfiguration.oemParams.splashScreenLoginFrequencyDays * android.text.format.DateUtils.DAY_IN_MILLIS)
            // True only while no showing has been recorded, since showSplashLogin stores a
            // non-zero time.
            AppConfiguration.SplashLoginFrequency.Once -> userSettings.lastTimeSplashLoginShown == 0L
            AppConfiguration.SplashLoginFrequency.Never -> false
        }
    }

    private fun isNeededToLogin(): Boolean {
        return !userSettings.isSplashPassed && supportSplashLogin()
    }

    private fun supportSplashLogin(): Boolean {
        return appConfiguration.oemParams.showSplashLogin
    }

    private fun isMandatoryAuthorization(): Boolean {
        return appConfiguration.oemParams.mandatoryAuthorization
    }

    /**
     * A missing primary service counts as not registered.
     */
    private val isRegistered: Boolean
        get() = serviceManager.primaryService?.isRegisteredUser ?: false

}
