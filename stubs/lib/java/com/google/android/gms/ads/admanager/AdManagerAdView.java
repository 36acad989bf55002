// Stand-in for Google Mobile Ads SDK (play-services-ads) AdManagerAdView, not served by the registry here: an ad slot
// that keeps its sizes, unit and last request and shows nothing (no ad back end: a load is answered "no fill" when a
// listener is set), members called by the app only.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class AdManagerAdView extends BaseAdView {
    private AdSize[] adSizes;
    private AdManagerAdRequest lastRequest;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(AdManagerAdRequest request) {
        this.lastRequest = request;
        answerNoFill();
    }
}
