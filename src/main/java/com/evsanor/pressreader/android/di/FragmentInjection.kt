/*
 * Keeps one process-wide FragmentComponent reference, which stays null until a caller sets it.
 */
package com.evsanor.pressreader.android.di

object FragmentInjection {
    var component: FragmentComponent? = null
    // Callers use the accessor form (getComponent()/setComponent()).
    @JvmName("getComponentValue") fun getComponent(): FragmentComponent? = component
    @JvmName("setComponentValue") fun setComponent(component: FragmentComponent?) { this.component = component }
}
