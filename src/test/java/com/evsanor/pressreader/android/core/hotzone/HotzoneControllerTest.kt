package com.evsanor.pressreader.android.core.hotzone

import com.alletia.ReaderStart
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.core.net.IssueService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.text.SimpleDateFormat

/**
 * A device on the Wi-Fi router of the stand-in's hotspot (data.json "hotspots") gets its status through the hotzone
 * observer Main registers, and the server lets it read a paid title; off that Wi-Fi the status ends and so does access,
 * until the router shows in the device's Wi-Fi scan, which the server's bloom filter (get-bloom-filter) picks out.
 * A device whose location is inside the hotspot's geofence (SponsorshipManager/GetGeoFencingHotZoneLocations) gets its
 * status by the geofence's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class HotzoneControllerTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun joinWifi(bssid: String) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(WifiInfo.Builder().setBssid(bssid).build())
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun aHotspotsWifiGrantsAccessUntilTheDeviceLeaves() {
        val locator = ReaderStart.startSdk()
        val service = locator.deviceAuthorizationManager.authorize()
        val statuses = mutableListOf<Status>()
        locator.hotzoneController.registerObserver { statuses.add(it.first) }
        joinWifi("00:1a:2b:3c:4d:5e")
        ReaderStart.await("the hotspot status") { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); statuses.any { it.isActive } }

        val granted = statuses.last()
        assertEquals("Riverside Library", granted.title)
        val date = SimpleDateFormat("yyyy-MM-dd").parse("2026-12-11")
        fun orderResult() = IssueService.requestIssue("1001", date, false, service, null, false).responseInfo["result"]
        assertEquals("0", orderResult())

        joinWifi("00:99:88:77:66:55")
        ReaderStart.await("the end of the hotspot") { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); !statuses.last().isActive }
        assertEquals("3", orderResult())

        // the user lets the app scan Wi-Fi (location); the hotspot's router is in range
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setScanResults(listOf(ScanResult().apply { BSSID = "00:1a:2b:3c:4d:5e" }))
        ReaderStart.await("the hotspot in the scan") {
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); statuses.last().isActive
        }
        assertEquals("0", orderResult())
    }

    @Test
    fun aHotspotsGeofenceGrantsAccessWhereTheDeviceIs() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LOCATION, true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val locator = ReaderStart.startSdk()
        locator.deviceAuthorizationManager.authorize()
        val statuses = mutableListOf<Status>()
        locator.hotzoneController.registerObserver { statuses.add(it.first) }
        ReaderStart.await("the first status") { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); statuses.isNotEmpty() }

        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 51.5080; longitude = -0.0760; time = System.currentTimeMillis() }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)
        ReaderStart.await("the hotspot of the geofence") { ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); statuses.last().isActive }
        assertEquals("Riverside Library", statuses.last().title)
    }

    @Test
    fun locationFencingOptOutOutlastsAResume() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val controller = ReaderStart.startSdk().hotzoneController
        // the settings' location switch turned off
        controller.setLocationFencingOptout(true, false)

        // Main's onResume, with no hotspot stored
        controller.onApplicationResume(ReaderStart.activity())

        assertTrue(controller.isLocationFencingOptout)
    }
}
