/*
 * Writes a subscribe message. type is fixed to subscribe, and the caller's subscription id is the
 * value that EventResponse.subscriptionId carries, which lets events be matched to this
 * subscription.
 */
package com.dorvolia.src.model.network.websocket.subscribe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Opens a subscription on the event feed.
 */
public class SubscribeRequest {
    @SerializedName("type")
    @Expose
    public String type = "subscribe";

    @SerializedName("subscription_id")
    @Expose
    public String subscriptionId;

    @SerializedName("filter")
    @Expose
    public SubscribeRequestFilter filter;

    public SubscribeRequest(String subscriptionId, SubscribeRequestFilter filter) {
        this.subscriptionId = subscriptionId;
        this.filter = filter;
    }
}
