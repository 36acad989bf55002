/*
 * Holds app configuration as a string key-value map, empty by default.
 */
package com.evsanor.pressreader.android.core.configuration.model

data class AppConfig(
    val config: Map<String, String> = mapOf()
)
