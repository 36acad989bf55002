package com.evsanor.pressreader.android.core.hotzone.ui

/**
 * Exposes the optional popup presenter and a mutable flag controlling whether the hotzone popup
 * may appear.
 */
interface HotzonePopupOwner {
    val hotzonePopupPresenter: HotzonePopupPresenter?
    var isHotZonePopupAllowed: Boolean
}
