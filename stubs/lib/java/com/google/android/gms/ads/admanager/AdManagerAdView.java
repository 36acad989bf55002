// Stand-in for Google Mobile Ads SDK (play-services-ads) AdManagerAdView, not served by the registry here: an ad slot
// that keeps its size, unit and last request and shows nothing (no ad back end), members called by the app only.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class AdManagerAdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdManagerAdRequest lastRequest;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdManagerAdRequest request) {
        this.lastRequest = request;
    }
}
