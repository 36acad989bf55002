package com.evsanor.pressreader.android.deeplinking

import android.net.Uri
import com.alletia.ReaderStart
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.hotzone.domain.ApplyRadianAccessUseCase
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.PressReaderOem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * J20: a deep-link command reaches the reader as Main hands it over (Main.processIntent ->
 * DeepLinking.parseDeepLinkCommand), with the SDK started the way PressReaderModule.presentReader
 * starts it (PressReaderOem.init -> DependencyLocator).
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkingTest {

    private fun deepLinking(): DeepLinking {
        val app = RuntimeEnvironment.getApplication()
        ReaderStart.androidStartup()
        PressReaderOem.init(app)
        val locator = ServiceLocator.getInstance()
        return DeepLinking(
            locator.appConfiguration,
            locator.myLibraryCatalog,
            ResourcesManager(app),
            locator.serviceManager,
            ApplyRadianAccessUseCase()
        )
    }

    @Test
    fun openWithAnArticleIdOpensTheFeedAtThatArticle() {
        val item = deepLinking().parseDeepLinkCommand(Uri.parse("pressreader://reader/open?article_id=4217"))
            .blockingGet().value

        assertEquals(DeepLinkItem.Newsfeed(articleId = "4217"), item)
    }

    @Test
    fun findHotspotIsRecognisedWithoutArguments() {
        val item = deepLinking().parseDeepLinkCommand(Uri.parse("pressreader://reader/find-hotspot"))
            .blockingGet().value

        assertSame(DeepLinkItem.FindHotspot, item)
    }
}
