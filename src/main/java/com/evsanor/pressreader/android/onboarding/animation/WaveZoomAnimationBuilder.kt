/*
 * Builds each view's wave animator: scale from 0.6 to 1.0 and fade from transparent to opaque, or
 * the other way when isReversed is set. The three property animators share one set, and the base
 * builder applies the wave start delay and frame duration to that set.
 */
package com.evsanor.pressreader.android.onboarding.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * This wave animation builder scales and fades views around the specified pivot point
 *
 */
class WaveZoomAnimationBuilder(
    horizontalThreshold: Float, horizontalStep: Float,
    verticalThreshold: Float, verticalStep: Float,
    val pivotX: Float, val pivotY: Float
) : WaveAnimationBuilder(horizontalThreshold, horizontalStep, verticalThreshold, verticalStep) {

    override fun createAnimator(view: View): Animator {
        var startRatio: Float
        var endRatio: Float

        if (isZoomIn()) {
            startRatio = 0f
            endRatio = 1f
        } else {
            startRatio = 1f
            endRatio = 0f
        }

        // Reversal swaps the ratios, so a reversed zoom-in runs from 1 to 0.
        if (isReversed) {
            startRatio = if (startRatio == 0f) 1f else 0f
            endRatio = if (endRatio == 0f) 1f else 0f
        }

        // Scale never drops below 0.6: ratio 0 gives 0.6, and ratio 1 gives 1.0.
        val startValue=  0.6f + 0.4f * startRatio;
        val endValue=  0.6f + 0.4f * endRatio;
        // Start values are applied now, so each view holds its start state through its start
        // delay.
        view.scaleX = startValue
        view.scaleY = startValue
        view.alpha = startRatio
        // A negative pivot leaves the view's current pivot unchanged.
        if (pivotX >= 0) {
            view.pivotX = pivotX
        }
        if (pivotY >= 0) {
            view.pivotY = pivotY
        }
        val scalerX = ObjectAnimator.ofFloat(view, View.SCALE_X, startValue, endValue)
        val scalerY = ObjectAnimator.ofFloat(view, View.SCALE_Y, startValue, endValue)
        val alpher = ObjectAnimator.ofFloat(view, View.ALPHA, startRatio, endRatio)
        return AnimatorSet().apply {
            play(scalerX)
            play(scalerY)
            play(alpher)
        }
    }

    private fun isZoomIn(): Boolean {
        // the animation always zooms in
        return true
    }
}
