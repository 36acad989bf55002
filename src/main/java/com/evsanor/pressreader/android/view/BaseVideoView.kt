package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Player of a video (or audio) region of a page, placed over the page by VideoContent: inline at
 * the region's rectangle, or full screen when forced (small regions) or toggled by the user.
 * [mOnCancelListener] is told when the player closes itself.
 */
abstract class BaseVideoView(context: Context) : FrameLayout(context) {

    interface OnCancelListener {
        fun onCancel()
    }

    protected var mForceFullScreen = false
    protected var mFullScreen = false
    protected lateinit var mOnCancelListener: OnCancelListener

    /**
     * Set once playback has been started (playVideo).
     */
    var isAttached = false

    /**
     * Follows the region's rectangle on screen while the page scrolls or zooms.
     */
    abstract fun adjustPosition(viewRect: RectF)

    abstract fun playVideo(videoUrl: String)

    abstract fun isFullScreen(): Boolean

    abstract fun stopVideo(parentView: ViewGroup)
}
