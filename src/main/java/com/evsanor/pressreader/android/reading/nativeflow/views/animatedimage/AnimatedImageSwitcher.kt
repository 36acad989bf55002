/*
 * Stacks two full-size, centre-cropped images. The foreground is added last, so it draws on top. A
 * swap either replaces the foreground directly, or copies it to the background and fades the new
 * foreground in. A reversing, endless ValueAnimator scales only the foreground between 1.0 and
 * 1.1. The animator is cancelled when the view leaves the window.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Background of the ad block: two stacked images. A new drawable either replaces the shown one
 * ([setDrawable]) or cross-fades over it ([setDrawableAnimated]); [startAnimation] starts the
 * slow zoom of the shown image.
 */
class AnimatedImageSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val backgroundImage: ImageView = createImage()
    val foregroundImage: ImageView = createImage()

    private var zoomAnimator: ValueAnimator? = null

    init {
        // Views are added in this order so that foregroundImage draws over backgroundImage.
        addView(backgroundImage)
        addView(foregroundImage)
    }

    private fun createImage() = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setDrawable(drawable: Drawable?) {
        // Cancelling a running fade stops it from changing alpha after this call. The background
        // is cleared because the opaque foreground covers it.
        foregroundImage.animate().cancel()
        foregroundImage.alpha = 1f
        foregroundImage.setImageDrawable(drawable)
        backgroundImage.setImageDrawable(null)
    }

    /**
     * The shown drawable moves to the back and the new one fades in over it.
     */
    fun setDrawableAnimated(drawable: Drawable?) {
        backgroundImage.setImageDrawable(foregroundImage.drawable)
        // Copying the zoom scale stops the outgoing image from jumping back to 1.0 under the
        // fading image. The background itself is not animated.
        backgroundImage.scaleX = foregroundImage.scaleX
        backgroundImage.scaleY = foregroundImage.scaleY
        foregroundImage.alpha = 0f
        foregroundImage.setImageDrawable(drawable)
        foregroundImage.animate().alpha(1f).setDuration(FADE_DURATION).start()
    }

    fun startAnimation() {
        zoomAnimator?.cancel()
        // The zoom goes from 1.0 to 1.1 over 10 s and back again, so one full cycle takes 20 s.
        // Any earlier animator is cancelled first, so only one runs at a time.
        zoomAnimator = ValueAnimator.ofFloat(1f, MAX_ZOOM).apply {
            duration = ZOOM_DURATION
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                val scale = it.animatedValue as Float
                foregroundImage.scaleX = scale
                foregroundImage.scaleY = scale
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // The animator repeats forever, so it is cancelled here to stop it scaling a view that is
        // no longer shown.
        zoomAnimator?.cancel()
        zoomAnimator = null
        super.onDetachedFromWindow()
    }

    private companion object {
        const val FADE_DURATION = 500L
        const val ZOOM_DURATION = 10000L
        const val MAX_ZOOM = 1.1f
    }
}
