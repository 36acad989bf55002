/*
 * Times one current frame at a time and records it in a reading-map entity once it is replaced or
 * the helper finishes. A frame's duration runs from the last startReadingMapPlayingTime call, or
 * from construction, until it is replaced. Time spent between a pause start and a pause stop is
 * subtracted to give the reading duration. Frames shorter than the debounce timeout are dropped.
 * When addFrame returns true, a clone of the entity goes to the service and the entity's frames
 * are cleared.
 */
package com.evsanor.pressreader.android.core.analytics.readingmap

import com.evsanor.pressreader.android.core.analytics.readingmap.model.BaseFrame
import com.evsanor.pressreader.android.core.analytics.readingmap.model.ReadingMapEntity
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig

/**
 * Helper class that collects [BaseFrame] objects and sends the previous one to the statistics service
 * when a new item is set.
 */
class ReadingMapHelper(private val readingMapEntity: ReadingMapEntity?,
                       private val service: ReadingMapService?) {

    val currentFrame: BaseFrame?
        get() = item

    /**
     * Read once, on first use. When the config is missing this is 0, so no frame is dropped.
     */
    private val debounce by lazy {
        (SmartFlowConfig.getInstance().value as SmartFlowConfig?)?.pageViewDebounceTimeout ?: 0
    }

    private var item: BaseFrame? = null
    private var startHideTime: Long = 0
    private var hideDuration: Long = 0
    private var startPlayingTime: Long = System.currentTimeMillis()

    fun finish() {
        sendCurrentFrame()
        readingMapEntity?.let {
            // Frames left over after the last batch are sent here. An entity with no frames is not
            // sent.
            if (!it.frames.isNullOrEmpty()) {
                service?.processStatisticsAsync(readingMapEntity)
            }
        }
    }

    fun startReadingMapPlayingTime() {
        startPlayingTime = System.currentTimeMillis()
    }

    fun startReadingMapPausingTime() {
        startHideTime = System.currentTimeMillis()
    }

    fun stopReadingMapPausingTime() {
        // A value of 0 means no pause is running, so a stop without a matching start does nothing.
        if (startHideTime > 0) {
            // Example: a pause starting at 1000 and stopping at 4000 adds 3000. coerceAtLeast
            // keeps a clock going backwards from adding a negative amount.
            hideDuration += (System.currentTimeMillis() - startHideTime).coerceAtLeast(0L)
            startHideTime = 0
        }
    }

    private fun sendCurrentFrame() {
        item?.run frame@{
            val now = System.currentTimeMillis()
            val duration = (now - startPlayingTime).coerceAtLeast(0L)
            // Example: with a debounce of 500, a 300 ms frame is discarded and nothing is recorded
            // for it.
            if (duration - debounce < 0) {
                reset()
                return@frame
            }

            setStartTime(ReadingMapEntity.getSimpleDateFormat().format(startPlayingTime))
            setDuration(duration)
            // Example: a 10000 duration with 3000 paused gives 7000. A pause that is still open is
            // not subtracted.
            setReadingDuration(duration - hideDuration)

            readingMapEntity?.run {
                // When addFrame returns true, the full batch is sent as a clone and the live
                // entity's frames are cleared for the next batch.
                if (addFrame(this@frame)) {
                    service?.processStatisticsAsync(clone())
                    clearFrames()
                }
            }

            // Clears the frame and the pause totals but not startPlayingTime, which only
            // startReadingMapPlayingTime resets.
            reset()
        }
    }

    private fun reset() {
        item = null
        startHideTime = 0
        hideDuration = 0
    }

    /**
     * true ends a pause and false starts one.
     */
    fun readingStatStartStop(start: Boolean) {
        if (start) {
            stopReadingMapPausingTime()
        } else {
            startReadingMapPausingTime()
        }
    }

    /**
     * Sets [frame] as the current frame. Frame can be null.
     */
    fun setNewFrame(frame: BaseFrame?) {
        //save previous item statistics
        sendCurrentFrame()
        this.item = frame
    }
}
