package com.dorvolia.src.model.network.websocket.subscribe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The feed's acknowledgement of a subscription.
 */
public class SubscribeResponse {
    /**
     * Id the feed gave this subscription; pass it to UnsuscribeRequest to end it.
     */
    @SerializedName("subscription_id")
    @Expose
    public String subscriptionId;
}
