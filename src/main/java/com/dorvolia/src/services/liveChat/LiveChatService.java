package com.dorvolia.src.services.liveChat;

import com.dorvolia.src.DorvoLia;

/**
 * Live chat rooms. Nothing in the tree opens a chat; only its start is called.
 */
public interface LiveChatService {
    /** Called once by DorvoLia.initialize. */
    void initialize();
}
