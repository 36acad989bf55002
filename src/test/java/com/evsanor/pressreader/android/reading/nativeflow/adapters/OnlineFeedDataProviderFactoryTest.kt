package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnlineFeedDataProviderFactoryTest {

    @Test
    fun withoutAFeedOrAnAccountTheFeedIsEmpty() {
        val locator = ReaderStart.startSdk()
        locator.appConfiguration.oemParams.newsFeedApi = AppConfiguration.NewsFeedAPIMode.None
        assertNull(locator.serviceManager.primaryService)

        // The first use builds the provider, as an article opened without a feed of its own reads it.
        assertTrue(OnlineFeedDataProviderFactory.provider is EmptyDataProvider)
    }
}
