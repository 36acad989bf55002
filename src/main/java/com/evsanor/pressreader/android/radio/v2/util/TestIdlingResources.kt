/*
 * Process-wide registry of named CountingIdlingResource instances, created on register and looked
 * up by name in one shared mutable map.
 */
package com.evsanor.pressreader.android.radio.v2.util

object TestIdlingResources {
    private val resources = mutableMapOf<String, CountingIdlingResource>()
    const val RADIO = "radio"

    fun register(name: String) {
        // Registering an existing name keeps the current instance and its count.
        if (!resources.containsKey(name)) {
            resources[name] = CountingIdlingResource(name)
        }
    }

    fun unregister(name: String) {
        resources.remove(name)
    }

    /**
     * Null when the name was never registered or has been unregistered.
     */
    fun resource(name: String): CountingIdlingResource? = resources[name]
}
