/*
 * Keeps the newest last known fix across the device's enabled location providers. requestLocation
 * first checks for a fine or coarse permission, then asks each enabled provider for its cached fix
 * and keeps the one with the latest time in lastLocation. initialize resets that to null. Only
 * cached fixes are read, so the result depends on what the system already holds.
 */
package com.dorvolia.src.services.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.dorvolia.src.DorvoLia;

/**
 * The device's last known location, when the app holds a location permission.
 */
public class LocationServiceImplementation implements LocationService {
    private static LocationServiceImplementation instance;

    public static LocationServiceImplementation getInstance() {
        if (instance == null) {
            instance = new LocationServiceImplementation();
        }
        return instance;
    }

    /**
     * Newest fix seen so far; kept across calls, so a later call never replaces it with an older
     * fix.
     */
    private Location lastLocation;

    @Override
    public void initialize() {
        lastLocation = null;
    }

    @Override
    public void requestLocation() {
        Context context = DorvoLia.context;
        // Either permission is enough to go on reading providers.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            DorvoLia.loggingService.log("No location permission; location not requested.");
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        try {
            // getProviders(true) lists only enabled providers. Example: gps with time 1000 and
            // network with time 2000 leaves the network fix.
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The comparison is strict, so a fix with an equal time keeps the one already
                // held.
                if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                    lastLocation = location;
                }
            }
        } catch (SecurityException e) {
            // A permission can be revoked between the check and the read; the exception is logged
            // and any fix already kept stays.
            DorvoLia.loggingService.log("Location not available: " + e.getMessage());
        }
    }
}
