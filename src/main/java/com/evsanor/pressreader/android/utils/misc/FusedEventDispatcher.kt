/*
 * Queues Runnables under a key and runs them later on demand, or drops them all for that key.
 */
package com.evsanor.pressreader.android.utils.misc

import java.util.ArrayDeque

class FusedEventDispatcher {
    private val fusedEvents = hashMapOf<Any, ArrayDeque<Runnable>>()

    fun addEvent(key: Any, event: Runnable) {
        val events = fusedEvents.getOrElse(key) { ArrayDeque() }
        // push adds at the head and pop takes from it, so runEvents runs a key's events newest
        // first.
        events.push(event)
        fusedEvents[key] = events
    }

    fun removeEvent(key: Any) {
        fusedEvents.remove(key)
    }

    /**
     * Each run empties the key's queue, so an event runs at most once; an unknown key does
     * nothing.
     */
    fun runEvents(key: Any) {
        fusedEvents[key]?.run {
            while (isNotEmpty()) {
                pop().run()
            }
        }
    }
}
