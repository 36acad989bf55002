/*
 * Gson target for the feed's answer to an unsubscribe, holding the subscription_id read from its
 * JSON.
 */
package com.dorvolia.src.model.network.websocket.unsuscribe;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The feed's acknowledgement of an unsubscription.
 */
public class UnsuscribeResponse {
    @SerializedName("subscription_id")
    @Expose
    public String subscriptionId;
}
