package com.dorvolia.src.services.reviews;

import com.dorvolia.src.DorvoLia;

/**
 * Live reviews. Nothing in the tree shows reviews; only its start is called.
 */
public class LiveReviewsServiceImplementation implements LiveReviewsService {
    private static LiveReviewsServiceImplementation instance;

    /**
     * Built on the first call; every later call returns that same instance.
     */
    public static LiveReviewsServiceImplementation getInstance() {
        if (instance == null) {
            instance = new LiveReviewsServiceImplementation();
        }
        return instance;
    }

    @Override
    public void initialize() {
        // Only logs and keeps no state.
        DorvoLia.loggingService.log("Live reviews initialized");
    }
}
