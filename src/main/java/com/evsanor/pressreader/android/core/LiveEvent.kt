package com.evsanor.pressreader.android.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events (navigation, dialogs): each value set is delivered to the observers
 * registered at that time and is not delivered again to an observer that registers later or after
 * a configuration change.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    /**
     * Counts the values set. An observer passes on a value only when this count is above the one
     * it has seen.
     */
    private var version = 0

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Starting from the current count, the new observer skips the value already held.
        super.observe(owner, EventObserver(observer, version))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(EventObserver(observer, version))
    }

    override fun removeObserver(observer: Observer<in T>) {
        if (observer is EventObserver<*>) {
            super.removeObserver(observer)
        } else {
            // Observers are registered wrapped. A new wrapper equals the registered one when both
            // wrap the same observer, so it is found and removed.
            super.removeObserver(EventObserver(observer, version))
        }
    }

    override fun setValue(value: T) {
        // Raised before super.setValue so that, during dispatch, observers compare against the new
        // count.
        version++
        super.setValue(value)
    }

    /**
     * Each posted value is an event of its own: values posted in a row (PaymentViewModel's confirmation screen, then
     * Finish) all reach the observers, in order; MutableLiveData.postValue would deliver only the last.
     */
    override fun postValue(value: T) {
        Handler(Looper.getMainLooper()).post { setValue(value) }
    }

    /**
     * Passes on only the values set after it was registered, and each of them once.
     */
    private inner class EventObserver<V>(private val observer: Observer<in V>, private var seenVersion: Int) : Observer<V> {
        override fun onChanged(value: V) {
            if (version > seenVersion) {
                seenVersion = version
                observer.onChanged(value)
            }
        }

        /**
         * Equality rests on the wrapped observer only, so the seen count plays no part in lookup.
         */
        override fun equals(other: Any?): Boolean =
            other is LiveEvent<*>.EventObserver<*> && other.observer == observer

        override fun hashCode(): Int = observer.hashCode()
    }
}
