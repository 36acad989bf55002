/*
 * On success, converts the notification titles entity into an item, stores it on the order model
 * and then asks the view model to refresh its hot zone info, both on the main dispatcher. A failed
 * result is dropped without any update.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.cobranding.domain.model.NotificationTitlesEntity
import com.evsanor.pressreader.android.core.cobranding.presentation.model.NotificationTitlesItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HotzoneObserverAction(
    private val model: NewOrderViewModel,
) {
    suspend operator fun invoke(result: Result<NotificationTitlesEntity>) {
        result.getOrNull()?.let { notificationTitlesEntity ->
            withContext(Dispatchers.Main) {
                model.orderModel.notificationTitlesItem =
                    NotificationTitlesItem.fromEntity(
                        entity = notificationTitlesEntity,
                    )
                model.updateHotZoneInfo()
            }
        }
    }
}
