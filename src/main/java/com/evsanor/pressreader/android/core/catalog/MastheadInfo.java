/*
 * Gson-mapped masthead size and image ids, with a helper that builds a PNG image URL from the
 * smart-flow configuration's download URL.
 */
package com.evsanor.pressreader.android.core.catalog;

import com.google.gson.annotations.SerializedName;
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig;

import io.reactivex.Single;

public class MastheadInfo {
    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;

    @SerializedName("colorImageId")
    public String colorImageId;

    @SerializedName("whiteImageId")
    public String whiteImageId;

    public static class MastheadUrlBuilder {
        /**
         * Takes the first emitted configuration and errors if none arrives; imageId "abc" with
         * height 40 yields the download URL followed by "abc?encoding=png&height=40".
         */
        public static Single<String> getUrl(String imageId, int height) {
            return SmartFlowConfig.getInstance().firstOrError()
                .map(config -> String.format("%s%s?encoding=png&height=%s",
                    config.getDownloadUrl(), imageId, height));
        }
    }
}
