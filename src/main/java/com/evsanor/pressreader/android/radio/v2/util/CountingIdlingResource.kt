/*
 * Espresso idling resource that counts pending work. increment raises an atomic counter, and the
 * resource reports idle only while the counter is zero. fullDecrement clears all pending work at
 * once.
 */
package com.evsanor.pressreader.android.radio.v2.util

import androidx.test.espresso.IdlingResource
import java.util.concurrent.atomic.AtomicInteger

class CountingIdlingResource(private val resourceName: String) : IdlingResource {
    @Volatile
    private var resourceCallback: IdlingResource.ResourceCallback? = null

    override fun getName(): String = resourceName

    override fun isIdleNow(): Boolean = counter.get() == 0

    override fun registerIdleTransitionCallback(resourceCallback: IdlingResource.ResourceCallback) {
        this.resourceCallback = resourceCallback
    }

    fun increment() {
        counter.getAndIncrement()
    }

    fun fullDecrement() {
        // Clears every pending increment at once, then notifies Espresso, even if the count was
        // already zero; does nothing more when no callback is registered.
        counter.set(0)
        resourceCallback?.onTransitionToIdle()
    }

    private val counter = AtomicInteger(0)
}
