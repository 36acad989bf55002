/*
 * Stores a notification titles result on the view model, whether it succeeded or failed, without
 * rebuilding sections or switching dispatchers.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem

/**
 * Updates the cached notification titles.
 */
class NotificationTitlesCacheUpdater(
    private val model: PublicationsHubViewModel
) {
    operator fun invoke(result: Result<NotificationTitlesItem>) {
        model.cachedNotificationTitles = result
    }
}
