/*
 * Exposes a host's optional hotzone popup presenter and a flag saying whether popups are allowed.
 */
package com.evsanor.pressreader.android.core.hotzone.ui

interface HotzonePopupOwner {
    fun getHotzonePopupPresenter(): HotzonePopupPresenter?
    fun isHotZonePopupAllowed(): Boolean
    fun setHotZonePopupAllowed(allow: Boolean)
}
