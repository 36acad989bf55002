/*
 * Shows a splash screen whose logo, progress bar and powered-by label are cleared on creation,
 * then switches between a loading state and a sign-in state when the inherited showLoading and
 * showLoginScreen are called. Button taps and target fragment results go to the inherited
 * listener, and nothing happens when it is null. After the sign-in state is shown, the layout
 * transitions of the buttons and centre logo containers are removed once their animation ends.
 * showLoading checks for that removal to choose how the buttons are hidden.
 */
package com.evsanor.pressreader.android.oem.fragment

import android.animation.LayoutTransition
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.oem.R

class OemEmptySplashScreenFragment : OemGenericSplashScreenFragment() {
    companion object {
        fun newInstance(): OemEmptySplashScreenFragment {
            return OemEmptySplashScreenFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_splash, container, false)

        // The views start blank, and the state methods below decide what appears.
        root.findViewById<ImageView>(R.id.logo1).setImageDrawable(null)
        root.findViewById<View>(R.id.progressBar).visibility = View.GONE
        root.findViewById<View>(R.id.powered_by_pressreader).visibility = View.GONE

        root.findViewById<View>(R.id.splash_try_for_free).setOnClickListener {
            listener?.onTryForFreePressed()
        }

        root.findViewById<View>(R.id.splash_sign_in).setOnClickListener {
            listener?.onSignInPressed()
        }

        return root
    }

    private fun setLogoVisibility(visibility: Int) {
        view?.let {
            val logoView = it.findViewById<ImageView>(R.id.logo1)
            if (logoView != null) {
                logoView.visibility = visibility
                if (visibility == View.VISIBLE) {
                    logoView.setImageResource(R.drawable.logo)
                } else {
                    logoView.setImageDrawable(null)
                }
            }
        }
    }

    /**
     * Does nothing once the fragment has no view.
     */
    override fun showLoginScreen() {
        view?.let {
            setLogoVisibility(View.VISIBLE)
            it.findViewById<View>(R.id.caption).visibility = View.VISIBLE
            it.findViewById<View>(R.id.splash_sign_in).visibility = View.VISIBLE
            it.findViewById<View>(R.id.splash_try_for_free).visibility = View.VISIBLE
            it.findViewById<View>(R.id.progressBar).visibility = View.GONE

            // The sign-in change above still animates, and the transitions are dropped only when
            // it ends, so later state changes apply at once.
            disableAnimationsOnFinish(it)
        }

    }

    override fun showLoading() {
        view?.let {
            val animationDisabled = isAnimationDisabled(it)

            setLogoVisibility(View.INVISIBLE)
            it.findViewById<View>(R.id.caption).visibility = View.INVISIBLE
            // While transitions remain, GONE lets the container animate the buttons out and
            // collapse their space. Once transitions are removed, INVISIBLE keeps their space, so
            // the rest of the layout does not shift.
            it.findViewById<View>(R.id.splash_sign_in).visibility = if (animationDisabled) View.INVISIBLE else View.GONE
            it.findViewById<View>(R.id.splash_try_for_free).visibility = if (animationDisabled) View.INVISIBLE else View.GONE
            it.findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
        }
    }

    private fun disableAnimationsOnFinish(it: View) {
        disableAnimationOnFinish(it.findViewById(R.id.buttons_view))
        disableAnimationOnFinish(it.findViewById(R.id.center_logo))
    }

    // Removes the layout transition once its running animation has finished
    private fun disableAnimationOnFinish(viewGroup: ViewGroup) {
        // Only a container that still has a LayoutTransition gets the listener.
        viewGroup.layoutTransition?.addTransitionListener(object : LayoutTransition.TransitionListener {
            override fun startTransition(p0: LayoutTransition?, p1: ViewGroup?, p2: View?, p3: Int) {
            }

            override fun endTransition(p0: LayoutTransition?, p1: ViewGroup?, p2: View?, p3: Int) {
                // endTransition fires for each child, so the isRunning check waits until no
                // animation is left before detaching.
                if (p0 != null && !p0.isRunning) {
                    viewGroup.layoutTransition?.let {
                        it.removeTransitionListener(this);
                        // A null transition stops further automatic animation in this container,
                        // and isAnimationDisabled reads exactly this.
                        viewGroup.layoutTransition = null
                    }
                }
            }
        })
    }

    private fun isAnimationDisabled(it: View): Boolean {
        // The RelativeLayout is read only for its layoutTransition. Null means none is set, as
        // happens after disableAnimationOnFinish has run.
        val centerLayout = it.findViewById<RelativeLayout>(R.id.center_logo) as ViewGroup
        return centerLayout.layoutTransition == null
    }

    /**
     * Returns false when there is no listener; otherwise returns what the listener reports for the
     * finished target fragment.
     */
    override fun onCompleted(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean {
        return listener?.onTargetFragmentCompleted(fragment, resultCode, data) ?: false
    }
}
