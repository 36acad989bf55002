/*
 * Shows a full-screen onboarding intro built in code and decides how the user leaves it. The
 * MODE_KEY argument picks the variant: MODE_UPGRADE swaps the title and skips welcome-screen
 * tracking, and anything else, with MODE_INTRO as the default, shows the intro title. Choosing
 * interests either hands off to an attached Listener or opens the onboarding flow with this
 * fragment as its target. A RESULT_OK in onCompleted then finishes this screen. Maybe later and
 * back both finish with RESULT_CANCELED, which also tells the base activity that the splash popups
 * are done.
 */
package com.evsanor.pressreader.android.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.TargetController
import com.evsanor.pressreader.android.onboarding.model.OnboardingStatusController
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.view.LinearViewBuilder

class OnboardingIntroFragment(bundle: Bundle?) : BaseFragment(bundle), TargetController {
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        // Forces MATCH_PARENT frame params on the built view so it fills its container.
        return createView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }
    }

    private fun createView(context: Context): View {
        val viewComposer = LinearViewBuilder(context)

        // Fills the app name into the intro text's format placeholder.
        val introDescription = String.format(context.resources.getString(R.string.onboarding_intro_text), context.resources.getString(R.string.app_name))

        val mode = args.getString("MODE_KEY", "MODE_INTRO")
        // Only the exact MODE_UPGRADE value selects the open-banner title.
        val titleStringId = if (mode == "MODE_UPGRADE") {
            R.string.onboarding_open_banner_title
        } else {
            context.resources.getString(R.string.onboarding_intro_title)
        }

        val contentColor = ContextCompat.getColor(context, R.color.colorOnSecondary)

        val fullScreenView = viewComposer
                .addImage(R.drawable.onboarding_intro_image, topMargin = GlobalConfiguration.getDimensionSize(20), imageColor = contentColor)
                .addTitle(titleStringId, textColor = contentColor, topMargin = GlobalConfiguration.getDimensionSize(12))
                .addText(introDescription, topMargin = GlobalConfiguration.getDimensionSize(18), textColor = contentColor)
                .addButton(R.string.onboarding_intro_choose, topMargin = GlobalConfiguration.getDimensionSize(2), listener = { onChooseInterestsClicked() }, viewId = R.id.btn_onboarding_intro_choose)
                .addTextButton(R.string.maybe_later, topMargin = 0, listener = { onMaybeLaterClicked() }, viewId = R.id.btn_maybe_later)
                .build()
        fullScreenView.gravity = Gravity.CENTER_VERTICAL
        fullScreenView.background = ContextCompat.getDrawable(context, R.drawable.banner_bg)

        // Runs on every view creation, so a recreated view tracks the screen again.
        trackScreen(mode)

        return fullScreenView
    }

    private fun trackScreen(mode: String?) {
        if (mode != "MODE_UPGRADE") {
            // Nothing is tracked while the fragment has no activity.
            activity?.let { ServiceLocator.getInstance().analyticsTracker.screen_welcome(it) }
        }
    }

    private fun onChooseInterestsClicked() {
        // An attached listener takes priority; the return inside let skips the default navigation.
        listener?.let {
            it.onChoosePressed()
            return
        }
        val onboardingController = ServiceLocator.getInstance().navigationController
        // Sets this fragment as the target of the opened onboarding; as a TargetController it
        // receives results in onCompleted.
        onboardingController.openOnboarding(dialogRouter, Bundle(), -1).targetBaseFragment = this
    }

    override fun onCompleted(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        // Only RESULT_OK is handled; any other code returns false and leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            // Hides the intro at once so it is not visible while it finishes.
            view?.alpha = 0f
            return handleFinish(resultCode)
        }
        return false
    }

    private fun handleFinish(resultCode: Int): Boolean {
        val finished = finishWithTargetController(resultCode)
        // Only the cancel paths, maybe later and back, notify the activity; the RESULT_OK path
        // does not.
        if (resultCode == Activity.RESULT_CANCELED) {
            (activityAsBase)?.splashPopupsFinished(true)
        }
        return finished
    }

    private fun onMaybeLaterClicked() {
        // In smart-edition mode, declining still marks onboarding as completed before closing.
        if (ServiceLocator.getInstance().appConfiguration.appMode.isSmartEdition) {
            OnboardingStatusController.getInstance().markOnboardingCompleted()
        }
        handleFinish(Activity.RESULT_CANCELED)
    }

    override fun handleBack(): Boolean {
        handleFinish(Activity.RESULT_CANCELED)
        // The back press is always consumed, whatever handleFinish returns.
        return true
    }

    /**
     * Lets a host replace the default navigation when choose is pressed.
     */
    interface Listener {
        fun onChoosePressed()
    }
}
