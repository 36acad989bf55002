/*
 * Animates a view's scale to follow its pressed drawable state. The view shrinks to pressedScale,
 * 0.9 by default, while pressed and returns to 1 when released. apply must be called whenever the
 * drawable state may have changed; it compares the pressed flag with isPressed and starts an
 * animation only on a change. Only one animation runs at a time, and when one ends apply runs
 * again, so a release that came mid-press is played afterwards.
 */
package com.evsanor.pressreader.android.onboarding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

class PressAnimationHandler(val view: View, private val pressedScale: Float = 0.9f) {

    var animator: AnimatorSet? = null
    var isPressed = false

    fun apply() {
        val newIsPressed = getDrawablePressedState()
        if (isPressed != newIsPressed) {
            update(newIsPressed)
        }
    }

    private fun update(newIsPressed: Boolean) {
        // While an animation runs, the change is dropped without updating isPressed, so the apply
        // in onAnimationEnd picks it up.
        if (animator != null) {
            return
        }

        setCenterPivot()

        isPressed = newIsPressed
        animator = createAnimator(isPressed)
        animator?.apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Cleared before apply so that update is not blocked by the finished animator.
                    animator = null
                    apply()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    animator = null
                    // A cancel snaps back to unpressed at scale 1 and does not reapply the state.
                    isPressed = false
                    view.scaleX = 1f
                    view.scaleY = 1f
                }
            })
        }
        animator?.start()
    }

    private fun createAnimator(newPressed: Boolean): AnimatorSet {
        // scaleX is the start value for both axes. For example, a press from 1 goes to 0.9, and a
        // release from 0.9 goes back to 1.
        val startScale = view.scaleX
        val endScale = if (newPressed) pressedScale else 1f

        return AnimatorSet().apply {
            duration = 200
            // Overshoot with tension 3 makes the release bounce briefly past 1.
            interpolator = if (newPressed) DecelerateInterpolator() else OvershootInterpolator(3f)
            play(ObjectAnimator.ofFloat(view, View.SCALE_X, startScale, endScale)).with(ObjectAnimator.ofFloat(view, View.SCALE_Y, startScale, endScale))
            duration = 200
        }
    }

    private fun getDrawablePressedState(): Boolean {
        var isPressed = false
        for (state in view.drawableState) {
            if (state == android.R.attr.state_pressed) {
                isPressed = true
            }
        }
        return isPressed
    }

    private fun setCenterPivot() {
        // The pivot is centred from the measured size, so 200x80 gives a pivot of 100, 40; each
        // axis is set only when it differs.
        val pivotX = view.measuredWidth / 2f
        if (view.pivotX != pivotX) {
            view.pivotX = pivotX
        }

        val pivotY = view.measuredHeight / 2f
        if (view.pivotY != pivotY) {
            view.pivotY = pivotY
        }
    }
}
