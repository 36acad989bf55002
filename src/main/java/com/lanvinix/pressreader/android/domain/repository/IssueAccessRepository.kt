/*
 * Exposes four kinds of app events as separate flows: subscription changes, added services,
 * downloads and completed orders. A caller can collect each kind independently and in any
 * combination.
 */
package com.lanvinix.pressreader.android.domain.repository

import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.events.DownloadEvent
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.SubscriptionChangedEvent
import kotlinx.coroutines.flow.Flow

interface IssueAccessRepository {
    fun subscribeToSubscriptionChangeEvent(): Flow<SubscriptionChangedEvent>
    fun subscribeToServiceAddedEvent(): Flow<ServiceAdded>
    fun subscribeToDownloadEvent(): Flow<DownloadEvent>
    fun subscribeToOrderCompleteEvent(): Flow<OrderHelper.OrderCompleteEvent>
}
