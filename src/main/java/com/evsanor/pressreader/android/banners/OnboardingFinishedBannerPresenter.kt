/*
 * Opens the post-onboarding dialog once per screen name: showBanner first clears that screen's
 * flag in user settings, then asks the navigation controller to open the dialog.
 */
package com.evsanor.pressreader.android.banners

import android.content.Context
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.di.ServiceLocator

class OnboardingFinishedBannerPresenter(val context: Context) {

    fun showBanner(routerFragment: RouterFragment?, screenName: String) {
        takeBanner(screenName)
        ServiceLocator.getInstance().navigationController.openOnboardingFinishedDialogController(
            routerFragment,
            screenName
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach needShowBanner without going through Companion;
         * takeBanner lacks it.
         */
        @JvmStatic
        fun needShowBanner(screenName: String): Boolean =
            ServiceLocator.getInstance().userSettings.needShowOnboardingFinishedBanner(screenName)

        fun takeBanner(screenName: String) {
            ServiceLocator.getInstance().userSettings.setNeedShowOnboardingFinishedBanner(false, screenName)
        }
    }
}
