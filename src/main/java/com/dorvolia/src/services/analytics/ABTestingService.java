package com.dorvolia.src.services.analytics;

import com.dorvolia.src.DorvoLia;

/**
 * A/B test assignment; started by DorvoLia.initialize. Nothing in the tree reads an assignment.
 */
public class ABTestingService {
    private static ABTestingService instance;

    public static ABTestingService getInstance() {
        if (instance == null) {
            instance = new ABTestingService();
        }
        return instance;
    }

    /**
     * Only logs; it keeps no assignment state, so calling it again just logs again.
     */
    public void initialize() {
        DorvoLia.loggingService.log("AB testing initialized");
    }
}
