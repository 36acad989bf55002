// Stand-in for Google Mobile Ads SDK (play-services-ads) AdListener, not served by the registry here: the banner
// callbacks the app overrides, members called by the app only.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
