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
public interface LocationService {
    /** Called once by DorvoLia.initialize. */
    void initialize();

    /** Reads the last known location; does nothing without a location permission. */
    void requestLocation();

    /** Null until a location is known. */
    Location getLastLocation();
}
