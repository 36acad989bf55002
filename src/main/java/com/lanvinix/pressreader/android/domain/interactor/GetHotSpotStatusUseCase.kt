/*
 * Turns two callback sources into one Flow of hotzone Status. Hotzone observer callbacks emit
 * their new status, and network connectivity changes re-emit the controller's last known status.
 * Each collection registers its own pair of callbacks.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.hotzone.model.Status

import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

class GetHotSpotStatusUseCase @Inject constructor(private val hotzoneController: HotzoneController){

    operator fun invoke(): Flow<Status> {
        return Observable.create<Status> { emitter ->
            val hotzoneDisposable = hotzoneController.registerObserver {
                // The callback value is a pair-like object; only its first component, the Status,
                // is emitted.
                emitter.onNext(it.first)
            }
            // Both registrations are removed when the flow is cancelled; the Observable never
            // completes.
            val networkDisposable = NetworkConnectionManager.subscribe {
                // A connectivity change re-sends the current status, so collectors get an emission
                // even when the hotzone observer itself stays silent.
                emitter.onNext(hotzoneController.lastStatus)
            }
            emitter.setCancellable {
                hotzoneDisposable.dispose()
                networkDisposable.dispose()
                hotzoneController.onUnregisterObserver()
            }
        }.asFlow()
    }
}
