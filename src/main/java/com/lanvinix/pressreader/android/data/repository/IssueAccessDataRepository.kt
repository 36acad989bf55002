/*
 * Bridges event buses to coroutine flows, with each method wrapping a subscription for one event
 * class in a cold callbackFlow. The bus subscription is made only when a collector starts and
 * lasts until that collector cancels, so each collector holds its own subscription. Three methods
 * read the default RxBus, and the download method reads the default RxDownloadProgressBus.
 */
package com.lanvinix.pressreader.android.data.repository

import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository
import com.evsanor.pressreader.android.core.OrderHelper
import com.evsanor.pressreader.android.core.events.DownloadEvent
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.events.SubscriptionChangedEvent
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.rx.RxDownloadProgressBus
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The real implementation of [IssueAccessRepository].
 *
 * It defines how to get the data from the real sources.
 */
internal class IssueAccessDataRepository @Inject constructor() : IssueAccessRepository {

    override fun subscribeToOrderCompleteEvent(): Flow<OrderHelper.OrderCompleteEvent> = callbackFlow {
        val disposable = RxBus.getDefault().observerFor(OrderHelper.OrderCompleteEvent::class.java).subscribe {
            // trySendBlocking blocks the bus's emitting thread while the flow's buffer is full
            // rather than dropping the event.
            trySendBlocking(it)
        }

        // awaitClose suspends until the collector cancels, then disposes the bus subscription;
        // callbackFlow throws if its block returns without awaitClose.
        awaitClose { disposable.dispose() }
    }

    override fun subscribeToSubscriptionChangeEvent(): Flow<SubscriptionChangedEvent> =
        callbackFlow {
            val disposable =
                RxBus.getDefault().observerFor(SubscriptionChangedEvent::class.java).subscribe {
                    trySendBlocking(it)
                }

            awaitClose { disposable.dispose() }
        }

    override fun subscribeToServiceAddedEvent(): Flow<ServiceAdded> = callbackFlow {
        val disposable = RxBus.getDefault().observerFor(ServiceAdded::class.java).subscribe {
            trySendBlocking(it)
        }

        awaitClose { disposable.dispose() }
    }

    override fun subscribeToDownloadEvent(): Flow<DownloadEvent> = callbackFlow {
        val disposable = RxDownloadProgressBus.getDefault().observerFor(DownloadEvent::class.java).subscribe {
            trySendBlocking(it)
        }

        awaitClose { disposable.dispose() }
    }
}
