// Stand-in for Google Mobile Ads SDK (play-services-ads) AdManagerInterstitialAd, not served by the registry here:
// with no ad back end every load is answered "no fill", so no interstitial is ever shown.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        // The failure arrives inside load in this stub; the SDK calls back later, on the main
        // thread.
        callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL,
                "No fill (no ad back end in this build)", "com.google.android.gms.ads"));
    }

    public abstract void show(Activity activity);
}
