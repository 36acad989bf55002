package com.lanvinix.pressreader.android.presentation.ui.screens.details.component

/**
 * Toggle handler that does nothing with the new value.
 */
internal val IgnoreToggle = { _: Boolean -> }
