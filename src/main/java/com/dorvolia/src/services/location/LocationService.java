package com.dorvolia.src.services.location;

import com.dorvolia.src.DorvoLia;

/**
 * The device's last known location, when the app holds a location permission.
 */
public interface LocationService {
    /** Called once by DorvoLia.initialize. */
    void initialize();

    /** Reads the last known location; does nothing without a location permission. */
    void requestLocation();
}
