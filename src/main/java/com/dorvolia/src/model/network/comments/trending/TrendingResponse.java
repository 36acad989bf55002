/*
 * Gson fills a list of trending entries, one per container. Each entry has the container id, the
 * origin article's title, summary, address and image address, and its visible comment count.
 */
package com.dorvolia.src.model.network.comments.trending;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

import lombok.Getter;

/**
 * Containers with the most comment activity.
 */
@Getter
public class TrendingResponse {
    @SerializedName("trending")
    @Expose
    private ArrayList<TrendingResultResponse> trending;

    public static class TrendingResultResponse {
        @SerializedName("container_id")
        @Expose
        public String containerId;

        @SerializedName("origin_title")
        @Expose
        public String originTitle;

        @SerializedName("origin_summary")
        @Expose
        public String originSummary;

        @SerializedName("origin_url")
        @Expose
        public String originUrl;

        @SerializedName("origin_image_url")
        @Expose
        public String originImageUrl;

        @SerializedName("total_visible_contents")
        @Expose
        public Integer totalVisibleContents;
    }
}
