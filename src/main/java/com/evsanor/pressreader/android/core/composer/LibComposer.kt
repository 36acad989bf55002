package com.evsanor.pressreader.android.core.composer

import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.FakeAdvertisementFramework

/**
 * Supplies the pieces that differ between library compositions. This composition is built without
 * advertisement (BuildConfig.ADD_ADVERTISEMENT is false), so both ad frameworks are the no-op one.
 */
class LibComposer {

    /**
     * Each call returns a new no-op instance; nothing is shared between callers.
     */
    fun adManagerAdvertisementFramework(): AdvertisementFramework = FakeAdvertisementFramework()

    fun adMobAdvertisementFramework(): AdvertisementFramework = FakeAdvertisementFramework()
}
