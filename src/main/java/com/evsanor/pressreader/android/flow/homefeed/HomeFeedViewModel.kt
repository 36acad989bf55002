/*
 * Backs the home feed screen by turning screen actions into a token fetch or an analytics call. It
 * also listens on the app-wide RxBus for onboarding completion and newly added primary services,
 * and passes them to the screen as an effect and as state. Every subscription goes into one
 * CompositeDisposable, opened in init and by token requests and cleared in onCleared, so nothing
 * keeps delivering after the view model is gone.
 */
package com.evsanor.pressreader.android.flow.homefeed

import com.evsanor.pressreader.android.base.BaseViewModel
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.core.events.OnboardingFinishedEvent
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.net.HomeFeedService
import com.evsanor.pressreader.android.reading.nativeflow.navigationmenu.HomeFeedViewNavigationMenuController
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.plusAssign
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import javax.inject.Inject

class HomeFeedViewModel @Inject constructor(
    private val appConfiguration: AppConfiguration,
    private val userSettings: UserSettings,
    private val analyticsService: AnalyticsService
) : BaseViewModel<HomeFeedContract.Action, HomeFeedContract.State, HomeFeedContract.Effect>() {

    /**
     * Holds the bus subscriptions from init and every token request; clear() in onCleared disposes
     * them all.
     */
    private val subscription = CompositeDisposable()

    init {
        // Both bus listeners start in the constructor and move to the main thread before setting
        // an effect or state.
        subscription += RxBus.getDefault()
            .observerFor(OnboardingFinishedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                setEffect(HomeFeedContract.Effect.OnHideOnBoardingBanner)
            }

        // Only a newly added primary service updates the state
        subscription += RxBus.getDefault()
            .observerFor(ServiceAdded::class.java)
            .filter { it.service.isPrimary }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { setState(HomeFeedContract.State.ServiceProvidedState(it)) }
    }

    override fun createInitialState(): HomeFeedContract.State = HomeFeedContract.State.Idle

    override fun handleAction(event: HomeFeedContract.Action) {
        when (event) {
            HomeFeedContract.Action.OnLastTokenRequire -> loadLastToken()
            is HomeFeedContract.Action.OnTrackAnalyticsEvent -> {
                analyticsService.PR_Banner(
                    event.card,
                    event.action,
                    event.context
                )
            }
        }
    }


    /**
     * Each OnLastTokenRequire starts a new request added to the shared container, and errors are
     * only logged, so a failed fetch sends no effect to the screen.
     */
    private fun loadLastToken() {
        subscription += HomeFeedService.getLastToken()
            .subscribe(
                { setEffect(HomeFeedContract.Effect.OnLastTokenProvided(it)) },
                { Timber.e(it) }
            )
    }

    /**
     * Asks user settings, per screen name, whether the onboarding-finished banner should still be
     * shown.
     */
    fun needShowBanner(screenName: String): Boolean {
        return userSettings.needShowOnboardingFinishedBanner(screenName)
    }

    fun isSmartEdition(): Boolean {
        return appConfiguration.appMode.isSmartEdition
    }

    fun isInterestEditEnabled(): Boolean {
        return HomeFeedViewNavigationMenuController.instance.isEditInterestsSupported
    }

    /**
     * Disposes all bus and token subscriptions after the base cleanup runs.
     */
    override fun onCleared() {
        super.onCleared()
        subscription.clear()
    }

}
