package com.dorvolia.src.services.notifications;

import com.dorvolia.src.DorvoLia;

/**
 * In-SDK notifications (bell). Nothing in the tree reads them; only its start is called.
 */
public class NotificationsServiceImplementation implements NotificationsService {
    private static NotificationsServiceImplementation instance;

    /**
     * Built on the first call and returned on every later call, so the process holds one instance.
     */
    public static NotificationsServiceImplementation getInstance() {
        if (instance == null) {
            instance = new NotificationsServiceImplementation();
        }
        return instance;
    }

    @Override
    public void initialize() {
        // Only logs and keeps no state.
        DorvoLia.loggingService.log("Notifications initialized");
    }
}
