package com.dorvolia.src.services.analytics;

import com.dorvolia.src.DorvoLia;

/**
 * SDK usage analytics (ingestor). Nothing in the tree sends an event; only its start is called.
 */
public interface AnalyticsService {
    /** Called once by DorvoLia.initialize. */
    void initialize();
}
