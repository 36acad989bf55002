/*
 * Queries the sponsorship hotspot endpoints of the primary service for a map: clusters inside the
 * given bounds, clusters with their enclosing bounds, and the nearest few locations. The caller's
 * location is sent as myLat and myLng only when it is known. Replies are either returned raw or
 * turned into HotSpotInfo objects ranked by their distance field, with the nearest one picked out
 * or the list sorted.
 */
package com.evsanor.pressreader.android.core.net;

import android.location.Location;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.core.hotzone.model.LatLng;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.hotspotmap.model.LatLngBounds;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotspotMapService {

    /**
     * Emits the bounds the server chose for the search together with the single nearest location.
     * Pattern is always appended here, even when empty.
     */
    public static Single<Pair<LatLngBounds, HotSpotInfo>> searchHotZoneClustersWithBounds(Location currentLocation,
                                                                                    int zoom,
                                                                                    String pattern) {
        JsonRequestHelper request = new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "SponsorshipManager/SearchHotZoneClustersWithBounds")
                .appendQueryParameter("zoomLevel", String.valueOf(zoom))
                .appendQueryParameter("pattern", pattern);

        if (currentLocation != null) {
            request
                    .appendQueryParameter("myLat", String.valueOf(currentLocation.getLatitude()))
                    .appendQueryParameter("myLng", String.valueOf(currentLocation.getLongitude()));
        }

        return request.get()
                .map(el -> {
                    JsonObject root = el.getAsJsonObject();
                    HotSpotInfo nearest = null;

                    // A zero in any of the four bound coordinates is taken as an empty result, and
                    // the Pair with both values null is emitted instead of partial data.
                    if (root.getAsJsonPrimitive("NELat").getAsDouble() == 0
                            || root.getAsJsonPrimitive("NELng").getAsDouble() == 0
                            || root.getAsJsonPrimitive("SWLat").getAsDouble() == 0
                            || root.getAsJsonPrimitive("SWLng").getAsDouble() == 0) {
                        return new Pair<>(null, null);
                    }

                    JsonArray jArray = root.getAsJsonArray("Locations");
                    if (jArray != null && jArray.size() > 0) {
                        for (int i = 0; i < jArray.size(); i++) {
                            HotSpotInfo hi = new HotSpotInfo(jArray.get(i).getAsJsonObject());
                            // The strict less-than keeps the first of several equal distances; for
                            // example, distances 3.2, 1.5 and 1.5 select the second entry. When
                            // Locations is missing or empty, nearest stays null while the bounds
                            // are still returned.
                            if(nearest == null || hi.distance < nearest.distance){
                                nearest = hi;
                            }
                        }
                    }
                    // LatLngBounds takes the south-west corner first and the north-east corner
                    // second.
                    return new Pair<>(new LatLngBounds(new LatLng(root.getAsJsonPrimitive("SWLat").getAsDouble(), root.getAsJsonPrimitive("SWLng").getAsDouble()), new LatLng(root.getAsJsonPrimitive("NELat").getAsDouble(), root.getAsJsonPrimitive("NELng").getAsDouble())), nearest);
                });
    }

    /**
     * Returns the raw JSON. Unlike the other two searches, pattern is added only when non-empty.
     */
    public static Single<JsonElement> searchHotZoneClusters(Location currentLocation,
                                                      int zoom,
                                                      double NELatParam,
                                                      double NELngParam,
                                                      double SWLatParam,
                                                      double SWLngParam,
                                                      String pattern) {
        JsonRequestHelper request = new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "SponsorshipManager/SearchHotZoneClusters")
                .appendQueryParameter("zoomLevel", String.valueOf(zoom))
                .appendQueryParameter("northEastLat", String.valueOf(NELatParam))
                .appendQueryParameter("northEastLng", String.valueOf(NELngParam))
                .appendQueryParameter("southWestLat", String.valueOf(SWLatParam))
                .appendQueryParameter("southWestLng", String.valueOf(SWLngParam));

        if (currentLocation != null) {
            request
                    .appendQueryParameter("myLat", String.valueOf(currentLocation.getLatitude()))
                    .appendQueryParameter("myLng", String.valueOf(currentLocation.getLongitude()));
        }

        if (!TextUtils.isEmpty(pattern)) {
            request.appendQueryParameter("pattern", pattern);
        }

        return request.get();
    }

    /**
     * Caps the reply at five rows and converts it to a list sorted from nearest to farthest.
     */
    public static Single<List<HotSpotInfo>> searchHotZoneLocations(Location currentLocation, int zoom, String pattern) {
        JsonRequestHelper request = new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "SponsorshipManager/SearchHotZoneLocations")
                .appendQueryParameter("zoomLevel", String.valueOf(zoom))
                .appendQueryParameter("pattern", pattern)
                .appendQueryParameter("rowCount", "5");

        if (currentLocation != null) {
            request
                    .appendQueryParameter("myLat", String.valueOf(currentLocation.getLatitude()))
                    .appendQueryParameter("myLng", String.valueOf(currentLocation.getLongitude()));
        }

        return request.get().map(jsonToMarkerList());
    }

    /**
     * A null element yields an empty list. Collections.sort is stable, so entries with equal
     * distance keep the server's order; for example, distances 4, 2, 2 (B then C) come out as B,
     * C, then the first entry.
     */
    private static Function<JsonElement, List<HotSpotInfo>> jsonToMarkerList() {
        return el -> {
            List<HotSpotInfo> result = new ArrayList<>();
            if (el != null) {
                JsonArray jArray = el.getAsJsonArray();
                if (jArray != null) {
                    for (int i = 0; i < jArray.size(); i++) {
                        result.add(new HotSpotInfo(jArray.get(i).getAsJsonObject()));
                    }
                    Collections.sort(result, (lhs, rhs) -> lhs.distance < rhs.distance ? -1 : (lhs.distance == rhs.distance ? 0 : 1));
                }
            }
            return result;
        };
    }

}
