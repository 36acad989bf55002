/*
 * Common contract for hotzone scanners: attaching and detaching a HotzoneController listener, and
 * reporting device support and whether scanning is enabled.
 */
package com.evsanor.pressreader.android.core.hotzone.scanners

import com.evsanor.pressreader.android.core.hotzone.HotzoneController

interface HotzoneScanner {
    fun addListener(hotzoneController: HotzoneController, handleUiFeedback: Boolean = false)
    fun removeListener(hotzoneController: HotzoneController)
    fun isDeviceSupported(): Boolean
    fun isEnabled(): Boolean
}
