/*
 * Handles proximity alert broadcasts. It reads the hotspot id, coordinates and radius from the
 * intent extras and makes sure the service locator exists. On entry it schedules a checked
 * hotspot-approach call on the shared handler ten seconds later; on exit it clears the hotspot
 * state at once.
 */
package com.evsanor.pressreader.android.hotspots.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.di.ServiceLocator
import timber.log.Timber

class ProximityAlertBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val key: String = LocationManager.KEY_PROXIMITY_ENTERING
        val entering: Boolean = intent.getBooleanExtra(key, false)
        val id: String? = intent.getStringExtra("_id")
        // Missing extras fall back to a null id, 0.0 coordinates and radius 0, and are passed on
        // unchanged.
        val lng: Double = intent.getDoubleExtra("_lng", 0.0)
        val lat: Double = intent.getDoubleExtra("_lat", 0.0)
        val rad: Long = intent.getLongExtra("_rad", 0L)
        Timber.tag("HOTZONECONTOLER").d("ProximityAlertBroadcastReceiver  onReceive entering=$entering to $id")
        // The locator may be null here, so it is created first; each later getInstance call relies
        // on this.
        if (ServiceLocator.getInstance() == null) ServiceLocator.initInstance(context)
        if (entering) {
            HandlerHolder.getHandler().postDelayed(
                    Runnable {
                        ServiceLocator.getInstance().hotzoneController.onHotspotApproachedWithCheck(
                                id, lat,
                                lng,
                                rad
                        )
                    },
                    10 * 1000L // 10 sec
            )
        } else ServiceLocator.getInstance().hotzoneController.clearHotspotWithState()
    }
}
