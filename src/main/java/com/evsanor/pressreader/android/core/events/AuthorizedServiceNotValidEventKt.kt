/*
 * Builds the stream that reacts to invalid-authorization events from RxBus. Consecutive events
 * with the same activation number collapse into one. Each remaining event deauthorizes its service
 * and then reruns authorize on the io scheduler. The service is then delivered on the Android main
 * thread.
 */
@file:JvmName("AuthorizedServiceNotValidEventKt")

package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun authorizedServiceNotValidObservable(): Flowable<Service> {
    return RxBus.getDefault().observerFor(
        AuthorizedServiceNotValidEvent::class.java
    )
        .distinctUntilChanged()
        .observeOn(Schedulers.io())
        .map {
            ServiceLocator.getInstance().deviceAuthorizationManager
                .deauthorize(it.service, false)
            ServiceLocator.getInstance().deviceAuthorizationManager.authorize()
            it.service
        }
        .observeOn(AndroidSchedulers.mainThread())
}
