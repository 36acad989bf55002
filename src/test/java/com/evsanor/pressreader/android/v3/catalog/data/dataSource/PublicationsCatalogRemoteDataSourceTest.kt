package com.evsanor.pressreader.android.v3.catalog.data.dataSource

import com.alletia.ReaderStart
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.net.OnlineServicesAccessTokenProvider
import com.evsanor.pressreader.android.core.net.di.ApiModule
import com.evsanor.pressreader.android.di.PublicationsModule
import com.evsanor.pressreader.android.di.ServiceLocator
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The v3 catalog root (catalog/navigationgroups) as PublicationsModule's repository reads it from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class PublicationsCatalogRemoteDataSourceTest {
    @Test
    fun catalogRootHoldsEveryRootGroup() {
        ReaderStart.registered()
        val locator = ServiceLocator.getInstance()
        locator.resourceUrlDownloader.download(false).blockingAwait() // Main's start: get-base-urls names the OnlineServices address
        val module = PublicationsModule()
        val services = module.providePublicationsCatalogServices(
            ApiModule().provideOnlineServicesRetrofitProvider(locator.context, locator.generalInfo, Gson())
        )
        val repository = module.providePublicationsCatalogRepository(
            PublicationsCatalogRemoteDataSource(services, OnlineServicesAccessTokenProvider(locator.serviceManager, locator.serviceReachability))
        )

        val root = runBlocking { repository.getPublicationsCatalog().first() }.getOrThrow()

        // the stand-in adds the publication types only when they are among the root groups asked for
        assertEquals(listOf("Countries", "Languages", "Categories", "Publication types"), root.items.map { it.name })
    }
}
