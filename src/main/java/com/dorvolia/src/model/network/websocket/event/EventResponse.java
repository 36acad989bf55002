/*
 * Gson reads an outer envelope, whose subscription_id ties the event to a subscription opened with
 * SubscribeRequest, and an inner Event that names the action, kind, container and content.
 */
package com.dorvolia.src.model.network.websocket.event;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An event pushed by the realtime event feed for one of the subscriptions.
 */
public class EventResponse {
    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("subscription_id")
    @Expose
    public String subscriptionId;

    @SerializedName("event")
    @Expose
    public Event event;

    public static class Event {
        @SerializedName("action")
        @Expose
        public String action;

        /**
         * Gson leaves this null for a message_type string that matches no EventMessageType value.
         */
        @SerializedName("message_type")
        @Expose
        public EventMessageType messageType;

        @SerializedName("container_uuid")
        @Expose
        public String containerUUID;

        @SerializedName("content_uuid")
        @Expose
        public String contentUUID;
    }
}
