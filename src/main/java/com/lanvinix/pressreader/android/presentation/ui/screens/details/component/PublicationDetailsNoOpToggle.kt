/*
 * Provides a toggle handler that discards the checked state and does nothing.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

internal object PublicationDetailsNoOpToggle : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) = Unit
}
