// Stand-in for Google Mobile Ads SDK (play-services-ads) AdManagerInterstitialAdLoadCallback, not served by the
// registry here: the callbacks the app overrides, members called by the app only.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
