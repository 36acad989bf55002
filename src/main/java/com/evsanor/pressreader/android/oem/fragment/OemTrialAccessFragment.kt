/*
 * Shows a full-screen free-trial prompt built in code, whose content depends on two arguments: an
 * expired flag and a day count. An expired trial gets a subscribe button and a "maybe later" text
 * button. A running trial gets a continue button, and its title and caption are replaced with
 * day-count strings. Button taps call an optional Listener and then remove the fragment through
 * the router. Attaching logs one of two analytics screens, chosen by the same flag.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.view.LinearViewBuilder

class OemTrialAccessFragment(args: Bundle?) : BaseFragment(args) {

    /**
     * The host sets listener after creation. If it stays null, the buttons still close the screen
     * but report nothing.
     */
    interface Listener {
        fun onTryForFreePressed()
        fun onMaybeLaterPressed()
        fun onExpiredTrialSubscribePressed()
    }

    var listener: Listener? = null

    /**
     * A missing key reads as expired, so a fragment without arguments shows the subscribe variant.
     */
    private fun isTrialExpired() = args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)

    /**
     * Defaults to 0 days when the key is absent.
     */
    private fun getDaysBeforeExpire() = args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        val view = createView(requireContext())
        view.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        return view
    }

    private fun createView(context: Context): View {
        val buttonTitle = if (isTrialExpired()) {
            R.string.pressreader_7day_trial_2018_list_subscribe
        } else {
            R.string.onboarding_continue
        }

        // The title and caption always start with the expired texts. Their view ids let the
        // running-trial branch below overwrite them, and the "maybe later" button is added only
        // for an expired trial.
        val layout = LinearViewBuilder(context)
                .addImage(R.drawable.free_trial_present, 0, GlobalConfiguration.getDimensionSize(20))
                .addTitle(R.string.free_trial_expired_title, 0, GlobalConfiguration.getDimensionSize(12), viewId = R.id.free_trial_title)
                .addText(R.string.free_trial_expired_caption, 0, GlobalConfiguration.getDimensionSize(24), leftMargin = GlobalConfiguration.getDimensionSize(50), rightMargin = GlobalConfiguration.getDimensionSize(50), viewId = R.id.free_trial_caption)
                .addButton(buttonTitle, 0, GlobalConfiguration.getDimensionSize(2), { onMainButtonPressed() }, viewId = R.id.btn_yes)
                .also { linearViewBuilder ->
                    if (isTrialExpired()) linearViewBuilder.addTextButton(com.evsanor.pressreader.android.publications.R.string.maybe_later, 0, 0, { onMaybeLaterClicked() }, viewId = R.id.btn_no)
                }
                .build()
                .apply {
                    gravity = Gravity.CENTER_VERTICAL
                    background = ColorDrawable(ContextCompat.getColor(context, R.color.colorSecondary))
                }

        // While the trial is still running, the texts show the days left instead
        if (!isTrialExpired()) {
            // The day count is formatted into both strings, so with 3 days left each text carries
            // the number 3.
            layout.findViewById<TextView>(R.id.free_trial_title).text =
                    context.resources.getString(R.string.free_trial_complimentary_access_title, getDaysBeforeExpire())
            layout.findViewById<TextView>(R.id.free_trial_caption).text =
                    context.resources.getString(R.string.free_trial_complimentary_access_caption, getDaysBeforeExpire())
        }
        return layout
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Analytics is logged on attach; if no activity is available, nothing is logged.
        trackScreen()
    }

    private fun trackScreen() {
        if (isTrialExpired()) {
            activity?.let {
                ServiceLocator.getInstance().analyticsTracker.screen_expired_free_trial(it)
            }
        } else {
            activity?.let {
                ServiceLocator.getInstance().analyticsTracker.screen_free_trial(it)
            }
        }
    }

    /**
     * Which listener callback fires follows the same expired flag that chose the button text. The
     * screen then closes: the listener's splash may already be closed, and the payment options
     * opened for an expired trial stand on their own.
     */
    private fun onMainButtonPressed() {
        if (isTrialExpired()) {
            listener?.onExpiredTrialSubscribePressed()
        } else {
            listener?.onTryForFreePressed()
        }
        routerFragment?.remove(this)
    }

    private fun onMaybeLaterClicked() {
        // Unlike the main button, this path always calls onMaybeLaterPressed, whatever the flag.
        listener?.onMaybeLaterPressed()
        routerFragment?.remove(this)
    }

    override fun handleBack(): Boolean {
        // Back skips the listener entirely and finishes through the target controller with code 0.
        finishWithTargetController(0)
        return true
    }
}
