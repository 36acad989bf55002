/*
 * Shows a splash screen that starts with either a static logo or a Lottie animated logo, chosen
 * once from the app configuration, and later switches between a loading state and a sign-in state.
 * The host sets listener and then calls showLoading or showLoginScreen. Button taps, consent
 * dialog choices and target-fragment results are forwarded to that listener, and nothing happens
 * while it is null. The animation is started or resumed from onAttach, onViewStateRestored and
 * onResume, and paused in onPause. showLoginScreen sets up the removal of two containers' layout
 * transitions, and showLoading later checks that removal to choose between INVISIBLE and GONE.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.animation.Animator
import android.animation.LayoutTransition
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.TargetController
import com.evsanor.pressreader.android.oem.R

open class OemGenericSplashScreenFragment : BaseFragment(), TargetController {

    /**
     * The listener is read at each event, so replacing it takes effect on the next tap or result.
     */
    interface Listener {
        fun onTryForFreePressed()
        fun onSignInPressed()
        fun onGdrpAccepted()
        fun onGdrpCanceled()
        fun onTargetFragmentCompleted(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean
    }

    var listener: Listener? = null

    /**
     * This is read from the service locator at construction, so the locator must be ready before
     * newInstance is called.
     */
    private val appConfiguration: AppConfiguration = (ServiceLocator.getInstance().appConfiguration)
    private val useAnimatedSplashLogo: Boolean = appConfiguration.features.useAnimatedSplashLogo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_splash, container, false)!!
        // Only one of the two logo views is shown: with useAnimatedSplashLogo false, logo1 is
        // VISIBLE and the Lottie overlay is GONE, and true swaps them.
        view.findViewById<View>(R.id.logo1).setVisibility(if (!useAnimatedSplashLogo) View.VISIBLE else View.GONE)
        view.findViewById<View>(R.id.logo_lottie_overlay).setVisibility(if (!useAnimatedSplashLogo) View.GONE else View.VISIBLE)
        if (GlobalConfiguration.isTablet()) {
            val poweredByPressreaderLogo = view.findViewById<ImageView>(R.id.powered_by_pressreader)!!
            // On tablets the powered-by logo is drawn at 90% of its size.
            poweredByPressreaderLogo.scaleX = 0.9f
            poweredByPressreaderLogo.scaleY = 0.9f
        }
        view.findViewById<View>(R.id.splash_try_for_free).setOnClickListener { listener?.onTryForFreePressed() }
        view.findViewById<View>(R.id.splash_sign_in).setOnClickListener { listener?.onSignInPressed() }
        bindCaptionIfNeeded(view)
        return view
    }

    override fun onResume() {
        super.onResume()
        resumeLottieAnimation()
    }

    override fun onPause() {
        super.onPause()
        // Pausing keeps the current progress, so resumeLottieAnimation can continue from that
        // point instead of restarting.
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.pauseAnimation()
    }

    /**
     * A progress of exactly 0 is taken to mean the animation never started, so it plays from the
     * beginning. Any other progress only resumes, and only when the animation is not already
     * running; for example, a pause at 0.4 continues from 0.4. In onAttach the view does not exist
     * yet, so this call does nothing there.
     */
    private fun resumeLottieAnimation() {
        if (!useAnimatedSplashLogo) return
        view?.findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)?.apply {
            if (progress == 0f) {
                showSplashAnimation()
            } else if (!isAnimating) {
                resumeAnimation()
            }
        }
    }

    /**
     * Attaches an animator listener whose callbacks are all empty, then plays the overlay from its
     * start.
     */
    private fun showSplashAnimation() {
        if (!useAnimatedSplashLogo) return
        view?.apply {
            findViewById<LottieAnimationView>(R.id.logo_lottie_overlay)
                .addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {}

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })

            findViewById<LottieAnimationView>(R.id.logo_lottie_overlay).playAnimation()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The splash screen is reported to analytics only if an activity is available at attach
        // time.
        activity?.let { ServiceLocator.getInstance().analyticsTracker.screen_splash(it) }
        resumeLottieAnimation()
    }

    private fun bindCaptionIfNeeded(rootView: View) {
        val caption = resources.getString(R.string.onboarding_splash_text)
        // An empty string resource leaves the caption text from the layout unchanged.
        if (caption.isNotEmpty()) {
            rootView.findViewById<TextView>(R.id.caption)?.apply {
                text = caption
            }
        }
    }

    open fun showLoginScreen() {
        view?.apply {
            findViewById<View>(R.id.caption).visibility = View.VISIBLE
            findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            // Try for free is hidden when authorization is mandatory, so sign-in is the only
            // choice offered.
            findViewById<View>(R.id.splash_try_for_free).visibility = if (appConfiguration.oemParams.mandatoryAuthorization) View.GONE else View.VISIBLE
            findViewById<View>(R.id.progressBar).visibility = View.GONE
            findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE
            // This runs after the visibility changes so that their transitions finish first, and
            // only then are the transitions removed.
            disableAnimationsOnFinish(this)
        }
    }

    /**
     * Needs an attached activity, because requireActivity and requireContext throw otherwise. The
     * consent text is HTML, and LinkMovementMethod makes its links clickable.
     */
    fun showGdrpConsentDialog() {
        val requireInflater = LayoutInflater.from(requireActivity())
        val gdrpDialogLayout = requireInflater.inflate(R.layout.gdpr_consent_dialog, null)
        val gdrpContetnt = gdrpDialogLayout.findViewById<View>(R.id.consent_dialog_content) as TextView

        if (appConfiguration.oemParams.useBlackAndWhiteLogos) {
            // With black-and-white logos, the consent logo is tinted with colorOnSecondary.
            gdrpDialogLayout.findViewById<ImageView>(R.id.iv_consent_logo)
                .setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }
        gdrpContetnt.movementMethod = LinkMovementMethod.getInstance()
        gdrpContetnt.text = Html.fromHtml(getString(R.string.gdpr_banner_content))

        val gdrpDialog = AlertDialog.Builder(requireActivity())
            .setTitle(null)
            .setView(gdrpDialogLayout)
            .setCancelable(false)
            .setOnCancelListener {
                listener?.onGdrpCanceled()
            }.show()

        // The OK handler is attached after show() because it needs the created dialog in order to
        // dismiss it. It notifies the listener before dismissing.
        gdrpDialogLayout.findViewById<View>(R.id.consent_dialog_ok).setOnClickListener {
            listener?.onGdrpAccepted()
            gdrpDialog.dismiss()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        resumeLottieAnimation()
        super.onViewStateRestored(savedInstanceState)
    }

    open fun showLoading() {
        view?.apply {
            // Once showLoginScreen's transitions have finished and been removed, the buttons
            // become INVISIBLE and keep their space, and the powered-by logo is GONE. Before that,
            // the buttons are GONE and the powered-by logo is VISIBLE.
            val disableAnimation = isAnimationDisabled(this)
            findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            findViewById<View>(R.id.splash_sign_in).visibility = if (disableAnimation) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.splash_try_for_free).visibility = if (disableAnimation) View.INVISIBLE else View.GONE
            findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
            findViewById<View>(R.id.powered_by_pressreader).visibility = if (disableAnimation) View.GONE else View.VISIBLE
        }
    }

    private fun disableAnimationsOnFinish(it: View) {
        disableAnimationOnFinish(it.findViewById<ViewGroup>(R.id.buttons_view)!!)
        disableAnimationOnFinish(it.findViewById<ViewGroup>(R.id.center_logo)!!)
    }

    // Removes the group's layout transition once its running transition has ended
    private fun disableAnimationOnFinish(viewGroup: ViewGroup) {
        viewGroup.layoutTransition?.let {
            it.addTransitionListener(object : LayoutTransition.TransitionListener {
                override fun startTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {}

                // endTransition fires for each child change, so the listener and the transition
                // are removed only when no change is still running. A group that has no transition
                // is left as it is.
                override fun endTransition(transition: LayoutTransition?, container: ViewGroup?, view: View?, transitionType: Int) {
                    transition?.let {
                        if (!it.isRunning) {
                            viewGroup.layoutTransition?.removeTransitionListener(this)
                            viewGroup.layoutTransition = null
                        }
                    }
                }

            })
        }
    }

    private fun isAnimationDisabled(view: View): Boolean {
        // A null transition on center_logo counts as animations being disabled. The !! throws if
        // the view is not in the layout.
        return view.findViewById<RelativeLayout>(R.id.center_logo)!!.layoutTransition == null
    }

    override fun onCompleted(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        // Returns false when no listener is set.
        return listener?.onTargetFragmentCompleted(fragment, resultCode, data) ?: false
    }

    companion object {
        /**
         * Builds a fresh fragment with no arguments; callers must set listener on it afterwards.
         */
        fun newInstance(): OemGenericSplashScreenFragment = OemGenericSplashScreenFragment()
    }
}
