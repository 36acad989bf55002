package com.evsanor.pressreader.android.hotspotmap.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

/**
 * Wraps the map so the info window of the selected marker gets touch events: a map info window
 * is drawn as an image, so touches are passed on to its view, moved to where the window stands
 * above the marker (its bottom edge [bottomOffsetPixels] above the marker's point).
 */
class MapWrapperLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private var map: GoogleMap? = null
    private var bottomOffsetPixels = 0
    private var marker: Marker? = null
    private var infoWindow: View? = null

    fun init(map: GoogleMap?, bottomOffsetPixels: Int) {
        this.map = map
        this.bottomOffsetPixels = bottomOffsetPixels
    }

    fun setMarkerWithInfoWindow(marker: Marker?, infoWindow: View?) {
        this.marker = marker
        this.infoWindow = infoWindow
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var handled = false
        val marker = marker
        val map = map
        val infoWindow = infoWindow
        if (marker != null && marker.isInfoWindowShown && map != null && infoWindow != null) {
            val point = map.projection.toScreenLocation(marker.position)
            // Only a copy is moved, so the map still gets the original coordinates. The copy is
            // recycled right after use.
            val copy = MotionEvent.obtain(ev)
            // Example: marker at (500, 800), window 200×100, offset 40. A touch at (480, 700)
            // lands at (80, 40) in the window.
            copy.offsetLocation(
                (-point.x + infoWindow.width / 2).toFloat(),
                (-point.y + infoWindow.height + bottomOffsetPixels).toFloat()
            )
            handled = infoWindow.dispatchTouchEvent(copy)
            copy.recycle()
        }
        // The map gets the touch only when the info window did not handle it.
        return handled || super.dispatchTouchEvent(ev)
    }
}
