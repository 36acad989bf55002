package com.dorvolia.src.services.polls;

import com.dorvolia.src.DorvoLia;

/**
 * Polls. Nothing in the tree shows a poll; only its start is called.
 */
public interface PollsService {
    /** Called once by DorvoLia.initialize. */
    void initialize();
}
