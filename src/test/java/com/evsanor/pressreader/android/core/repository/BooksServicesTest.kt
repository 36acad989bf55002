package com.evsanor.pressreader.android.core.repository

import android.os.Build
import com.alletia.ReaderStart
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.di.BooksModule
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.books.drm.Encryption
import com.evsanor.pressreader.android.publications.books.drm.KeyStorage
import com.google.gson.Gson
import io.flowpub.androidsdk.publication.Location
import io.flowpub.androidsdk.publication.Locator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The book services as the reader SDK reaches them once started (presentReader) on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class BooksServicesTest {
    private val module = BooksModule()
    private val gson = Gson()
    private lateinit var services: ServiceManager

    @Before
    fun startReader() {
        // @Before runs before every test, so each test starts and authorizes afresh.
        ReaderStart.startSdk()
        services = ServiceLocator.getInstance().run {
            deviceAuthorizationManager.authorize()
            resourceUrlDownloader.download(false).blockingAwait() // Main's start: get-base-urls names the book services
            serviceManager
        }
    }

    /** As BookReaderViewModel.storeLocation saves it and bindData reads it back: on the device and on the server. */
    @Test
    fun savedReadingPositionIsReadBackFromTheDeviceAndFromTheServer() {
        // The repository is wired from BooksModule's own providers: the local book table, the user
        // remote source and the library remote source.
        val repository = module.provideBookReaderRepository(
            module.provideBooksUserLocalDataSource(gson, module.provideBookDbAdapter(ServiceLocator.getInstance().databaseHelper)),
            module.provideBooksUserRemoteDataSource(services, gson),
            module.provideBooksMyLibraryRemoteDataSource(services, gson)
        )
        val book = Book(id = 17)
        val position = Locator("OEBPS/ch02.xhtml", "application/xhtml+xml", locations = Location(1450, 250, "/4/2"))

        // blockingGet waits until the save has finished before anything is read back.
        repository.saveCurrentLocation(book, position).blockingGet()
        val read = repository.getCurrentLocation(book).blockingGet()

        // The device copy and the server copy must both equal the saved locator.
        assertEquals(position, read.local)
        assertEquals(position, read.remote)
        // the reader's "continue from <device>, <date>" prompt
        assertEquals(Build.MODEL, read.deviceName)
        // Only non-emptiness is checked, because the date depends on when the server stores it.
        assertTrue(read.date.isNotEmpty())
    }

    /** The licence the book service issues for this device does not open in this build: KeyStorage has no master key. */
    @Test
    fun issuedLicenceIsRefusedWithoutTheMasterKey() {
        val generalInfo = ServiceLocator.getInstance().generalInfo
        // The licence is requested for "content-9" with this device's general info.
        val license = module.provideLicenseService(services, generalInfo).createLicense("content-9").blockingGet()

        // what WebServer does when BookReaderFragment.bindData opens the book
        val refused = assertThrows(RuntimeException::class.java) { Encryption(license, generalInfo, KeyStorage()) }
        // Either exception type counts as the refusal. The exception's text becomes the failure
        // message if it is neither.
        assertTrue(refused.toString(), refused is IllegalArgumentException || refused is IndexOutOfBoundsException)
    }
}
