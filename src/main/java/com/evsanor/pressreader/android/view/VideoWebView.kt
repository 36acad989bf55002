/*
 * Plays a video page in a WebView placed over a rectangle of the newspaper view. A transparent
 * overlay added to the parent sends taps inside that rectangle to the web view and, unless full
 * screen is forced, passes touchscreen events on to the content underneath. Construction builds
 * the overlay and web view, then calls adjustPosition, whose setLayoutParams override stores
 * viewParams and resizes the web view. The overlay and emulateClick both read viewParams.
 * playVideo marks the view attached and loads the URL, and clearView blanks the page and removes
 * the overlay.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.RectF
import android.os.SystemClock
import android.view.InputDevice
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.evsanor.pressreader.android.RichMediaVideoData
import com.evsanor.pressreader.android.core.analytics.AnalyticsService
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.layout.MediaContent
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.newspaperview.R

/**
 * rect is in the parent's coordinates: its size becomes this view's size and its left and top
 * become the margins.
 */
class VideoWebView(
    context: Context, parent: ViewGroup,
    rect: RectF, forceFullScreen: Boolean,
    listener: BaseVideoView.OnCancelListener, private val analyticsData: RichMediaVideoData,
) : BaseVideoView(context) {
    /**
     * Added to parent rather than to this view, so clearView has to remove it from parent.
     */
    private lateinit var gestureView: View
    private lateinit var webView: WebView
    /**
     * Last params seen by setLayoutParams, used to map between parent and web view coordinates.
     */
    private lateinit var viewParams: CoordinatorLayout.LayoutParams
    private val analytics: AnalyticsService = ServiceLocator.getInstance().analyticsTracker

    init {
        // Both must be set before initView, because adjustPosition ends in setLayoutParams, which
        // reads mForceFullScreen.
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener
        initView(context, parent, rect)
    }

    private fun initView(context: Context, parent: ViewGroup, rect: RectF) {
        val vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        vi.inflate(R.layout.webview_video_view, this)
        val contentView = parent.findViewById<ViewGroup>(R.id.newspaperview_window_content)
        // First child of the content container, which also receives touchscreen events while full
        // screen is not forced.
        val childAt = contentView.getChildAt(0)
        val params = CoordinatorLayout.LayoutParams(parent.width, parent.height)
        // Overlay that forwards touches inside the video bounds to the web view
        gestureView = object : View(context) {
            override fun onTouchEvent(event: MotionEvent): Boolean {
                // Moves are never forwarded, and the bounds are exclusive: with leftMargin 100 and
                // width 300, only x strictly between 100 and 400 qualifies.
                if (event.action != MotionEvent.ACTION_MOVE &&
                    event.x > viewParams.leftMargin && event.x < viewParams.leftMargin + viewParams.width &&
                    event.y > viewParams.topMargin && event.y < viewParams.topMargin + viewParams.height
                ) {
                    // A shifted copy is sent so the original event stays in parent coordinates for
                    // childAt; x 250 with leftMargin 100 becomes 150.
                    val motionEvent = MotionEvent.obtain(event)
                    motionEvent.setLocation(
                        motionEvent.x - viewParams.leftMargin,
                        motionEvent.y - viewParams.topMargin
                    )
                    webView.dispatchTouchEvent(motionEvent)
                }
                // This runs for every touchscreen event, including moves and touches outside the
                // video rectangle.
                if (event.source == InputDevice.SOURCE_TOUCHSCREEN && !mForceFullScreen) {
                    childAt.dispatchTouchEvent(event)
                }
                // Consumes everything, so nothing behind the overlay receives events except what
                // is dispatched above.
                return true
            }
        }
        gestureView.layoutParams = params
        // Index 1 puts the overlay above the parent's first child.
        parent.addView(gestureView, 1)

        webView = WebView(context)
        webView.layoutParams =
            CoordinatorLayout.LayoutParams(
                (rect.right - rect.left).toInt(),
                (rect.bottom - rect.top).toInt()
            )
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.pluginState = WebSettings.PluginState.ON
        webView.webChromeClient = object : WebChromeClient() {
            private lateinit var customView: View
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // In forced mode the page's full-screen request closes the player through the
                // listener instead of showing the custom view.
                if (handleForceModeSwitch()) return
                customView = view
                webView.visibility = View.GONE
                mFullScreen = true
                view.layoutParams = CoordinatorLayout.LayoutParams(
                    CoordinatorLayout.LayoutParams.MATCH_PARENT,
                    CoordinatorLayout.LayoutParams.MATCH_PARENT
                )
                view.setBackgroundResource(R.color.black)

                // The custom view covers the parent while the inline web view is hidden.
                parent.addView(view)
            }

            override fun onHideCustomView() {
                if (handleForceModeSwitch()) return

                // Skips removal if the custom view has already been detached.
                if (customView.parent != null) {
                    parent.removeView(customView)
                }
                mFullScreen = false
                webView.visibility = View.VISIBLE
            }
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The tap is posted and sent to parent, so it passes through the overlay, which
                // forwards it to the web view.
                webView.post { emulateClick(parent) }
                // Sent on each onPageFinished call, not once per view.
                analytics.richMediaTracking(
                    MediaContent.MediaContentType.video,
                    "firstStart",
                    analyticsData.issueDate,
                    analyticsData.issueSlug,
                    analyticsData.pageNumber
                )
            }
        }

        val rootGroup = findViewById<ViewGroup>(R.id.root_view)
        rootGroup.addView(webView, 0)

        // Must come last, because setLayoutParams resizes webView and sets viewParams.
        adjustPosition(rect)
    }

    /**
     * Returns true in forced mode so callers skip their normal handling. onCancel fires only while
     * attached, between playVideo and clearView.
     */
    private fun handleForceModeSwitch(): Boolean {
        if (mForceFullScreen) {
            if (isAttached) {
                mOnCancelListener.onCancel()
            }
            return true
        }
        return false
    }

    /**
     * Example: left 50, top 80, right 350, bottom 250 gives 300 by 170 with margins 50 and 80.
     */
    override fun adjustPosition(viewRect: RectF) {
        val params = CoordinatorLayout.LayoutParams(
            (viewRect.right - viewRect.left).toInt(),
            (viewRect.bottom - viewRect.top).toInt()
        )
        params.leftMargin = viewRect.left.toInt()
        params.topMargin = viewRect.top.toInt()
        layoutParams = params
    }

    override fun isFullScreen(): Boolean {
        return mForceFullScreen || mFullScreen
    }

    /**
     * In forced mode the incoming params are overwritten in place with zero margins and the real
     * screen size. Params must be CoordinatorLayout.LayoutParams for the casts.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
        if (mForceFullScreen) {
            val display = GlobalConfiguration.getRealScreenSize(context)
            val layoutParams = params as CoordinatorLayout.LayoutParams
            layoutParams.leftMargin = 0
            layoutParams.topMargin = 0
            // Height is reserved only when single-tap zoom toggling is off: a dimension plus the
            // navigation bar height.
            val buttonsHeight =
                if (!ServiceLocator.getInstance().userSettings.isSingleTapToggleZoom) GlobalConfiguration.getDimensionSize(62) + GlobalConfiguration.getNavBarHeight(
                    context
                ) else 0

            layoutParams.width = display.x
            layoutParams.height = display.y - buttonsHeight
        }
        super.setLayoutParams(params)

        viewParams = params as CoordinatorLayout.LayoutParams
        // Keeps the web view the same size as this view.
        val webParams = webView.layoutParams
        webParams.width = params.width
        webParams.height = params.height
        webView.layoutParams = webParams
    }

    // Simulates a tap in the centre of the video area
    private fun emulateClick(parent: View) {
        // The tap lands at the centre of viewParams; margins 100 and 200 with size 300 by 170 give
        // (250, 285).
        val now = SystemClock.uptimeMillis()
        val x = viewParams.leftMargin + (viewParams.width / 2)
        val y = viewParams.topMargin + (viewParams.height / 2)

        val down: MotionEvent = MotionEvent.obtain(
            now, now + 100L,
            MotionEvent.ACTION_DOWN, x.toFloat(), y.toFloat(), 0
        )
        val up: MotionEvent = MotionEvent.obtain(
            now + 101, now + 100L * 3,
            MotionEvent.ACTION_UP, x.toFloat(), y.toFloat(), 0
        )
        parent.dispatchTouchEvent(down)
        parent.dispatchTouchEvent(up)
    }

    override fun playVideo(videoUrl: String) {
        // Enables handleForceModeSwitch to call onCancel.
        isAttached = true
        webView.loadUrl(checkYoutubeUrl(videoUrl))
    }

    private fun checkYoutubeUrl(videoUrl: String): String {
        // Anything not starting with "http" is treated as an id and appended to the embed base
        // URL.
        return if (!videoUrl.startsWith("http")) YOUTUBE_BASE_URL + videoUrl else videoUrl;
    }

    override fun stopVideo(parentView: ViewGroup) {
        clearView(parentView)
    }

    fun clearView(parent: ViewGroup) {
        // Blanks the page without destroying the web view, which stays in this layout.
        webView.clearCache(true)
        webView.clearHistory()
        webView.loadUrl("javascript:document.open();document.close();")

        parent.removeView(gestureView)
        isAttached = false
    }

    companion object {
        private const val YOUTUBE_BASE_URL = "https://www.youtube.com/embed/"
    }
}
