/*
 * Base for presenters whose subclasses add Rx subscriptions to one shared container that
 * unsubscribe() releases.
 */
package com.evsanor.pressreader.android.view.presenter

import io.reactivex.disposables.CompositeDisposable

open class SubscribablePresenter protected constructor(): ISubscribablePresenter {

    protected var compositeDisposable = CompositeDisposable()

    override fun unsubscribe() {
        // clear() disposes the held subscriptions but keeps the container usable for later adds.
        compositeDisposable.clear()
    }
}
