/*
 * Watches the device location, fetches hotspots around it from SponsorshipManagerService, and
 * registers LocationManager proximity alerts for them, reporting nearby ones to a
 * HotzoneController. addListener stores the controller and calls start, which picks a coarse
 * provider and either uses the last known fix or asks for one update. loadHotspots turns that fix
 * into a 4-character geohash, queries the 3x3 block of cells around it, then sorts the results by
 * distance and caches them under the hash. subscribeForProximityAlert then swaps the registered
 * alerts for that list. mPendingIntents holds the live alerts and is locked on itself, because
 * results arrive on an RxJava computation thread.
 */
package com.evsanor.pressreader.android.hotspots.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import ch.hsr.geohash.GeoHash;
import ch.hsr.geohash.WGS84Point;
import ch.hsr.geohash.util.VincentyGeodesy;

import com.evsanor.pressreader.android.core.Cache;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.hotzone.model.HotspotLocation;
import com.evsanor.pressreader.android.core.hotzone.scanners.GeoHotzoneScanner;
import com.evsanor.pressreader.android.core.net.SponsorshipManagerService;
import com.evsanor.pressreader.android.core.utils.PendingIntentUtils;
import com.evsanor.pressreader.android.permissions.PermissionHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class GeofenceScanner implements GeoHotzoneScanner {

    private static final String TAG = GeofenceScanner.class.getSimpleName();
    /**
     * Number of geohash characters used to key the cache and size the query area.
     */
    private static final int PRECISION = 4;
    private static final int CACHE_EXPIRES = 0;

    private static final int RADIUS_DIFFERENCE = 100;
    private static final int UPDATES_TIME = 1000 * 60;
    private static final int UPDATES_DISTANCE = 20000;
    /**
     * 24 hours in milliseconds, passed as the expiration of each proximity alert.
     */
    private static final int ALERT_EXPIRES = 1000 * 60 * 60 * 24;

    private Context mContext;
    /**
     * Sorted hotspot lists keyed by the base32 geohash of the cell they were fetched for.
     */
    private Cache<List<HotSpotInfo>> mCache = new Cache<>(9);
    private LocationManager mLocationManager;
    private HotzoneController mHotzoneController;
    private LocationListener mLocationUpdatelistener;
    /**
     * Listener of the latest checkHotspot request, kept so stop can cancel it.
     */
    private LocationListener mLocationUpdatSingle;
    /**
     * Proximity alerts currently registered with mLocationManager. Guarded by synchronizing on the
     * list itself.
     */
    private final List<PendingIntent> mPendingIntents = new LinkedList<PendingIntent>();
    private String latestSubscribedRegion = null;

    public GeofenceScanner(Context context) {
        init(context);
    }

    /**
     * start runs here before any controller is added, so approaches found during this first pass
     * go unreported unless addListener has been called by the time the fetch result arrives.
     */
    private void init(Context context) {
        Timber.tag(TAG).d("init");
        mContext = context;

        start(false);
    }

    /**
     * Returns true if the GPS or network provider is enabled. Any exception, such as a missing
     * location service, yields false.
     */
    public static boolean isLocationOn(Context context) {
        try {
            LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (service.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || service.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return true;
            }
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
        return false;
    }

    private void loadHotspots(final Location location, final boolean requestState) {
        Timber.tag(TAG).d("loadHotspots | location == " + location.toString());
        if (location != null) {
            Timber.tag(TAG).d("loadHotspots | if (location != null)");
            // A 4-character geohash cell is roughly 39 km by 20 km, so small moves inside it reuse
            // the cached list.
            GeoHash fullHash = GeoHash.withCharacterPrecision(location.getLatitude(), location.getLongitude(),
                                                              PRECISION);
            final String hash = fullHash.toBase32();
            // On a cache hit, no request is sent and the alerts are rebuilt straight from the
            // cached list.
            if (mCache.get(hash) == null) {
                Timber.tag(TAG).d("loadHotspots | if (mCache.get(hash) == null)");
                // The query box spans the 3x3 block of cells around the current one. It runs from
                // the north-west corner of the north-west neighbour to the south-east corner of
                // the south-east neighbour.
                GeoHash northWestHash = fullHash.getNorthernNeighbour().getWesternNeighbour();
                GeoHash quadHash = fullHash.getSouthernNeighbour().getEasternNeighbour();

                WGS84Point p1 = northWestHash.getBoundingBox().getNorthWestCorner();
                WGS84Point p2 = quadHash.getBoundingBox().getSouthEastCorner();
                // The service call spans from the north-west corner of p1 to the south-east corner
                // of p2. Its result is handled on a computation thread, which is why
                // subscribeForProximityAlert locks mPendingIntents.
                SponsorshipManagerService
                    .GetGeoFencingHotZoneLocations(p1.getLatitude(), p1.getLongitude(), p2.getLatitude(), p2.getLongitude())
                    .observeOn(Schedulers.computation())
                    .subscribe(result -> {
                        Timber.tag(TAG).d("loadHotspots | inside subscribe");
                        if (result != null) {
                            Timber.tag(TAG).d("loadHotspots | size == " + Integer.toString(result.size()));
                            WGS84Point locationPoint = new WGS84Point(location.getLatitude(), location.getLongitude());
                            for (HotSpotInfo hotSpot : result) {
                                WGS84Point point = new WGS84Point(hotSpot.lat, hotSpot.lng);
                                // Vincenty distance in meters from the fix that triggered the
                                // fetch, truncated to a whole number.
                                hotSpot.distance = (long) VincentyGeodesy.distanceInMeters(locationPoint, point);
                            }
                            // Sorts in ascending order of distance, so the nearest hotspot comes
                            // first and gets alert request code 0.
                            Collections.sort(result, (o1, o2) -> o1.distance < o2.distance ? -1 : (o1.distance == o2.distance ? 0 : 1));
                            Timber.tag("HOTZONECONTOLER").d("geoHash=" + hash + ", found=" + result.size());
                            // Must be cached before subscribeForProximityAlert, which reads the
                            // list back from mCache by the same hash.
                            mCache.add(hash, CACHE_EXPIRES, result);
                            subscribeForProximityAlert(hash, requestState);
                        }
                    }, e -> Timber.tag("GeofenceScanner").e(e));
            } else {
                subscribeForProximityAlert(hash, requestState);
            }
        }
    }

    private void subscribeForProximityAlert(final String geoHash, boolean requestState) {
        Timber.tag(TAG).d("subscribeForProximityAlert");
        // When there is no location manager or the hash equals latestSubscribedRegion, the alerts
        // are left as they are and only the state request is passed on.
        if (mLocationManager != null && !geoHash.equals(latestSubscribedRegion)) {
            synchronized (mPendingIntents) {
                // Old alerts are removed first so that hotspots from a previously visited cell
                // stop firing.
                for (PendingIntent pendingIntent : mPendingIntents) {
                    mLocationManager.removeProximityAlert(pendingIntent);
                }
                mPendingIntents.clear();
                List<HotSpotInfo> hotSpots = mCache.get(geoHash);
                boolean inside = false;
                // On a cache hit, each data.distance is still the value computed for the fix that
                // first filled the cache.
                for (int i = 0; i < hotSpots.size(); i++) {
                    HotSpotInfo data = hotSpots.get(i);
                    // Hotspots with a radius of zero or less get no alert.
                    if (data.radius > 0) {
                        Intent intent = new Intent(mContext, ProximityAlertBroadcastReceiver.class);
                        intent.putExtra("_id", data.id);
                        intent.putExtra("_lat", data.lat);
                        intent.putExtra("_lng", data.lng);
                        intent.putExtra("_rad", data.radius);
                        // The index i serves as the request code. Intents that differ only in
                        // extras would otherwise match the same PendingIntent and overwrite one
                        // another's extras.
                        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, i, intent,
                                PendingIntentUtils.INSTANCE.getMutableFlag());
                        mPendingIntents.add(pendingIntent);
                        Timber.tag(TAG).d("addProximityAlert | lat == " + data.lat + " | lng == " + data.lng + " radius == " + data.radius);
                        mLocationManager.addProximityAlert(data.lat, data.lng, data.radius, ALERT_EXPIRES, pendingIntent);
                        // A hotspot the device is already inside is reported at once rather than
                        // waiting for the alert. More than one hotspot can be reported in a single
                        // pass.
                        if (compareRadius(data.distance, data.radius) && mHotzoneController != null) {
                            Timber.tag(TAG).d("before onHotspotApproached | id == " + data.id);
                            mHotzoneController.onHotspotApproached(data.id, data.lat, data.lng, data.radius, requestState);
                            inside = true;
                        }
                    }
                }
                // Only when no hotspot was reported does the controller get a plain state request.
                if (!inside && mHotzoneController != null && requestState) {
                    mHotzoneController.getState(true);
                }
            }
        } else if (requestState && mHotzoneController != null) {
            mHotzoneController.getState(true);
        }
    }

    public static boolean isDeviceSupported(Context context) {
        // Only the FEATURE_LOCATION system feature is checked, not permission or provider state.
        if (!context.getPackageManager().hasSystemFeature(
            PackageManager.FEATURE_LOCATION)) {
            return false;
        }
        return true;
    }

    public static boolean isEnabled(Context context) {
        // Cheapest checks first. The provider query in isLocationOn runs only when the device has
        // the feature and permission is granted.
        return isDeviceSupported(context) && isPermissionGranted(context) && isLocationOn(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return PermissionHelper.INSTANCE.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Re-fetches the location manager on every call. The best enabled provider meeting coarse
     * accuracy is chosen, and if there is none the method does nothing.
     */
    private void start(final boolean requestState) {
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager != null) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            String provider = mLocationManager.getBestProvider(criteria, true);
            if (!TextUtils.isEmpty(provider)) {
                mLocationUpdatelistener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        String message = "onLocationChanged " + location;
                        Timber.tag("HOTZONECONTOLER").d(message);
                        // Fixes arriving through this listener always pass requestState as false.
                        loadHotspots(location, false);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {}

                    @Override
                    public void onProviderEnabled(String provider) {}

                    @Override
                    public void onProviderDisabled(String provider) {}
                };

                Location location = mLocationManager.getLastKnownLocation(provider);
                // Without a cached fix, a single update is requested on the main looper and the
                // result is delivered to mLocationUpdatelistener. In that case the requestState of
                // this call is not forwarded.
                if (location == null) {
                    try {
                        // Throwable is caught so that a refused request, for example a
                        // SecurityException without permission, only gets logged.
                        mLocationManager.requestSingleUpdate(criteria, mLocationUpdatelistener, Looper.getMainLooper());
                    } catch (Throwable throwable) {
                        Timber.e(throwable);
                    }
                } else {
                    loadHotspots(location, requestState);
                }
                Timber.tag("HOTZONECONTOLER").d("GeofenceScanner inited");
            }
        }
    }

    @Override
    public void checkForHotspotLocation(List<HotspotLocation> list) {
        // Permission is checked before asking for a provider or a last known location.
        if (!isPermissionGranted())
            return;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Uses only the last known fix of the provider and never requests a fresh one, so with no
        // cached fix nothing is checked.
        String provider = mLocationManager.getBestProvider(criteria, true);

        if (provider != null) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null) {
                checkHotspotWithCurrentLocation(location, list);
            }
        }
    }

    /**
     * Returns true at the first hotspot within range, after notifying the controller. For example,
     * with radius 50 and distance 30 it reports and stops. If no controller is set, the loop goes
     * on and the result is false.
     */
    private boolean checkHotspotWithCurrentLocation(Location location, List<HotspotLocation> list) {
        WGS84Point currentLocation = new WGS84Point(location.getLatitude(), location.getLongitude());
        for (final HotspotLocation hotspot : list) {
            WGS84Point hotspotLocation = new WGS84Point(hotspot.getLat(), hotspot.getLng());
            long distance = (long) VincentyGeodesy.distanceInMeters(currentLocation, hotspotLocation);
            if (compareRadius(distance, hotspot.getRadius())) {
                if (mHotzoneController != null) {
                    mHotzoneController.onHotspotApproached(hotspot.getId(), hotspot.getLat(), hotspot.getLng(), hotspot.getRadius(), false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Alert removal and listener removal sit in separate try blocks, so a failure in one still
     * lets the other run. The controller is told to clear its hotspot state last.
     */
    public void stop() {
        try {
            synchronized (mPendingIntents) {
                for (PendingIntent pendingIntent : mPendingIntents) {
                    mLocationManager.removeProximityAlert(pendingIntent);
                }
                mPendingIntents.clear();
            }
        } catch (Exception e) {
            Timber.e(e);
        }

        try {
            if (mLocationManager != null && mLocationUpdatelistener != null) {
                mLocationManager.removeUpdates(mLocationUpdatelistener);
            }
            if (mLocationManager != null && mLocationUpdatSingle != null) {
                mLocationManager.removeUpdates(mLocationUpdatSingle);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        if (mHotzoneController != null) {
            mHotzoneController.clearHotspotWithState();
        }
    }

    @Override
    public void checkHotspot(final String id, final double lat, final double lng, final long radius) {
        if (mLocationManager != null) {
            // Replaces any previous single-update listener, so stop can only cancel the most
            // recent one.
            mLocationUpdatSingle = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    WGS84Point currentLocation = new WGS84Point(location.getLatitude(), location.getLongitude());
                    WGS84Point locationPoint = new WGS84Point(lat, lng);
                    final long distance = (long) VincentyGeodesy.distanceInMeters(currentLocation, locationPoint);
                    if (mHotzoneController == null) {
                        Timber.tag("HOTZONECONTOLER").w("mHotzoneController is null");
                        // Without a controller there is nobody to notify, so every alert and
                        // listener is torn down.
                        stop();
                    } else {
                        if (compareRadius(distance, radius)) {
                            Timber.tag("HOTZONECONTOLER").d("ProximityAlert confirmed for " + id);
                            mHotzoneController.onHotspotApproached(id, lat, lng, radius, false);
                        } else {
                            Timber.tag("HOTZONECONTOLER").w("Location is out of actual radius, distance " + distance + " vs "
                                                       + radius);
                        }
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {}

                @Override
                public void onProviderEnabled(String provider) {}

                @Override
                public void onProviderDisabled(String provider) {}
            };
            try {
                mLocationManager.requestSingleUpdate(new Criteria(), mLocationUpdatSingle, Looper.getMainLooper());
            } catch (Throwable throwable) {
                Timber.e(throwable);
            }
        }
    }

    @Override
    public boolean isDeviceSupported() {
        return isDeviceSupported(mContext);
    }

    @Override
    public void addListener(HotzoneController hotzoneController, boolean requestState) {
        // The first controller is stored and scanning starts with its requestState. Once a
        // controller is set, later calls ignore the controller passed in and only restart scanning
        // when requestState is true.
        if (mHotzoneController == null) {
            mHotzoneController = hotzoneController;
            start(requestState);
        } else if (requestState) {
            start(true);
        }
    }

    @Override
    public void removeListener(HotzoneController hotzoneController) {
        // The argument is not compared with the stored controller, so any call stops scanning and
        // clears it.
        if (mHotzoneController != null) {
            stop();
            mHotzoneController = null;
        }
    }

    @Override
    public boolean isEnabled() {
        return isEnabled(mContext);
    }

    @Override
    public boolean isPermissionGranted() {
        return isPermissionGranted(mContext);
    }

    @Override
    public boolean isLocationOn() {
        return isLocationOn(mContext);
    }

    @Override
    public boolean isInsideLocation(HotspotLocation location) {
        if (!isPermissionGranted())
            return false;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        String provider = mLocationManager.getBestProvider(criteria, true);
        if (provider != null) {
            Location currentLocation = mLocationManager.getLastKnownLocation(provider);
            if (currentLocation != null) {
                // The single location is wrapped in a list so it can reuse the same check, which
                // also notifies the controller when the device is inside.
                return checkHotspotWithCurrentLocation(currentLocation, Arrays.asList(location));
            }
        }
        return false;
    }

    // A zero radius is widened by RADIUS_DIFFERENCE meters
    private boolean compareRadius(long distance, long radius) {
        // The comparison is strict. With radius 0 the limit is 100, so distance 99 passes and 100
        // fails. With radius 50, distance 50 fails.
        return distance < (radius == 0 ? radius + RADIUS_DIFFERENCE : radius);
    }
}
