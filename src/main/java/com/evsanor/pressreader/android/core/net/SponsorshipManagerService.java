/*
 * Calls SponsorshipManager endpoints of the primary service taken from ServiceLocator for hot-zone
 * geofencing: fetching hot-zone locations inside a map rectangle, fetching notification title
 * texts and switching the hot-zone feature on or off. The two reads move to the computation
 * scheduler before parsing, so JSON decoding runs off the thread that delivered the response. Each
 * request is sent only on subscription.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.cobranding.data.model.NotificationTitlesDto;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SponsorshipManagerService {

    /**
     * The rectangle is given by its north-east and south-west corners, each passed as a
     * decimal-string query parameter.
     */
    public static Single<List<HotSpotInfo>> GetGeoFencingHotZoneLocations(double latNE, double lngNE, double latSW, double lngSW) {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "SponsorshipManager/GetGeoFencingHotZoneLocations")
                .appendQueryParameter("northEastLat", String.valueOf(latNE))
                .appendQueryParameter("northEastLng", String.valueOf(lngNE))
                .appendQueryParameter("southWestLat", String.valueOf(latSW))
                .appendQueryParameter("southWestLng", String.valueOf(lngSW))
                .get()
                .observeOn(Schedulers.computation())
                .map(jsonElement -> {
                    List<HotSpotInfo> hotZoneLocations = null;
                    // Only a JSON array reply is parsed; each element becomes one HotSpotInfo, in
                    // reply order.
                    if (jsonElement != null && jsonElement.isJsonArray()) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        hotZoneLocations = new ArrayList<>(jsonArray.size());
                        for (JsonElement element : jsonArray) {
                            hotZoneLocations.add(new HotSpotInfo(element.getAsJsonObject()));
                        }
                    }

                    return hotZoneLocations;
                });
    }

    public static Single<NotificationTitlesDto> getNotificationTitles() {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "SponsorshipManager/GetNotificationTitles")
                .get()
                .observeOn(Schedulers.computation())
                .map(jsonElement -> {
                    NotificationTitlesDto dto = null;
                    // Only the two welcome texts and the access-time text are read, and the first
                    // four constructor arguments are passed as null; if any of the three fields is
                    // missing, the exception is caught and logged and no dto is built.
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        try {
                            JsonObject object = jsonElement.getAsJsonObject();
                            String welcomeMessageTitle = object.get("WelcomeMessageTitle").getAsString();
                            String welcomeMessageBody = object.get("WelcomeMessageBody").getAsString();
                            String comcomplementaryAccessExpirationTitle = object.get("ComplimentaryAccessRemainingTime").getAsString();
                            dto = new NotificationTitlesDto(null, null, null, null, welcomeMessageTitle, welcomeMessageBody, comcomplementaryAccessExpirationTitle);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }

                    return dto;
                });
    }

    /**
     * The body is built when the method is called, e.g. isOn=true sends {"enabled":true}; the
     * reply is discarded.
     */
    public static Completable setHotzoneStatus(boolean isOn) {
        JsonObject statusObject = new JsonObject();
        statusObject.addProperty("enabled", isOn);
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "SponsorshipManager/SetHotzoneStatus")
                .setRequestBody(statusObject)
                .post()
                .toCompletable();
    }
}
