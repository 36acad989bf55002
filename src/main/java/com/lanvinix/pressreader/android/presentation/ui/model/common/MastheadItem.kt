/*
 * Holds color and white masthead image references, either possibly null.
 */
package com.lanvinix.pressreader.android.presentation.ui.model.common

data class MastheadItem constructor(
    val colorImage: String?,
    val whiteImage: String?
)
