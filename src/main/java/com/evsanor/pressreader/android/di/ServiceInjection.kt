package com.evsanor.pressreader.android.di

/**
 * Holds the component globally; it stays null until it is assigned, so callers must handle a
 * missing component.
 */
object ServiceInjection {
    var component: ServiceComponent? = null
}
