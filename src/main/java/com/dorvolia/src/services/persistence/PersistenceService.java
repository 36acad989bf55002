package com.dorvolia.src.services.persistence;

import com.dorvolia.src.Constants;
import com.dorvolia.src.DorvoLia;

/**
 * The SDK's own preferences file (Constants.NEW_PREFERENCES_NAME).
 */
public interface PersistenceService {
    /** Called once by DorvoLia.initialize. */
    void initialize();
}
