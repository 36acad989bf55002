/*
 * Adds a GeofenceScanner to the hotzone controller during init, but only when the device supports
 * geofence scanning.
 */
package com.evsanor.pressreader.android.hotspots.geofence

import com.evsanor.pressreader.android.di.ServiceLocator

object GeofenceScannerComponent {

    fun init(instance: ServiceLocator) {
        if (GeofenceScanner.isDeviceSupported(instance.context)) {
            instance.hotzoneController.addScanner(GeofenceScanner(instance.context))
        }
    }
}
