/*
 * Stores and reads a view mode for each tenant key in the custom settings store, saving the enum
 * constant's name as a string. Reading parses that name back and falls back to the given default.
 */
package com.evsanor.pressreader.android.localstore.settings;

import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.localstore.ViewMode;

import timber.log.Timber;

public class UserSettings {

    public static void setNewspapersViewMode(ViewMode mode, String tenantKey) {
        ServiceLocator.getInstance().getUserSettings().getCustom().edit().putString(tenantKey, mode.name()).apply();
    }

    public static ViewMode getNewspapersViewMode(String tenantKey, ViewMode defaultMode) {
        ViewMode viewMode = defaultMode;
        try {
            viewMode = ViewMode.valueOf(ServiceLocator.getInstance().getUserSettings().getCustom().getString(tenantKey, viewMode.name()));
        } catch (Throwable e) {
            Timber.e(e);
            // A stored name that no longer parses is removed, so later reads get the default
            // without failing again.
            ServiceLocator.getInstance().getUserSettings().getCustom().edit().remove(tenantKey).apply();
        }
        return viewMode;
    }
}
