// Stand-in for Google Mobile Ads SDK (play-services-ads) AdView, not served by the registry here: a banner slot that
// shows nothing; a load is answered "no fill", members called by the app only.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * This stub loads with no ad size or unit set; the SDK throws IllegalStateException then.
     */
    public void loadAd(AdRequest request) {
        answerNoFill();
    }
}
