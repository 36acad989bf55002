/*
 * Builds profile avatar URLs by adding square width and height parameters.
 */
package com.evsanor.pressreader.android.core.graphics;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.util.Locale;

public class ProfileAvatarParams {

    /**
     * Returns null when the service is null or has no photo URL.
     */
    public static String getAvatarUrl(Service service, int size) {
        final String defaultAvatarUrl = service != null ? service.getProfilePhotoUrl() : null;
        if (TextUtils.isEmpty(defaultAvatarUrl)) {
            return null;
        }

        return buildAvatarUrl(defaultAvatarUrl, size);
    }

    public static String buildAvatarUrl(String url, int size) {
        // Appends with "&", so the URL needs an existing query; Locale.US keeps digits ASCII, e.g.
        // size 64 adds "&width=64&height=64".
        return String.format(Locale.US, "%s&width=%d&height=%d", url, size, size);
    }
}
