package com.dorvolia.src.services.bootstrap;

/**
 * The site's SDK configuration, loaded from {siteDomain}/bootstrap/v2.
 */
public interface BootstrapService {
    /**
     * Lets a caller check before initializeConfig, so a second load is not started at once.
     */
    boolean isLoadingConfig();

    void initializeConfig();

    /** Null until the configuration has been loaded. */
    com.dorvolia.src.model.network.bootstrap.BootstrapResponse.BootstrapResult getBootstrapResponse();
}
