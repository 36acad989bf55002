/*
 * Keeps the hot spot markers shown on a map, the last selected hot spot and the last known device
 * location, and maps a clicked map Marker back to its hot spot. It also offers three click
 * listeners that read a HotSpotInfo from the clicked view's tag and start a browser, directions or
 * dialer intent through the stored Context. Subclasses supply showHotSpotMarker. A view wired to
 * directionClickListener must carry a HotSpotInfoMarker tag, and one wired to the other two
 * listeners needs at least a HotSpotInfo tag.
 */
package com.evsanor.pressreader.android.hotspotmap.controller;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.google.android.gms.maps.model.Marker;
import com.evsanor.pressreader.android.core.hotzone.model.HotSpotInfo;
import com.evsanor.pressreader.android.hotspotmap.model.HotSpotInfoMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public abstract class HotSpotController {

    private final Context mContext;
    
    private HotSpotInfoMarker mLastHotSpot;
    private Location mLastMyLocation;
    private List<HotSpotInfoMarker> mHotSpots = new ArrayList<HotSpotInfoMarker>();
    
    public HotSpotController(Context context) {
		super();
		mContext = context;
	}
        
    /**
     * Walks the hot spots in list order, checking each top-level marker before that spot's
     * moreLocations. Only entries that are HotSpotInfoMarker are compared, and the first equal
     * marker wins. Returns null when the list or marker is null or nothing matches.
     */
    public HotSpotInfoMarker findHotSpotByMarker(Marker marker) {
        if(mHotSpots!=null && marker != null) {
            for (HotSpotInfoMarker hotSpot : mHotSpots) {
                if(marker.equals(hotSpot.getMarker())) {
                    return hotSpot;
                }
                                                
                if(hotSpot.moreLocations!=null){
                    for (HotSpotInfo info : hotSpot.moreLocations) {
                        if(info instanceof HotSpotInfoMarker){
                            if(marker.equals(((HotSpotInfoMarker)info).getMarker())) {
                                return (HotSpotInfoMarker)info;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public abstract void showHotSpotMarker(HotSpotInfoMarker hi);

	public void setLastMyLocation(Location lastMyLocation) {
		mLastMyLocation = lastMyLocation;
	}
	
	public Location getLastMyLocation() {
		return mLastMyLocation;
	}
	   
	public HotSpotInfoMarker getLastHotSpot() {
		return mLastHotSpot;
	}

	public void setLastHotSpot(HotSpotInfoMarker lastHotSpot) {
		mLastHotSpot = lastHotSpot;
	}

	/**
	 * Swaps in a new empty list rather than clearing the old one, so a list passed to setHotSpots
	 * is left untouched. The last hot spot and location are kept.
	 */
	public void onDestroy() {
		mHotSpots = new ArrayList<HotSpotInfoMarker>();
	}


	/**
	 * Stores the caller's list reference as is, so later changes by the caller are visible here. A
	 * null value is tolerated by findHotSpotByMarker.
	 */
	public void setHotSpots(List<HotSpotInfoMarker> hotSpots) {
		mHotSpots = hotSpots;
	}
	
	public List<HotSpotInfoMarker> getHotSpots() {
		return mHotSpots;
	}
	
    public final OnClickListener urlClickListener = new OnClickListener() {
        public void onClick(View v) {
            HotSpotInfo hi = (HotSpotInfo) v.getTag();
            String url = hi.url;
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http"))
                    url = String.format("http://%s", url);

                // Failures from startActivity, such as no app handling the intent, are logged
                // rather than thrown back to the view.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    mContext.startActivity(i);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
    };

    public final OnClickListener directionClickListener = new OnClickListener() {
        public void onClick(View v) {
            HotSpotInfoMarker hi = (HotSpotInfoMarker) v.getTag();
            // Clicks do nothing until setLastMyLocation has supplied a location. The start address
            // is that location and the destination is the hot spot's lat and lng.
            if (mLastMyLocation != null) {
                try {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(String.format(Locale.US, "http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                            mLastMyLocation.getLatitude(), mLastMyLocation.getLongitude(), hi.lat, hi.lng)));
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
    };
    
    public final OnClickListener phoneClickListener = new OnClickListener() {

        public void onClick(View v) {
            HotSpotInfo hi = (HotSpotInfo) v.getTag();
            if (!TextUtils.isEmpty(hi.phone)) {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. Empty or null phone values are skipped by the check above.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", hi.phone, null) );
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Timber.e(e);
                }
            }
        }
    };
}
