package com.dorvolia.src.services.polls;

import com.dorvolia.src.DorvoLia;

/**
 * Polls. Nothing in the tree shows a poll; only its start is called.
 */
public class PollsServiceImplementation implements PollsService {
    private static PollsServiceImplementation instance;

    /**
     * Built on the first call; every later call returns that same instance.
     */
    public static PollsServiceImplementation getInstance() {
        if (instance == null) {
            instance = new PollsServiceImplementation();
        }
        return instance;
    }

    @Override
    public void initialize() {
        // Only logs and keeps no state.
        DorvoLia.loggingService.log("Polls initialized");
    }
}
