package com.evsanor.pressreader.android.core.repository

import android.os.Build
import com.alletia.ReaderStart
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.di.BooksModule
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.PressReaderOem
import com.google.gson.Gson
import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The book reader's reading position, as BookReaderViewModel.storeLocation saves it and bindData reads it back:
 * kept in the books table and on the book users service, read back as the local and the remote locator.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class BookReadingPositionTest {

    @Test
    fun savedPositionIsReadBackFromTheDeviceAndFromTheServer() {
        ReaderStart.androidStartup()
        PressReaderOem.init(RuntimeEnvironment.getApplication())
        ReaderStart.pointReaderAtServer()
        val services = ServiceLocator.getInstance().run {
            deviceAuthorizationManager.authorize()
            resourceUrlDownloader.download(false).blockingAwait() // Main's start: get-base-urls names the book services
            serviceManager
        }
        val gson = Gson()
        val module = BooksModule()
        val repository = module.provideBookReaderRepository(
            module.provideBooksUserLocalDataSource(gson, module.provideBookDbAdapter(ServiceLocator.getInstance().databaseHelper)),
            module.provideBooksUserRemoteDataSource(services, gson),
            module.provideBooksMyLibraryRemoteDataSource(services, gson)
        )
        val book = Book(id = 17)
        val position = Locator("OEBPS/ch02.xhtml", "application/xhtml+xml", locations = Location(1450, 250, "/4/2"))

        repository.saveCurrentLocation(book, position).blockingGet()
        val read = repository.getCurrentLocation(book).blockingGet()

        assertEquals(position, read.local)
        assertEquals(position, read.remote)
        // the reader's "continue from <device>, <date>" prompt
        assertEquals(Build.MODEL, read.deviceName)
        assertTrue(read.date.isNotEmpty())
    }
}
