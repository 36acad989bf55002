/*
 * For each UnauthorizedServiceNotValidEvent on the default RxBus, deauthorizes its service and
 * reruns authorization on an io thread. It then emits that service on the Android main thread.
 */
@file:JvmName("UnauthorizedServiceNotValidEventKt")

package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun unauthorizedServiceNotValidObservable(): Flowable<Service> =
    RxBus.getDefault().observerFor(UnauthorizedServiceNotValidEvent::class.java)
        .distinctUntilChanged()
        .observeOn(Schedulers.io()) //to move deauthorization to io thread
        .map { event ->
            ServiceLocator.getInstance().deviceAuthorizationManager.deauthorize(event.service, false)
            // Runs after deauthorize in the same io-thread step. If either call throws, map ends
            // the stream with an error.
            ServiceLocator.getInstance().deviceAuthorizationManager.authorize()
            event.service
        }
        .observeOn(AndroidSchedulers.mainThread())
