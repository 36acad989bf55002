package com.lanvinix.pressreader.android.domain.interactor

import com.alletia.ReaderStart
import com.alletia.ShadowXml
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The catalog screens collect the hotspot status while shown; once a screen stops collecting, its hotzone observer is gone. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowXml::class])
class GetHotSpotStatusUseCaseTest {
    @Test
    fun cancellingTheCollectionDisposesItsHotzoneObserver() {
        val locator = ReaderStart.startSdk()
        val observers = mutableListOf<Disposable>()
        val controller = object : HotzoneController(locator.context, locator.serviceReachability, locator.appConfiguration,
            locator.userSettings, locator.userNotification, dagger.Lazy { locator.appConfigurationOnlineRepository }) {
            override fun registerObserver(observer: HotzoneController.HotzoneObserver): Disposable =
                super.registerObserver(observer).also { observers.add(it) }
        }
        // Unconfined: the collection subscribes, and is cancelled, on this thread at once.
        val collection = CoroutineScope(Dispatchers.Unconfined).launch { GetHotSpotStatusUseCase(controller)().collect {} }
        collection.cancel()
        assertTrue(observers.single().isDisposed)
    }
}
