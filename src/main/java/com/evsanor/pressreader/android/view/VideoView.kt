/*
 * Plays a video or audio URL in the platform VideoView and draws its own control panel with
 * play/pause, a seek bar with elapsed time and a full-screen toggle. playVideo starts playback at
 * once, and the MediaPlayer's prepared callback wires the touch, button, seek and completion
 * listeners. From then on a runnable refreshes the progress every second. The full-screen button
 * either animates this view's margins and size between its saved bounds and the real screen size,
 * or, when full screen is forced, calls the cancel listener. Analytics events carry
 * analyticsData's issue date, slug and page number.
 */
package com.evsanor.pressreader.android.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.evsanor.pressreader.android.RichMediaVideoData
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.MediaContent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.newspaperview.R

/**
 * Copies the mode flags and cancel listener into fields inherited from BaseVideoView and inflates
 * the layout during construction, so every lateinit view below is bound before any method can run.
 */
class VideoView(
    context: Context,
    forceFullScreen: Boolean,
    isAudio: Boolean,
    listener: BaseVideoView.OnCancelListener,
    private val analyticsData: RichMediaVideoData
) : BaseVideoView(context) {

    private lateinit var mVideoView: android.widget.VideoView
    private lateinit var mControlPanel: LinearLayout
    private lateinit var mProgressText: TextView
    private lateinit var mProgressSeekBar: SeekBar
    private lateinit var mPlayButton: ImageView
    private lateinit var mFullScreenButton: ImageView
    private lateinit var mFloatPlayButton: ImageView
    private lateinit var mAudioLogo: ImageView
    private lateinit var mLoaingIndicator: View

    // Margins and size of the view before it was expanded to full screen
    private val mViewParams = CoordinatorLayout.LayoutParams(0, 0)

    private val analytics = ServiceLocator.getInstance().getAnalyticsTracker()

    /**
     * When true, the video surface is made transparent outside full screen and the logo shows
     * instead, and taps no longer toggle the control panel.
     */
    private val mIsAudio: Boolean

    /**
     * The prepared callback posts this first, and after that it reposts itself every 1000 ms. Each
     * run writes the current position, in milliseconds, to both the label and the seek bar.
     */
    private val mUpdateRunnable: Runnable = object : Runnable {
        override fun run() {
            mProgressText.text = String.format("%s", formatTime(mVideoView.currentPosition))
            mProgressSeekBar.progress = mVideoView.currentPosition
            mProgressSeekBar.postDelayed(this, 1000)
        }
    }

    /**
     * Posted for CONTROL_PANEL_HIDE_DELAY after a tap shows the panel. A second tap removes it, so
     * an old post cannot hide a panel shown again later.
     */
    private val mAutoHideRunnable = Runnable {
        mControlPanel.visibility = View.GONE
    }

    /**
     * Turns milliseconds into m:ss without wrapping minutes at 60: 65,400 gives 1:05, and
     * 3,725,000 gives 62:05.
     */
    fun formatTime(time: Int): String {
        val minutes = time / (60 * 1000)
        val seconds = (time / 1000) % 60
        return String.format("%d:%02d", minutes, seconds)
    }

    init {
        mForceFullScreen = forceFullScreen
        mIsAudio = isAudio
        mOnCancelListener = listener
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this as the root attaches the inflated children to this view, which is what lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.video_view, this)

        mVideoView = findViewById(R.id.video_view)
        mControlPanel = findViewById(R.id.control_panel)
        mProgressText = findViewById(R.id.progress_text)
        mProgressSeekBar = findViewById(R.id.progress_seekbar)
        mPlayButton = findViewById(R.id.play)
        mFullScreenButton = findViewById(R.id.full_screen)
        mFloatPlayButton = findViewById(R.id.float_play)
        mAudioLogo = findViewById(R.id.logo)
        mLoaingIndicator = findViewById(R.id.loading_indicator)

        val seekBarDrawable = mProgressSeekBar.progressDrawable
        // MULTIPLY tints the seek bar's progress drawable with grey_3.
        seekBarDrawable.setColorFilter(resources.getColor(R.color.grey_3), PorterDuff.Mode.MULTIPLY)
    }

    override fun adjustPosition(viewRect: RectF) {
    }

    /**
     * Starts playback and shows the playing state right away. The rest of the wiring waits for the
     * prepared callback, because that is where the MediaPlayer and its duration become available.
     */
    override fun playVideo(videoUrl: String) {
        mVideoView.setVideoPath(videoUrl)
        mVideoView.requestFocus()
        mVideoView.start()

        mFloatPlayButton.visibility = View.GONE
        mPlayButton.setImageResource(android.R.drawable.ic_media_pause)

        if (mIsAudio) {
            mControlPanel.visibility = View.VISIBLE
            mLoaingIndicator.visibility = View.VISIBLE
            mPlayButton.visibility = View.GONE
            mFullScreenButton.visibility = View.GONE
            mAudioLogo.visibility = View.VISIBLE

            // Audio that is not forced full screen keeps the video surface at alpha 0, leaving
            // only the logo and the control panel visible.
            if (!mForceFullScreen) {
                mVideoView.alpha = 0f
            }
        }

        mVideoView.setOnPreparedListener { mediaPlayer ->
            mLoaingIndicator.visibility = View.GONE
            mPlayButton.visibility = View.VISIBLE

            // Installed on this whole view. The return value is mFullScreen, so touches are
            // consumed only in full screen and otherwise pass through to the views underneath.
            setOnTouchListener { _, event ->
                if (!mIsAudio && event.action == MotionEvent.ACTION_DOWN) {
                    if (mControlPanel.visibility == View.GONE) {
                        mControlPanel.visibility = View.VISIBLE
                        mControlPanel.postDelayed(mAutoHideRunnable, CONTROL_PANEL_HIDE_DELAY.toLong())
                    } else {
                        mControlPanel.visibility = View.GONE
                        mControlPanel.removeCallbacks(mAutoHideRunnable)
                    }
                }

                mFullScreen
            }

            // The maximum is the duration in milliseconds, so progress, currentPosition and seekTo
            // all use the same unit.
            mProgressSeekBar.setMax(mediaPlayer.duration)
            mProgressSeekBar.postDelayed(mUpdateRunnable, 1000)

            // The click branches on the player's own isPlaying, not on the icon. The floating play
            // button appears on pause only for video that is not in full screen.
            mPlayButton.setOnClickListener {
                if (mediaPlayer.isPlaying) {
                    mPlayButton.setImageResource(android.R.drawable.ic_media_play)
                    mVideoView.pause()
                    if (!isFullScreen() && !mIsAudio) {
                        mFloatPlayButton.visibility = View.VISIBLE
                    }
                } else {
                    resumePlayback()
                }

                // One "pauseReStart" event is sent per click, whether the click paused or resumed.
                analytics
                    .richMediaTracking(
                        contentType = if (mIsAudio) {
                            MediaContent.MediaContentType.audio
                        } else {
                            MediaContent.MediaContentType.video
                        },
                        action = "pauseReStart",
                        issueDate = analyticsData.issueDate,
                        issueSlug = analyticsData.issueSlug,
                        pageNumber = analyticsData.pageNumber
                    )
            }

            mFloatPlayButton.setOnClickListener {
                resumePlayback()
            }

            // In forced mode this button closes the view through the cancel listener, and only
            // once isAttached is set. Otherwise it animates this view's current layout params,
            // which must be MarginLayoutParams for the cast to succeed.
            mFullScreenButton.setOnClickListener {
                if (mForceFullScreen) {
                    if (isAttached) {
                        mOnCancelListener.onCancel()
                    }
                } else {
                    val params = layoutParams as ViewGroup.MarginLayoutParams
                    val animator = createAnimator()
                    val screen = GlobalConfiguration.getRealScreenSize(context)

                    if (!mFullScreen) {
                        // An audio surface becomes visible before expanding, and is hidden again
                        // right after the collapse starts.
                        mVideoView.alpha = 1f
                        expandAnimated(params, animator, screen)
                    } else {
                        collapseAnimated(params, animator, screen)
                        if (mIsAudio) {
                            mVideoView.alpha = 0f
                        }
                    }

                    // Flipped as soon as the animation starts, so isFullScreen and the touch
                    // listener already reflect the target state while the animation runs.
                    mFullScreen = !mFullScreen
                }
            }

            mProgressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Only user drags seek. The progress updates made by mUpdateRunnable would
                    // otherwise seek the player to its own position every second.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}

                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })

            mediaPlayer.setOnCompletionListener {
                analytics
                    .richMediaTracking(
                        contentType = if (mIsAudio) {
                            MediaContent.MediaContentType.audio
                        } else {
                            MediaContent.MediaContentType.video
                        },
                        action = "complete",
                        issueDate = analyticsData.issueDate,
                        issueSlug = analyticsData.issueSlug,
                        pageNumber = analyticsData.pageNumber
                    )
            }

            // Sent each time the prepared callback runs, after all listeners are in place.
            analytics
                .richMediaTracking(
                    contentType = if (mIsAudio) {
                        MediaContent.MediaContentType.audio
                    } else {
                        MediaContent.MediaContentType.video
                    },
                    action = "firstStart",
                    issueDate = analyticsData.issueDate,
                    issueSlug = analyticsData.issueSlug,
                    pageNumber = analyticsData.pageNumber
                )
        }

        // Forced full screen skips the animation: the params are replaced with real-screen-sized
        // CoordinatorLayout params at zero margins, and the button shows the collapse icon.
        if (mForceFullScreen) {
            mFullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse)
            mFullScreen = true

            val realScreenSize = GlobalConfiguration.getRealScreenSize(context)
            val layoutParams = CoordinatorLayout.LayoutParams(
                realScreenSize.x,
                realScreenSize.y
            )

            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0

            this.layoutParams = layoutParams
        }

        // Set at the end of setup. The forced-mode close path checks it before calling the cancel
        // listener.
        isAttached = true
    }

    /**
     * Shared by the play button and the floating play button. It restores the pause icon and hides
     * the floating button.
     */
    private fun resumePlayback() {
        mPlayButton.setImageResource(android.R.drawable.ic_media_pause)
        mVideoView.start()
        mFloatPlayButton.visibility = View.GONE
    }

    /**
     * Moves from the screen size back to the bounds saved by expandAnimated. With a saved width of
     * 400 on a 1080 screen, value 0.5 gives 1080 - 340 = 740, and a saved margin of 100 gives 50.
     */
    private fun collapseAnimated(
        layoutParams: ViewGroup.MarginLayoutParams,
        animator: ValueAnimator,
        screen: Point
    ) {
        animator.addUpdateListener {
            val value = animator.animatedValue as Float

            layoutParams.leftMargin = (mViewParams.leftMargin * value).toInt()
            layoutParams.topMargin = (mViewParams.topMargin * value).toInt()

            layoutParams.width = screen.x - ((screen.x - mViewParams.width) * value).toInt()
            layoutParams.height = screen.y - ((screen.y - mViewParams.height) * value).toInt()

            // Reassigning the same params object is what asks the parent to lay this view out
            // again on each frame.
            this.layoutParams = layoutParams
        }

        mFullScreenButton.setImageResource(R.drawable.am_fullscreen)

        animator.start()
    }

    /**
     * Saves the current bounds into mViewParams before animating, which is the only place
     * collapseAnimated's target comes from. With a margin of 100 and a width of 400 on a 1080
     * screen, value 0.25 gives a margin of 75 and a width of 570.
     */
    private fun expandAnimated(
        layoutParams: ViewGroup.MarginLayoutParams,
        animator: ValueAnimator,
        screen: Point
    ) {
        mViewParams.leftMargin = layoutParams.leftMargin
        mViewParams.topMargin = layoutParams.topMargin
        mViewParams.width = layoutParams.width
        mViewParams.height = layoutParams.height

        animator.addUpdateListener {
            val value = animator.animatedValue as Float

            layoutParams.leftMargin = mViewParams.leftMargin - (mViewParams.leftMargin * value).toInt()
            layoutParams.topMargin = mViewParams.topMargin - (mViewParams.topMargin * value).toInt()

            layoutParams.width = mViewParams.width + ((screen.x - mViewParams.width) * value).toInt()
            layoutParams.height = mViewParams.height + ((screen.y - mViewParams.height) * value).toInt()

            this.layoutParams = layoutParams
        }

        mFullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse)

        animator.start()
    }

    /**
     * True in forced mode even before mFullScreen is set by playVideo.
     */
    override fun isFullScreen(): Boolean {
        return mForceFullScreen || mFullScreen
    }

    /**
     * A fresh animator is built on every toggle, so the update listener from an earlier expand or
     * collapse never runs again. It goes from 0 to 1 over ANIMATION_DURATION, speeding up.
     */
    private fun createAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION.toLong()
            interpolator = AccelerateInterpolator()
            repeatCount = 0
        }
    }

    override fun stopVideo(parentView: ViewGroup) {
        // Only the platform view's playback is stopped here.
        mVideoView.stopPlayback()
    }

    companion object {
        /**
         * In milliseconds, used as the delay for mAutoHideRunnable.
         */
        const val CONTROL_PANEL_HIDE_DELAY = 3000

        private const val ANIMATION_DURATION = 350 //ms
    }
}
