/*
 * Contract for a navigation menu: whether it is supported, its text direction, and creating and
 * exposing its view.
 */
package com.evsanor.pressreader.android.reading.nativeflow.navigationmenu

import android.view.View

interface NavigationMenu {

    fun supported(): Boolean

    val isRightToLeft: Boolean

    fun createView(): View

    val view: View?
}
