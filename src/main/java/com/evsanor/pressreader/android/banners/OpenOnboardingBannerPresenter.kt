/*
 * Presents a card inviting the user to open onboarding. Eligibility is computed synchronously from
 * user settings each time it is read, so loadIfNeeded never waits. buildBanner inflates the card,
 * picks one of two text variants from an experiment setting, sizes the card for its parent and
 * logs a Presented event. A tap opens onboarding and logs Proceed.
 */
package com.evsanor.pressreader.android.banners

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.BannerAction
import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker.BannerType
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.getLayoutInflater
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.util.isDarkMode
import kotlin.math.min

class OpenOnboardingBannerPresenter(
    val settings: UserSettings,
    private val analyticsTracker: AnalyticsService,
    val navigationController: NavigationController
) : BannerPresenterInterface {

    override val eligibilityResponse: Resource<out BannerEligibilityResponse>
        get() = Resource.Loaded(BoolEligibilityResponse(needShowBanner()))

    override fun needShowBanner(): Boolean {
        val onboardingState = ServiceLocator.getInstance().userSettings.onboardingState
        val onboardingPassed = ServiceLocator.getInstance().userSettings.isOnboardingPassed
        // True only while onboardingState is set and onboarding has not been passed.
        return onboardingState && !onboardingPassed
    }

    override fun loadIfNeeded(onLoadedOrErrorCallback: ((Resource<out BannerEligibilityResponse>) -> Unit)?) {
        // Calls back at once on the calling thread, with no loading step.
        onLoadedOrErrorCallback?.invoke(eligibilityResponse)
    }

    override fun buildBanner(
        parent: ViewGroup,
        listener: BannerPresenterInterface.Listener,
        trackingPageName: AnalyticsTracker.BannerContext
    ): View? {
        val view = buildPhoneBanner(
            parent,
            trackingPageName,
            ServiceLocator.getInstance().appConfiguration.experimentSettings.onboardingBannerTextsVariant == 1
        )
        // Logged on every buildBanner call, so building the banner twice records two
        // presentations.
        analyticsTracker.PR_Banner(BannerType.Personalization, BannerAction.Presented, trackingPageName)

        return view
    }

    private fun openOnboardingButtonClicked(context: Context) {
        // Opens onboarding through the dialog router for this context, with an empty Bundle and -1
        // as the last argument.
        navigationController.openOnboarding(NavigationController.getDialogRouter(context), Bundle(), -1)
    }

    private fun buildPhoneBanner(
        parent: ViewGroup,
        trackingPageName: AnalyticsTracker.BannerContext,
        isHumanisedText: Boolean
    ): View {
        val context = parent.context
        // attachToRoot is false, so the caller must add the returned view to parent itself.
        val view = context.getLayoutInflater().inflate(R.layout.promo_banner_card, parent, false)
        // Dark mode gives the text container the overlay color; light mode gives it the secondary
        // variant color.
        val colorId = if (context.isDarkMode) R.color.colorOverlays else R.color.colorSecondaryVariant
        val textContainer = view.findViewById<View>(R.id.llTextContainer)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val descriptionTextView = view.findViewById<TextView>(R.id.descriptionTextView)
        val backgroundImage = view.findViewById<ImageView>(R.id.backgroundImage)
        val cardRoot = view.findViewById<ConstraintLayout>(R.id.cardRootConstraintLayout)
        textContainer.setBackgroundColor(ContextCompat.getColor(context, colorId))

        val titleRes = if (isHumanisedText) R.string.onboarding_open_banner_title_humanised
        else R.string.onboarding_open_banner_title
        val textRes = if (isHumanisedText) R.string.onboarding_open_banner_text_humanised
        else R.string.onboarding_open_banner_text
        titleTextView.setText(titleRes)
        descriptionTextView.setText(textRes)
        backgroundImage.setImageResource(R.drawable.improve_illustration)

        // Inside a ListView the card fills the row width with wrapped height; elsewhere it gets a
        // fixed width from getWidth and a fixed height from a dimension resource.
        cardRoot.layoutParams = if (parent is ListView) {
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        } else FrameLayout.LayoutParams(
            this.getWidth(context),
            context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_height)
        )

        // The whole card is the click target; each tap both navigates and logs Proceed.
        view.setOnClickListener {
            openOnboardingButtonClicked(context)
            analyticsTracker.PR_Banner(BannerType.Personalization, BannerAction.Proceed, trackingPageName)
        }
        return view
    }

    // Two cells wide plus spacing; on phones capped by the shorter screen side.
    private fun getWidth(context: Context): Int {
        val screenSize = GlobalConfiguration.getRealScreenSize(context)
        // Taking the shorter side keeps the phone width the same in portrait and landscape.
        val lesserScreenSideCurrent = min(screenSize.x, screenSize.y)
        val cellWidth = context.resources.getDimensionPixelOffset(R.dimen.publication_banner_cell_width)
        val cellSpacing = context.resources.getDimensionPixelOffset(R.dimen.publication_banner_cell_spacing)
        val perfectViewWidth = 2 * cellWidth
        // Example with cellWidth 150 and cellSpacing 10: a tablet gets 10 + 300 = 310; a phone
        // with a 1080-pixel short side gets 10 + min(300, 1040) = 310; a phone with a 280-pixel
        // short side gets 10 + min(300, 240) = 250.
        return if (GlobalConfiguration.isTablet()) {
            cellSpacing + perfectViewWidth
        } else {
            cellSpacing + min(
                perfectViewWidth,
                lesserScreenSideCurrent - 4 * cellSpacing
            )
        }
    }
}
