/*
 * Schedules the sync once at startup, then again on every AutoDeliveryChanged event, so each
 * change re-reads the auto-delivery setting and starts or cancels the work.
 */
package com.evsanor.pressreader.android.core.autodelivery.manager

import android.content.Context

import com.evsanor.pressreader.android.core.events.AutoDeliveryChanged
import com.evsanor.pressreader.android.rx.RxBus

object DQSyncInitializer {
    fun init(context: Context) {
        DQSyncManager.initScheduledSync(context)
        RxBus.getDefault().observerFor(AutoDeliveryChanged::class.java).subscribe {
            DQSyncManager.initScheduledSync(context)
        }
    }
}
