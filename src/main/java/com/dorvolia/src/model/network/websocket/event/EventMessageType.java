package com.dorvolia.src.model.network.websocket.event;

/**
 * message_type / event_type values of the realtime event feed.
 */
public enum EventMessageType {
    /**
     * Names must match the feed's strings exactly; Gson turns an unknown one into null in
     * EventResponse.
     */
    broadcast_notification,
    chat_message,
    reply_to_chat_message,
    livecomment,
    livecomment_post,
    reply_to_livecomment_post,
    livereview,
    livereview_post,
    reply_to_livereview_post,
    interaction
}
