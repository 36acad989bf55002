package com.dorvolia.src.services.liveChat;

import com.dorvolia.src.DorvoLia;

/**
 * Live chat rooms. Nothing in the tree opens a chat; only its start is called.
 */
public class LiveChatServiceImplementation implements LiveChatService {
    private static LiveChatServiceImplementation instance;

    public static LiveChatServiceImplementation getInstance() {
        if (instance == null) {
            instance = new LiveChatServiceImplementation();
        }
        return instance;
    }

    /**
     * Only logs through DorvoLia.loggingService; it opens no room and keeps no state, so repeating
     * it changes nothing.
     */
    @Override
    public void initialize() {
        DorvoLia.loggingService.log("Live chat initialized");
    }
}
