/*
 * Sends reading-map entities to the server when the network is up and stores them in the local
 * database otherwise. Both paths run on the default thread pool, and invalid entities are ignored.
 * Stored rows hold a type plus the serialized frames. sendOfflineStatistics replays them later by
 * rebuilding an entity of that type, refreshing its date, wrapping the stored frames and pushing
 * the result. A row that throws is logged and skipped. The stored rows are deleted once the loop
 * ends.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap

import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.ThreadPool
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity
import com.evsanor.pressreader.android.core.analytics.readingmap.trx.ReadingMapDbAdapter
import com.evsanor.pressreader.android.core.net.ReadArticlesApi
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class ReadingMapService @Inject constructor(private val articlesApi: ReadArticlesApi) {

    /**
     * The network check happens on the caller's thread at call time, and that result decides
     * between push and store.
     */
    fun processStatisticsAsync(entity: ReadingMapEntity) {
        if (!entity.isValid) return

        if (NetworkConnectionManager.isNetworkAvailable()) {
            pushStatisticsAsync(entity)
        } else {
            storeStatisticsAsync(entity)
        }
    }

    fun sendOfflineStatistics() {
        // Offline calls do nothing, so stored rows stay in the database until a later call.
        if (!NetworkConnectionManager.isNetworkAvailable()) return
        val runnable: ThreadPool.TagedRunnable = object : ThreadPool.TagedRunnable(ReadingMapService.TAG) {
            override fun run() {
                val cr = ReadingMapDbAdapter.getData()
                if (cr != null) {
                    try {
                        // These column names must match the columns ReadingMapDbAdapter stores.
                        val typeIndex = cr.getColumnIndex("type")
                        val messageIndex = cr.getColumnIndex("message")
                        while (cr.moveToNext()) {
                            try {
                                val typeValue = cr.getInt(typeIndex)
                                val readMapEntity: ReadingMapEntity = ReadingMapEntity.createEntity(typeValue)
                                readMapEntity.updateDateBeforePush()
                                // The stored text is the output of serializeFrames. It is parsed
                                // back to a JSON tree so the new entity's serialize can wrap it in
                                // a fresh envelope.
                                val message = JsonParser().parse(cr.getString(messageIndex))
                                articlesApi.pushStatistics(typeValue, readMapEntity.serialize(message))
                            } catch (e:Throwable){
                                Timber.e(e)
                            }
                        }
                    }
                    finally {
                        cr.close()
                    }
                    // Runs only when a cursor was returned, after the cursor is closed.
                    ReadingMapDbAdapter.delete()
                }
            }
        }
        ThreadPool.getDefault().execute(runnable)
    }

    private fun pushStatistics(entity: ReadingMapEntity) {
        // Validity is checked again on the worker thread before pushing.
        if (!entity.isValid) return

        // Called before serialize so the updated date is part of the message.
        entity.updateDateBeforePush()
        val type = entity.type
        val message = entity.serialize()
        articlesApi.pushStatistics(type, message)
    }

    private fun pushStatisticsTask(entity: ReadingMapEntity): ThreadPool.TagedRunnable {
        return object : ThreadPool.TagedRunnable(TAG) {
            override fun run() {
                pushStatistics(entity)
            }
        }
    }

    private fun storeStatisticsTask(entity: ReadingMapEntity): ThreadPool.TagedRunnable {
        return object : ThreadPool.TagedRunnable(TAG) {
            override fun run() {
                storeStatistics(entity)
            }
        }
    }

    private fun pushStatisticsAsync(entity: ReadingMapEntity) {
        ThreadPool.getDefault().execute(pushStatisticsTask(entity))
    }

    private fun storeStatisticsAsync(entity: ReadingMapEntity) {
        ThreadPool.getDefault().execute(storeStatisticsTask(entity))
    }

    private fun storeStatistics(entity: ReadingMapEntity) {
        // Only the frames are stored. The envelope is rebuilt from the stored type when the row is
        // replayed.
        ReadingMapDbAdapter.insert(entity.type, entity.serializeFrames())
    }

    companion object {
     private const val TAG = "ReadingMapService"
    }
}
