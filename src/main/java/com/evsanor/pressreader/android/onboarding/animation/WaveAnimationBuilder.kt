package com.evsanor.pressreader.android.onboarding.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View

abstract class WaveAnimationBuilder @JvmOverloads constructor(
    /**
     * These parameters control the animation path, i.e. the start delay of every view
     * depending on its row and column.
     */
    private val horizontalThreshold: Float = 0f,
    private val horizontalStep: Float = 0f,
    private val verticalThreshold: Float = 0f,
    private val verticalStep: Float = 0f
) {

    private lateinit var timings: Array<FloatArray>
    private var frameDuration: Long = 0
    private lateinit var views: Array<Array<View>>

    var isReversed: Boolean = false

    /**
     * Fills animator set with views animated one by one. Start delays will be calculated automatically
     *
     * @param views         ordered matrix of views which should be animated
     */
    fun buildAnimatorSet(
        views: Array<Array<View>>,
        frameDuration: Long
    ): AnimatorSet {
        // Must run before fill, which reads views, frameDuration and timings stored here.
        val duration = initialize(views, frameDuration)
        return AnimatorSet().apply {
            fill(this, duration)
        }
    }

    private fun initialize(
        views: Array<Array<View>>,
        frameDuration: Long
    ): Int {
        this.views = views
        this.frameDuration = frameDuration
        timings = generateTimings(views)
        // One frame is added for the last view's own run. Example: latest offset 2.5 frames at 100
        // ms gives 350 ms.
        return (frameDuration * (calculateTimings(
            timings,
            horizontalThreshold,
            horizontalStep,
            verticalThreshold,
            verticalStep
        ) + 1)).toInt()
    }

    /**
     * Fills animator set with one animator per view, delayed according to the calculated timings
     *
     * @param animatorSet   empty animator set which will be returned from
     * #buildAnimatorSet(Array, Long)
     * @param duration      duration of the complete animation calculated in #buildAnimatorSet(Array, Long)
     */
    private fun fill(animatorSet: AnimatorSet, duration: Int) {
        for (i in views.indices) {
            val viewsRow = views[i]
            for (j in viewsRow.indices) {
                val view = viewsRow[j]
                val startDelay: Float
                if (isReversed) {
                    // Mirrors the forward delay so the last-offset view starts first and the whole
                    // run still ends at duration. Example: duration 350, offset 2.5, frame 100
                    // gives 0.
                    startDelay = duration.toFloat() - (timings[i][j] * frameDuration.toFloat()) - frameDuration.toFloat()
                } else {
                    startDelay = timings[i][j].toFloat() * frameDuration.toFloat()
                }
                val animator = createAnimator(view)
                animator.startDelay = startDelay.toLong()
                animator.duration = frameDuration
                // Lets the view attach listeners or adjust the animator before it joins the set.
                if (view is WaveAnimationView) {
                    (view as WaveAnimationView).onAnimatorCreated(animator)
                }
                // Every animator is played together; the wave comes only from the start delays.
                animatorSet.play(animator)
            }
        }
    }

    /**
     * Generates empty frame-long slots for all views in views array
     *
     * @param views content of which will be used like scheme of timings generation
     * return matrix of timings with the same length and height like matrix of views, but values are empty (0f)
     */
    private fun generateTimings(views: Array<Array<View>>): Array<FloatArray> {
        return Array(views.size) { FloatArray(views[it].size) }
    }

    /**
     * Set values in timings array depending on other params.
     *
     * @param timings                 matrix pre-initialized by #generateTimings(Array)
     * @param horizontalThreshold     delay in frames added for every column index
     * @param horizontalStep          extra delay in frames added for every column after the first one
     * @param verticalThreshold       delay in frames added for every row index
     * @param verticalStep            extra delay in frames added for every row after the first one
     * @return the latest start offset in frames
     */
    private fun calculateTimings(
        timings: Array<FloatArray>,
        horizontalThreshold: Float,
        horizontalStep: Float,
        verticalThreshold: Float,
        verticalStep: Float
    ): Float {
        var duration = 0f
        val height = timings.size
        if (height > 0) {
            for (i in 0 until height) {
                val width = timings[i].size
                for (j in 0 until width) {
                    // Row 0 and column 0 get no step; steps start from the second row or column.
                    // Example: i=2, j=1, thresholds 1, steps 0.5 gives 2+0.5+1 = 3.5 frames.
                    val value =
                        i * verticalThreshold + Math.max(0, i - 1) * verticalStep +
                                (j * horizontalThreshold + Math.max(0, j - 1) * horizontalStep);
                    // Tracks the largest offset, which sets the length of the whole set.
                    duration = Math.max(duration, value)
                    timings[i][j] = value
                }
            }
        }
        return duration
    }

    /**
     * Implement this method to provide your animator type
     *
     * @param view - view which will be animated by the returned animator.
     * @return animator which will be used for view animation
     */
    protected abstract fun createAnimator(view: View): Animator
}
