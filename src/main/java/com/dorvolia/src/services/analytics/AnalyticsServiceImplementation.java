package com.dorvolia.src.services.analytics;

import com.dorvolia.src.DorvoLia;

/**
 * SDK usage analytics (ingestor). Nothing in the tree sends an event; only its start is called.
 */
public class AnalyticsServiceImplementation implements AnalyticsService {
    private static AnalyticsServiceImplementation instance;

    public static AnalyticsServiceImplementation getInstance() {
        if (instance == null) {
            instance = new AnalyticsServiceImplementation();
        }
        return instance;
    }

    /**
     * Only writes a log line, so DorvoLia.loggingService has to be set before this runs.
     */
    @Override
    public void initialize() {
        DorvoLia.loggingService.log("Analytics initialized");
    }
}
