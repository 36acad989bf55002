/*
 * Starts or cancels the periodic auto-delivery sync according to the user's auto-delivery setting.
 * When the setting is on, any job under the one unique name is replaced by an hourly DQSyncWorker
 * job that runs only while a network is connected.
 */
package com.evsanor.pressreader.android.core.autodelivery.manager

import android.content.Context

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.evsanor.pressreader.android.di.ServiceLocator

import java.util.concurrent.TimeUnit

object DQSyncManager {

    private const val KEY_SYNC_WORK = "sync_work"

    fun initScheduledSync(context: Context) {
        val workManager = WorkManager.getInstance(context)
        if (ServiceLocator.getInstance().userSettings.isAutoDelivery) {
            // Clears finished work records and cancels tagged work first; REPLACE below also
            // cancels any earlier job under this name, so each call restarts the hourly period.
            workManager.pruneWork()
            workManager.cancelAllWorkByTag(KEY_SYNC_WORK)
            val request = PeriodicWorkRequest
                .Builder(DQSyncWorker::class.java, 1, TimeUnit.HOURS)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
            workManager.enqueueUniquePeriodicWork(
                KEY_SYNC_WORK,
                ExistingPeriodicWorkPolicy.REPLACE,
                request
            )
        } else {
            // Cancelling by unique name does nothing when no such work was scheduled.
            workManager.cancelUniqueWork(KEY_SYNC_WORK)
        }
    }
}
