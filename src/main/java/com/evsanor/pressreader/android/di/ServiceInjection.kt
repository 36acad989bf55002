/*
 * Holds one process-wide ServiceComponent, which stays null until a built component is stored.
 */
package com.evsanor.pressreader.android.di

object ServiceInjection {
    var component: ServiceComponent? = null
    // Callers use the accessor form (getComponent()/setComponent()).
    @JvmName("getComponentValue") fun getComponent(): ServiceComponent? = component
    @JvmName("setComponentValue") fun setComponent(component: ServiceComponent?) { this.component = component }
}
