/*
 * Hook a view implements to receive its animator once delay and duration are set.
 */
package com.evsanor.pressreader.android.onboarding.animation

import android.animation.Animator

interface WaveAnimationView {
    fun onAnimatorCreated(animator: Animator)
}
