/*
 * Fills in a custom Google Maps info window for a hotspot and makes its parts respond to touch.
 * The constructor finds the child views and attaches a press-tracking touch listener to each
 * tappable element. Each listener swaps backgrounds, redraws the window and, after a short delay,
 * passes confirmed taps to HotSpotController or, for the more-locations button, to the subclass's
 * showMoreClicked. setMarker is called for each hotspot shown: it sets texts, visibility and view
 * tags, and hands the marker to every listener. The listeners need that marker to redraw the
 * window and to find the hotspot.
 */
package com.evsanor.pressreader.android.hotspotmap.view

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.gms.maps.model.Marker
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.hotspotmap.R
import com.evsanor.pressreader.android.hotspotmap.controller.HotSpotController
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker

abstract class MapInfoWindowWrapper(
    val vInfoWindow: View,
    private val hotSpotController: HotSpotController
) {
    private val ivIcon: ImageView
    private val tvDescription: TextView
    private val tvDescriptionTextContainer: View
    private val tvDescriptionText: TextView
    private val tvTitle: TextView
    private val tvAddress: TextView
    private val tvContact: TextView
    private val tvUrl: TextView
    private val tvDistance: TextView
    private val tvMore: TextView
    private val vPanel1: View

    private val descriptionListenerWrapper: OnInfoWindowElemTouchListener
    /**
     * This is null when the default button drawable cannot be loaded. In that case tvMore gets no
     * touch handling at all.
     */
    private val moreListenerWrapper: OnInfoWindowElemTouchListener?
    private val contactListenerWrapper: OnInfoWindowElemTouchListener
    private val urlListenerWrapper: OnInfoWindowElemTouchListener
    private val directionListenerWrapper: OnInfoWindowElemTouchListener

    protected abstract fun showMoreClicked(hotspot: HotSpotInfoMarker)

    // Handles raw touch events on an info window element instead of an OnClickListener;
    // the marker's info window is re-shown after each background change so it gets redrawn.
    abstract inner class OnInfoWindowElemTouchListener(
        private val view: View,
        private val bgDrawableNormal: Drawable?,
        private val bgDrawablePressed: Drawable?
    ) : View.OnTouchListener {
        // The Handler is tied to the looper of the thread that creates the listener. The delayed
        // click confirmation runs on that thread.
        private val handler: Handler = Handler()

        var marker: Marker? = null
        // This flag makes repeated startPress or endPress calls do nothing, and endPress reports
        // through it whether a press was actually ended.
        private var pressed = false

        protected abstract fun onClickConfirmed(v: View?, marker: Marker?)
        override fun onTouch(vv: View, event: MotionEvent): Boolean {

            // Coordinates are compared against this element's size. For example, on a view 200 px
            // wide, an event at x=250 counts as outside. Inside the bounds, ACTION_MOVE and other
            // actions return false so they are not consumed.
            if (0 <= event.x && event.x <= view.width && 0 <= event.y && event.y <= view.height) {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> startPress()
                    // Releasing does not end the press at once. After 150 ms the runnable ends it
                    // and fires the click, so a cancel or a move outside within that time clears
                    // pressed and drops the click.
                    MotionEvent.ACTION_UP -> handler.postDelayed(confirmClickRunnable, 150)
                    MotionEvent.ACTION_CANCEL -> endPress()
                    else -> return false
                }
                return true
            } else {
                // User moved outside OnInfoWindowElemTouchListener, so we just consider this as canceling the original
                // touch (when ACTION_DOWN was dispatched to us but not ACTION_UP).
                endPress()
                return true
            }
        }

        private val confirmClickRunnable = Runnable {
            // The click fires only if the press was still active, meaning nothing cancelled it
            // during the delay.
            if (endPress()) {
                onClickConfirmed(view, marker)
            }
        }

        private fun startPress() {
            if (!pressed) {
                pressed = true
                handler.removeCallbacks(confirmClickRunnable)
                view.background = bgDrawablePressed
                // The marker's info window is shown again so the new pressed background appears.
                if (marker != null) marker!!.showInfoWindow()
            }
        }

        /**
         * @return
         * `true` if the listener was released, `false` if not
         */
        private fun endPress(): Boolean {
            if (pressed) {
                pressed = false
                // Removes a pending confirmation, so a cancel that arrives after ACTION_UP means
                // the click is not delivered.
                handler.removeCallbacks(confirmClickRunnable)
                view.background = bgDrawableNormal
                if (marker != null) marker!!.showInfoWindow()
                return true
            }
            return false
        }

        // Runs after handler and confirmClickRunnable are initialized. Registering here replaces
        // any touch listener the view already had.
        init {
            view.setOnTouchListener(this)
        }
    }

    init {
        ivIcon = vInfoWindow.findViewById<View>(R.id.status_icon) as ImageView
        tvTitle = vInfoWindow.findViewById<View>(R.id.title) as TextView
        tvAddress = vInfoWindow.findViewById<View>(R.id.address) as TextView
        tvContact = vInfoWindow.findViewById<View>(R.id.contact) as TextView
        tvUrl = vInfoWindow.findViewById<View>(R.id.url) as TextView
        tvDistance = vInfoWindow.findViewById<View>(R.id.distance) as TextView
        tvDescription = vInfoWindow.findViewById<View>(R.id.description) as TextView
        tvDescriptionText = vInfoWindow.findViewById<View>(R.id.description_text) as TextView
        // The !! throws if the layout has no description_text_container or panel_1.
        tvDescriptionTextContainer = vInfoWindow.findViewById<View>(R.id.description_text_container)!!
        tvMore = vInfoWindow.findViewById<View>(R.id.more) as TextView
        vPanel1 = vInfoWindow.findViewById<View>(R.id.panel_1)!!

        val drawableNormal = ResourcesCompat
            .getDrawable(vInfoWindow.getResources(), R.drawable.abc_btn_default_mtrl_shape, null)
        if (drawableNormal != null) {
            val drawablePressed = DrawableCompat.wrap(drawableNormal)
            DrawableCompat.setTint(
                drawablePressed,
                ResourcesCompat.getColor(vInfoWindow.getResources(), R.color.pressreader_main_green, null)
            )
            // A confirmed tap looks up the hotspot for the current marker through the controller
            // and does nothing if no hotspot is found.
            moreListenerWrapper = object : OnInfoWindowElemTouchListener(
                tvMore,
                drawableNormal,
                drawablePressed
            ) {
                override fun onClickConfirmed(v: View?, marker: Marker?) {
                    val hotspot = hotSpotController.findHotSpotByMarker(marker)
                    if (hotspot != null) {
                        showMoreClicked(hotspot)
                    }
                }
            }
        } else {
            moreListenerWrapper = null
        }
        // One drawable is the pressed background for contact, url and description. Their normal
        // background is null, so once released they have no background.
        val drawableNormal2 = ResourcesCompat.getDrawable(
            vInfoWindow.getResources(), R.drawable.abc_list_selector_background_transition_holo_dark, null
        )
        contactListenerWrapper = object : OnInfoWindowElemTouchListener(
            tvContact, null, drawableNormal2
        ) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                // The controller receives tvContact, whose tag setMarker set to the current
                // hotspot. The url and direction handlers receive their own tagged views the same
                // way.
                hotSpotController.phoneClickListener.onClick(v)
            }
        }

        urlListenerWrapper = object : OnInfoWindowElemTouchListener(
            tvUrl, null, drawableNormal2
        ) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                hotSpotController.urlClickListener.onClick(v)
            }
        }

        val drawableDistanceNormal = ResourcesCompat.getDrawable(
            vInfoWindow.getResources(), R.drawable.hotspotmap_distance_bg_dark, null
        )
        val drawableDistancePressed = ResourcesCompat.getDrawable(
            vInfoWindow.getResources(), R.drawable.hotspotmap_distance_bg_dark_pressed, null
        )
        directionListenerWrapper = object : OnInfoWindowElemTouchListener(
            tvDistance, drawableDistanceNormal, drawableDistancePressed
        ) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                hotSpotController.directionClickListener.onClick(v)
            }
        }

        descriptionListenerWrapper = object : OnInfoWindowElemTouchListener(
            tvDescription, null, drawableNormal2
        ) {
            override fun onClickConfirmed(v: View?, marker: Marker?) {
                // Toggles the description text. The tag records which hotspot it was expanded for,
                // and setMarker reads that tag.
                if (tvDescriptionTextContainer.visibility == View.VISIBLE) {
                    tvDescriptionTextContainer.visibility = View.GONE
                    tvDescription.tag = null
                } else {
                    tvDescriptionTextContainer.visibility = View.VISIBLE
                    tvDescription.tag = hotSpotController.findHotSpotByMarker(marker)
                }
                // The info window is shown again so the expanded or collapsed text is drawn.
                marker?.showInfoWindow()
            }
        }
    }

    fun setMarker(marker: Marker?, hotspot: HotSpotInfo) {

        val iconColorResId =
            (if (hotspot.enabled) R.color.hotspot_active else R.color.hotspot_inactive)
        val iconColor = ResourcesCompat.getColor(vInfoWindow.resources, iconColorResId, null)

        ivIcon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)

        tvTitle.text = hotspot.title

        tvAddress.text = hotspot.address
        // An empty or null address hides the line. The phone, url and description lines below
        // follow the same rule.
        tvAddress.visibility =
            if (TextUtils.isEmpty(hotspot.address)) View.GONE else View.VISIBLE

        tvContact.text = hotspot.phone
        // The tag hands this hotspot to the controller's click handler, which receives this view.
        tvContact.tag = hotspot
        tvContact.visibility =
            if (TextUtils.isEmpty(hotspot.phone)) View.GONE else View.VISIBLE

        tvUrl.text = hotspot.url
        tvUrl.tag = hotspot
        tvUrl.visibility =
            if (TextUtils.isEmpty(hotspot.url)) View.GONE else View.VISIBLE

        tvDistance.text = ServiceLocator.getInstance().context.getString(
            R.string.hotspotmap_distance, hotspot.distance
        )
        // A distance of zero or less hides the distance element.
        tvDistance.visibility =
            if (hotspot.distance > 0) View.VISIBLE else View.GONE
        tvDistance.tag = hotspot

        tvDescriptionText.text = hotspot.description
        // The text stays expanded only if it was already expanded for a hotspot equal to this one.
        // For example, opening A, then calling setMarker for B, collapses it. Calling setMarker
        // again for A keeps it open.
        tvDescriptionTextContainer.visibility =
            if (tvDescriptionTextContainer.visibility == View.VISIBLE && hotspot == tvDescription.tag) View.VISIBLE else View.GONE
        tvDescription.visibility =
            if (TextUtils.isEmpty(hotspot.description)) View.GONE else View.VISIBLE

        // This must come after the distance and description visibility is set, because it reads
        // both: the panel shows if either one is visible.
        vPanel1.visibility =
            if (tvDistance.visibility == View.VISIBLE || tvDescription.visibility == View.VISIBLE) View.VISIBLE else View.GONE

        // For example, totalLocations 4 formats 3 into the text and shows it, while 1 formats 0
        // and hides it.
        tvMore.text = ServiceLocator.getInstance().context.getString(
            R.string.hotspotmap_more_locations, hotspot.totalLocations - 1
        )
        tvMore.visibility =
            if (hotspot.totalLocations > 1) View.VISIBLE else View.GONE


        // Every listener gets the current marker so it can redraw the window and look up the
        // hotspot. A null moreListenerWrapper is skipped.
        moreListenerWrapper?.marker = marker
        contactListenerWrapper.marker = marker
        urlListenerWrapper.marker = marker
        directionListenerWrapper.marker = marker
        descriptionListenerWrapper.marker = marker
    }

}
