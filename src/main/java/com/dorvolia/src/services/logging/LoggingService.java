package com.dorvolia.src.services.logging;

/**
 * SDK log output.
 */
public interface LoggingService {
    /**
     * Every service's initialize logs through this, so it has to be set before them.
     */
    void log(String message);
}
