/*
 * Keeps one OkHttp web socket open to the event feed for the current site, sends JSON subscribe,
 * unsubscribe and keep-alive requests over it, and forwards incoming "event" messages to a
 * registered WebSocketInterface. Each start method builds a filter of "one_of" rules, sends it
 * under a fresh random UUID and, when not replaying, records a WebSocketSubscription in the shared
 * subscriptions list. When the server closes the socket, or it fails with an EOFException,
 * startConnection opens a new socket and restartSubscriptions replays every recorded entry. A
 * CountDownTimer started in the constructor sends a keep-alive every 20 seconds until cancel is
 * called. setWebSocketInterface must be called before the first event arrives.
 */
package com.dorvolia.src.services.network;

import android.os.CountDownTimer;

import com.google.gson.Gson;
import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;
import com.dorvolia.src.model.local.VFCommentsContainerType;
import com.dorvolia.src.model.network.websocket.event.EventMessageType;
import com.dorvolia.src.model.network.websocket.event.EventResponse;
import com.dorvolia.src.model.network.websocket.keepalive.KeepAliveRequest;
import com.dorvolia.src.model.network.websocket.subscribe.SubscribeRequest;
import com.dorvolia.src.model.network.websocket.subscribe.SubscribeRequestFilter;
import com.dorvolia.src.model.network.websocket.subscribe.SubscribeRequestRule;
import com.dorvolia.src.model.network.websocket.subscribe.SubscribeResponse;
import com.dorvolia.src.model.network.websocket.unsuscribe.UnsuscribeRequest;
import com.dorvolia.src.model.network.websocket.unsuscribe.UnsuscribeResponse;

import java.io.EOFException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONObject;

public class VFWebSocket extends WebSocketListener {

    /**
     * Status 1000 is the standard normal-closure code of the WebSocket protocol, sent back when
     * the server starts closing.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1000;
    /**
     * The highest attempt number sendMessage retries from; a send that starts at 0 is tried at
     * most four times.
     */
    private static final int SEND_RETRY_LIMIT = 3;
    private WebSocket mWebSocketClient;
    private WebSocketInterface webSocketInterface;
    private Gson gson = new Gson();
    /**
     * Holds the subscriptions made by callers, in the order they were made; restartSubscriptions
     * replays them, and endSubscription removes them by UUID.
     */
    private List<WebSocketSubscription> subscriptions = new ArrayList<>();
    private CountDownTimer countDownTimer;

    public VFWebSocket() throws URISyntaxException, NoSuchAlgorithmException, KeyManagementException {
        this.startConnection();
        // With Long.MAX_VALUE as the total, the timer effectively never finishes, so onTick acts
        // as a repeating 20000 ms (20 second) keep-alive until cancel stops it.
        this.countDownTimer = new CountDownTimer(Long.MAX_VALUE, 20000) {
            public void onTick(long millisUntilFinished) {
                keepAlive();
            }
            public void onFinish() {
            }
        };
        this.countDownTimer.start();
    }

    public void setWebSocketInterface(WebSocketInterface socketInterface) {
        this.webSocketInterface = socketInterface;
    }

    private void startConnection() {
        String url = Constants.eventFeedBasePath + "?site_uuid=" + DorvoLia.siteUUID;

        // A read timeout of 0 disables it, so a quiet feed between keep-alives does not drop the
        // connection.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();
        Request request = new Request.Builder().url(url).build();
        mWebSocketClient = client.newWebSocket(request, this);
        // Shutting down the executor lets tasks already submitted finish but accepts no new ones;
        // each reconnect builds a new client, so this one is not reused.
        client.dispatcher().executorService().shutdown();

        // Runs straight after newWebSocket; OkHttp queues messages sent before the socket opens,
        // so the replayed subscribe requests go out once it connects.
        this.restartSubscriptions();
    }

    /**
     * Each stored entry is passed back in as subscriptionElement, so the start methods send a new
     * request without appending a duplicate to the list they are iterating.
     */
    private void restartSubscriptions() {
        for(WebSocketSubscription subscription: this.subscriptions) {
            switch(subscription.type) {
                case LIVE_CHAT:
                    if(subscription.containerUUID != null) {
                        this.startChatSubscription(subscription.containerUUID, subscription);
                    }
                    break;
                case NOTIFICATIONS:
                    this.startNotificationsSusbcription(subscription);
                    break;
                // Comment and review entries do nothing in the switch; the check below replays
                // them instead.
                case LIVE_COMMENTS:
                case LIVE_REVIEWS:
                    break;
            }
            // Only comment and review entries store both UUIDs: chat entries have a null
            // sectionUUID and notification entries have both null, so neither is replayed twice
            // here.
            if (subscription.containerUUID != null && subscription.sectionUUID != null) {
                // Any entry reaching here that is not LIVE_COMMENTS is treated as a review
                // container.
                this.startCommentsSubscription(subscription.containerUUID, subscription.sectionUUID,
                        subscription.type == WebSocketSubscriptionType.LIVE_COMMENTS ? VFCommentsContainerType.conversations : VFCommentsContainerType.reviews, subscription);
            }
        }
    }

    private void keepAlive() {
        KeepAliveRequest request = new KeepAliveRequest();
        String message = gson.toJson(request);
        this.sendMessage(message, 0);
    }

    public void endSubscription(UUID subscriptionUUID) {
        // Walking backwards keeps the remaining indexes valid after remove, so every entry with a
        // matching UUID is dropped.
        for (int i = this.subscriptions.size() - 1; i >= 0; i--) {
            if (subscriptionUUID.equals(this.subscriptions.get(i).uuid)) {
                this.subscriptions.remove(i);
            }
        }
        // The unsubscribe request is sent even when no stored entry matched; a null
        // subscriptionUUID throws at the equals call above before anything is sent.
        UnsuscribeRequest request = new UnsuscribeRequest(subscriptionUUID.toString());
        String message = gson.toJson(request);
        this.sendMessage(message, 0);
    }

    /**
     * Passing null records a new NOTIFICATIONS entry; passing an existing entry only resends the
     * request. A fresh UUID is generated on every call either way.
     */
    public UUID startNotificationsSusbcription(WebSocketSubscription subscriptionElement) {
        UUID subscriptionUUID = UUID.randomUUID();

        List<String> valArray = new ArrayList<>();
        // The site UUID is lowercased and used as the section_uuid value, and all three rules go
        // into one filter, so only "notified" broadcast_notification events for this site match.
        valArray.add(DorvoLia.siteUUID.toLowerCase());
        SubscribeRequestRule rule = new SubscribeRequestRule("section_uuid", "one_of", valArray);
        valArray = new ArrayList<>();
        valArray.add("notified");
        SubscribeRequestRule actionRule = new SubscribeRequestRule("action", "one_of", valArray);
        valArray = new ArrayList<>();
        valArray.add(EventMessageType.broadcast_notification.toString());
        SubscribeRequestRule eventTypeRule = new SubscribeRequestRule("event_type", "one_of", valArray);

        List<SubscribeRequestRule> rules = new ArrayList<>();
        rules.add(rule);
        rules.add(actionRule);
        rules.add(eventTypeRule);

        SubscribeRequestFilter filter = new SubscribeRequestFilter(rules);
        SubscribeRequest request = new SubscribeRequest(subscriptionUUID.toString(), filter);
        String message = this.gson.toJson(request);
        this.sendMessage(message,0);

        if (subscriptionElement == null) {
            WebSocketSubscription subscription = new WebSocketSubscription(WebSocketSubscriptionType.NOTIFICATIONS, subscriptionUUID, null, null);
            this.subscriptions.add(subscription);
        }

        return subscriptionUUID;
    }

    /**
     * livecommentConversationUUID must be non-null because it is converted to a string; it becomes
     * the container_uuid rule, with the action list and the chat and reply-to-chat message types.
     */
    public UUID startChatSubscription(UUID livecommentConversationUUID, WebSocketSubscription subscriptionElement) {
        UUID subscriptionUUID = UUID.randomUUID();

        List<String> valArray = new ArrayList<>();
        valArray.add(EventMessageType.reply_to_chat_message.toString());
        valArray.add(EventMessageType.chat_message.toString());

        SubscribeRequestRule messageTypeRule = new SubscribeRequestRule("message_type", "one_of", valArray);

        valArray = new ArrayList<>();
        valArray.add(livecommentConversationUUID.toString().toLowerCase());
        SubscribeRequestRule containerUUIDRule = new SubscribeRequestRule("container_uuid", "one_of", valArray);

        valArray = new ArrayList<>();
        valArray.add("created");
        valArray.add("visible");
        valArray.add("spammed");
        valArray.add("disabled");
        valArray.add("flagged");
        valArray.add("flags_cleared");
        valArray.add("deleted");
        valArray.add("liked");
        valArray.add("unliked");
        valArray.add("disliked");
        valArray.add("undisliked");
        SubscribeRequestRule actionRule = new SubscribeRequestRule("action", "one_of", valArray);

        List<SubscribeRequestRule> rules = new ArrayList<>();
        rules.add(containerUUIDRule);
        rules.add(actionRule);
        rules.add(messageTypeRule);

        SubscribeRequestFilter filter = new SubscribeRequestFilter(rules);
        SubscribeRequest request = new SubscribeRequest(subscriptionUUID.toString(), filter);
        String message = gson.toJson(request);
        this.sendMessage(message, 0);

        if (subscriptionElement == null) {
            WebSocketSubscription subscription = new WebSocketSubscription(WebSocketSubscriptionType.LIVE_CHAT, subscriptionUUID, livecommentConversationUUID, null);
            this.subscriptions.add(subscription);
        }

        return subscriptionUUID;
    }

    /**
     * The type picks the livecomment or livereview message types, and interaction is added in both
     * cases. sectionUUID is not part of the filter; it is only stored so restartSubscriptions can
     * replay this subscription.
     */
    public UUID startCommentsSubscription(UUID livecommentConversationUUID, UUID sectionUUID, VFCommentsContainerType type, WebSocketSubscription subscriptionElement) {
        UUID subscriptionUUID = UUID.randomUUID();

        List<String> valArray = new ArrayList<>();
        valArray.add(livecommentConversationUUID.toString().toLowerCase());
        SubscribeRequestRule containerUUIDRule = new SubscribeRequestRule("container_uuid", "one_of", valArray);

        valArray = new ArrayList<>();
        valArray.add("created");
        valArray.add("updated");
        valArray.add("visible");
        valArray.add("spammed");
        valArray.add("disabled");
        valArray.add("flagged");
        valArray.add("flags_cleared");
        valArray.add("deleted");
        valArray.add("liked");
        valArray.add("unliked");
        valArray.add("disliked");
        valArray.add("undisliked");
        valArray.add("started_typing");
        valArray.add("picked");
        valArray.add("unpicked");
        valArray.add("pinned");
        valArray.add("unpinned");
        SubscribeRequestRule actionRule = new SubscribeRequestRule("action", "one_of", valArray);


        valArray = new ArrayList<>();
        if(type == VFCommentsContainerType.conversations) {
            valArray.add(EventMessageType.livecomment.toString());
            valArray.add(EventMessageType.livecomment_post.toString());
            valArray.add(EventMessageType.reply_to_livecomment_post.toString());
        } else {
            valArray.add(EventMessageType.livereview.toString());
            valArray.add(EventMessageType.livereview_post.toString());
            valArray.add(EventMessageType.reply_to_livereview_post.toString());
        }
        valArray.add(EventMessageType.interaction.toString());
        SubscribeRequestRule messageTypeRule = new SubscribeRequestRule("message_type", "one_of", valArray);

        List<SubscribeRequestRule> rules = new ArrayList<>();
        rules.add(containerUUIDRule);
        rules.add(actionRule);
        rules.add(messageTypeRule);

        SubscribeRequestFilter filter = new SubscribeRequestFilter(rules);

        SubscribeRequest request = new SubscribeRequest(subscriptionUUID.toString(), filter);

        String message = gson.toJson(request);
        this.sendMessage(message, 0);

        if (subscriptionElement == null) {
            // Any type other than conversations is recorded as LIVE_REVIEWS, matching the mapping
            // used when the entry is replayed.
            WebSocketSubscriptionType subscriptionType = type == VFCommentsContainerType.conversations ? WebSocketSubscriptionType.LIVE_COMMENTS : WebSocketSubscriptionType.LIVE_REVIEWS;
            WebSocketSubscription subscription = new WebSocketSubscription(subscriptionType, subscriptionUUID, livecommentConversationUUID, sectionUUID);
            this.subscriptions.add(subscription);
        }

        return subscriptionUUID;
    }

    /**
     * Retries by recursion only when send throws. For example, starting at 0 with every attempt
     * throwing gives attempts 0, 1, 2 and 3, then stops at SEND_RETRY_LIMIT. A false return from
     * send raises no exception and is not retried.
     */
    public void sendMessage(String message, final int attemptNumber) {

        DorvoLia.loggingService.log(message);
        try{
            mWebSocketClient.send(message);
        } catch(Exception e) {
            if (DorvoLia.isLoggingEnabled) {
                e.printStackTrace();
            }

            if(attemptNumber != VFWebSocket.SEND_RETRY_LIMIT) {
                sendMessage(message, attemptNumber+1);
            }
        }
    }

    /**
     * Stops the keep-alive timer and cancels the socket; either field may be null, so both are
     * checked.
     */
    public void cancel() {
        if(this.countDownTimer != null){
            this.countDownTimer.cancel();
        }
        if (this.mWebSocketClient != null) {
            this.mWebSocketClient.cancel();
        }
    }

    //WebSocketListener delegate methods
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        DorvoLia.loggingService.log("Opened websocket");
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        try {
            JSONObject jsonObject = new JSONObject(text);
            // Messages without a "type" field are only logged. Subscribe and unsubscribe replies
            // are parsed but not used; only "event" messages reach the interface.
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");

                if (type.equals("subscribe")) {
                    SubscribeResponse response = gson.fromJson(text, SubscribeResponse.class);
                } else if (type.equals("unsubscribe")) {
                    UnsuscribeResponse response = gson.fromJson(text, UnsuscribeResponse.class);
                } else if (type.equals("event")) {
                    EventResponse response = gson.fromJson(text, EventResponse.class);
                    // Requires setWebSocketInterface to have been called. Any exception here or in
                    // parsing is caught below, and its stack trace is printed only when logging is
                    // enabled.
                    this.webSocketInterface.onNewEvent(response);
                }
            }

            // Reached only when processing did not throw, so failed messages are not logged
            // through the logging service.
            DorvoLia.loggingService.log("New WebSocket message");
            DorvoLia.loggingService.log(text);
        } catch (Exception e) {
            if (DorvoLia.isLoggingEnabled) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        // Answers the server's close with a normal closure, so the handshake completes and
        // onClosed runs, which reconnects.
        webSocket.close(NORMAL_CLOSURE_STATUS, null);
        DorvoLia.loggingService.log("Closing WebSocket:" + reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        DorvoLia.loggingService.log("Closed WebSocket: " + reason);
        // Reuses this listener and its stored subscriptions on a new socket, so subscribers keep
        // their events after a server-side close.
        this.startConnection();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        // Only an EOFException triggers a reconnect; any other failure leaves the socket closed
        // with no retry.
        if(t instanceof EOFException) {
            if (DorvoLia.isLoggingEnabled) {
                t.printStackTrace();
            }
            DorvoLia.loggingService.log("WebSocket error: " + t.getMessage());
            this.startConnection();
        }
    }

    public interface WebSocketInterface {
        void onNewEvent(EventResponse eventResponse);
    }

    /**
     * Tells restartSubscriptions which start method to replay an entry with.
     */
    private enum WebSocketSubscriptionType {
        LIVE_REVIEWS,
        LIVE_COMMENTS,
        LIVE_CHAT,
        NOTIFICATIONS
    }

    /**
     * An immutable record of one subscription: uuid is the one sent in its subscribe request, and
     * containerUUID and sectionUUID are null when the type does not use them.
     */
    public class WebSocketSubscription {
        public final WebSocketSubscriptionType type;
        public final UUID uuid;
        public final UUID containerUUID;
        public final UUID sectionUUID;

        public WebSocketSubscription(WebSocketSubscriptionType type, UUID uuid, UUID containerUUID, UUID sectionUUID) {
            this.type = type;
            this.uuid = uuid;
            this.containerUUID = containerUUID;
            this.sectionUUID = sectionUUID;
        }
    }

}
