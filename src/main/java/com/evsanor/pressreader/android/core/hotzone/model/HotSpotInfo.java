/*
 * Holds one hotspot location parsed from a Gson JsonObject, and can be passed between Android
 * components as a Parcelable. The JSON constructor reads an optional bounding box or point, then
 * the location fields from either a nested LocationInfo object or the top level. It also reads a
 * total count and nested MoreLocations, each parsed recursively through createInstance. A Parcel
 * round trip carries only the coordinates, title, address, description, id and radius, so the box,
 * count, flags, contact fields and nested list come back at their defaults.
 */
package com.evsanor.pressreader.android.core.hotzone.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HotSpotInfo implements Parcelable {

    public String address;
    public String description;
    public String id;
    public String title;
    public String phone;
    public String url;
    public long distance;
    public long radius = 0;
    public int totalLocations;
    public double lat;
    public double lng;
    public boolean enabled;
    public boolean restricted;

    public LatLng ne;
    public LatLng sw;

    public List<HotSpotInfo> moreLocations;

    /**
     * Used by readFromParcel to build an empty instance that is then filled in field by field.
     */
    protected HotSpotInfo() {

    }

    public HotSpotInfo(JsonObject json) {
        // When NELat is present, NELng, SWLat and SWLng are also read as required members. Without
        // it, a single Lat/Lng pair sets ne and sw to the same point. With neither, ne and sw stay
        // null.
        JsonPrimitive nelat = json.getAsJsonPrimitive("NELat");
        if (nelat != null && !nelat.isJsonNull()) {
            this.ne = new LatLng(
                    nelat.getAsDouble(),
                    json.getAsJsonPrimitive("NELng").getAsDouble());
            this.sw = new LatLng(
                    json.getAsJsonPrimitive("SWLat").getAsDouble(),
                    json.getAsJsonPrimitive("SWLng").getAsDouble());
        } else {
            JsonPrimitive lat = json.getAsJsonPrimitive("Lat");
            if (lat != null && !lat.isJsonNull()) {
                this.ne = new LatLng(
                        lat.getAsDouble(),
                        json.getAsJsonPrimitive("Lng").getAsDouble());
                this.sw = new LatLng(
                        json.getAsJsonPrimitive("Lat").getAsDouble(),
                        json.getAsJsonPrimitive("Lng").getAsDouble());
            }
        }
        // Location fields are read from LocationInfo when that object exists, and otherwise from
        // the root object itself.
        JsonObject locationInfo = json.getAsJsonObject("LocationInfo");
        parseLocationInfo(locationInfo != null ? locationInfo : json);

        JsonPrimitive locationsTotal = json.getAsJsonPrimitive("LocationsTotal");
        if (locationsTotal != null && !locationsTotal.isJsonNull())
            this.totalLocations = locationsTotal.getAsInt();

        JsonArray moreLocationsJson = json.getAsJsonArray("MoreLocations");
        // A missing or empty array leaves moreLocations null rather than an empty list. Each
        // element must be a JSON object.
        if (moreLocationsJson != null && moreLocationsJson.size() > 0) {
            this.moreLocations = new ArrayList<>(moreLocationsJson.size());
            for (int i = 0; i < moreLocationsJson.size(); i++) {
                HotSpotInfo spotInfo = createInstance(moreLocationsJson.get(i).getAsJsonObject());
                moreLocations.add(spotInfo);
            }
        }
    }

    /**
     * This method is public and non-final, so a subclass that overrides it decides the type of the
     * nested moreLocations entries.
     */
    public HotSpotInfo createInstance(JsonObject json) {
        return new HotSpotInfo(json);
    }

    private void parseLocationInfo(JsonObject object) {
        this.lat = JsonHelper.getAsDouble(object, "Lat");
        this.lng = JsonHelper.getAsDouble(object, "Lng");
        this.address = JsonHelper.getAsString(object, "Address");
        // This key is lowercase, unlike the capitalised keys around it.
        this.description = JsonHelper.getAsString(object, "description");
        this.distance = JsonHelper.getAsLong(object, "Distance");
        this.enabled = JsonHelper.getAsBoolean(object, "Enable");
        this.restricted = JsonHelper.getAsBoolean(object, "Restricted");
        this.id = JsonHelper.getAsString(object, "Id");
        this.title = JsonHelper.getAsString(object, "Title");
        // Overwrites the field's initial value of 0 with whatever JsonHelper returns for Radius.
        this.radius = JsonHelper.getAsLong(object, "Radius");
        this.phone = JsonHelper.getAsString(object, "Phone");
        this.url = JsonHelper.getAsString(object, "Url");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        HotSpotInfo info = (HotSpotInfo) o;
        // Equality uses only lat, lng and title. Double.compare treats NaN as equal to NaN and
        // tells 0.0 apart from -0.0.
        if (Double.compare(info.lat, lat) != 0) {
            return false;
        }
        if (Double.compare(info.lng, lng) != 0) {
            return false;
        }
        return (Objects.equals(title, info.title));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(lat);
        out.writeDouble(lng);
        out.writeString(title);
        out.writeString(address);
        out.writeString(description);
        out.writeString(id);
        out.writeLong(radius);
    }

    public static final Parcelable.Creator<HotSpotInfo> CREATOR
            = new Parcelable.Creator<HotSpotInfo>() {
        @Override
        public HotSpotInfo createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        @Override
        public HotSpotInfo[] newArray(int size) {
            return new HotSpotInfo[size];
        }
    };

    private static HotSpotInfo readFromParcel(Parcel in) {
        HotSpotInfo info = new HotSpotInfo();
        info.lat = in.readDouble();
        info.lng = in.readDouble();
        info.title = in.readString();
        info.address = in.readString();
        info.description = in.readString();
        info.id = in.readString();
        info.radius = in.readLong();
        return info;
    }
}
