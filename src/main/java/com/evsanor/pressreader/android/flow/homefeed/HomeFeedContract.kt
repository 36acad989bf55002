/*
 * Defines the messages exchanged between the home feed view model and its screen: actions the
 * screen sends in, the state it observes, and one-off effects such as delivering a token or hiding
 * the onboarding banner.
 */
package com.evsanor.pressreader.android.flow.homefeed

import com.evsanor.pressreader.android.base.ViewAction
import com.evsanor.pressreader.android.base.ViewEffect
import com.evsanor.pressreader.android.base.ViewState
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.events.ServiceAdded

class HomeFeedContract {

    sealed interface Effect : ViewEffect {
        data class OnLastTokenProvided(val lastToken: String) : Effect
        object OnHideOnBoardingBanner: Effect
    }

    sealed interface State : ViewState {
        /**
         * Carries the ServiceAdded event as received; the view model emits this state only for
         * primary services.
         */
        data class ServiceProvidedState(val service: ServiceAdded) : State
        object Idle : State
    }

    sealed interface Action : ViewAction {
        object OnLastTokenRequire : Action
        data class OnTrackAnalyticsEvent(
            val card: AnalyticsTracker.BannerType,
            val action: AnalyticsTracker.BannerAction,
            val context: AnalyticsTracker.BannerContext
        ) : Action
    }
}
