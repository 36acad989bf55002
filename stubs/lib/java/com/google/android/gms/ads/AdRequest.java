// Stand-in for Google Mobile Ads SDK (play-services-ads) AdRequest, not served by the registry here: an empty request,
// members called by the app only.
package com.google.android.gms.ads;

public class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
