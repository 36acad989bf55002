/*
 * Contract for presenters that can drop their active subscriptions.
 */
package com.evsanor.pressreader.android.view.presenter

interface ISubscribablePresenter {
    fun unsubscribe()
}
