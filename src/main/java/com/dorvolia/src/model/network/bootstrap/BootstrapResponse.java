/*
 * Gson builds a nested tree: result holds the site uuid and settings, and settings holds the SDK
 * switches and limits. isSDKVersionSupported compares the site's Android minimum with
 * Constants.VERSION_CODE.
 */
package com.dorvolia.src.model.network.bootstrap;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dorvolia.src.Constants;

/**
 * Answer of {siteDomain}/bootstrap/v2: the site's SDK settings.
 */
public class BootstrapResponse {
    @SerializedName("result")
    @Expose
    public BootstrapResult result;

    public static class BootstrapResult {
        @SerializedName("site_uuid")
        @Expose
        public String siteUUID;

        @SerializedName("settings")
        @Expose
        public BootstrapSettings settings;

        public static class BootstrapSettings {
            /**
             * An int flag, not a boolean; a missing key leaves 0.
             */
            @SerializedName("sdk_enabled")
            @Expose
            public int sdkEnabled;

            /**
             * Boxed so a missing key stays null, which isSDKVersionSupported treats as no limit.
             */
            @SerializedName("minimum_android_sdk_version")
            @Expose
            public Integer minimumAndroidSdkVersion;

            @SerializedName("minimum_ios_sdk_version")
            @Expose
            public String minimumiOSSdkVersion;

            @SerializedName("show_more_character_limit")
            @Expose
            public int showMoreCharacterLimit;

            @SerializedName("dislikes_enabled")
            @Expose
            public boolean dislikesEnabled;

            /** This SDK's VERSION_CODE against the site's minimum Android version (none: supported). */
            public boolean isSDKVersionSupported() {
                // Example: a minimum of 12 with VERSION_CODE 10 gives false; equal values pass,
                // since the check is >=.
                return minimumAndroidSdkVersion == null || Constants.VERSION_CODE >= minimumAndroidSdkVersion;
            }
        }
    }
}
