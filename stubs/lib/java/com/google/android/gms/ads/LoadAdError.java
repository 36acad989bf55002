// Stand-in for Google Mobile Ads SDK (play-services-ads) LoadAdError, not served by the registry here: the code,
// message and domain of a failed load, members called by the app only.
package com.google.android.gms.ads;

public final class LoadAdError {
    /** The SDK's ERROR_CODE_NO_FILL: the only answer this stand-in gives, as it has no ad back end. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;
    private final String domain;

    public LoadAdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill (no ad back end in this build)", "com.google.android.gms.ads");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
