package com.dorvolia.src.services.notifications;

import com.dorvolia.src.DorvoLia;

/**
 * In-SDK notifications (bell). Nothing in the tree reads them; only its start is called.
 */
public interface NotificationsService {
    /** Called once by DorvoLia.initialize. */
    void initialize();
}
