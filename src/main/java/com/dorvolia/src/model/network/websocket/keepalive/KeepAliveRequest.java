package com.dorvolia.src.model.network.websocket.keepalive;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Keeps the event feed connection open.
 */
public class KeepAliveRequest {
    /**
     * A fixed value that Gson serialises, so callers have nothing to set.
     */
    @SerializedName("type")
    @Expose
    public String type = "keepalive";
}
