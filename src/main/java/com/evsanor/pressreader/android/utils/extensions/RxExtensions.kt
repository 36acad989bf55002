/*
 * Disposable-bag syntax and fire-and-forget subscriptions for each RxJava source type.
 */
package com.evsanor.pressreader.android.utils.extensions

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Enables the disposables += subscription form.
 */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

/**
 * Values and completion are ignored and errors are only logged, so no error goes unhandled to the
 * RxJava global error handler.
 */
fun Completable.subscribeEmpty(): Disposable =
    subscribe({}, { Timber.e(it) })

fun Single<*>.subscribeEmpty(): Disposable =
    subscribe({}, { Timber.e(it) })

fun Observable<*>.subscribeEmpty(): Disposable =
    subscribe({}, { Timber.e(it) })

fun Flowable<*>.subscribeEmpty(): Disposable =
    subscribe({}, { Timber.e(it) })

fun Maybe<*>.subscribeEmpty(): Disposable =
    subscribe({}, { Timber.e(it) })
