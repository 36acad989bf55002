/*
 * Message that ends a subscription: Gson writes a fixed "type" of "unsubscribe" together with the
 * subscription_id the constructor receives.
 */
package com.dorvolia.src.model.network.websocket.unsuscribe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ends a subscription on the event feed.
 */
public class UnsuscribeRequest {
    /**
     * Preset on each instance, so every request carries its type without the caller setting it.
     */
    @SerializedName("type")
    @Expose
    public String type = "unsubscribe";

    @SerializedName("subscription_id")
    @Expose
    public String subscriptionId;

    public UnsuscribeRequest(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
