package com.lanvinix.pressreader.android.presentation.ui.theme

import androidx.compose.material3.Typography

/**
 * The Material 3 type scale PressReaderTheme hands to MaterialTheme (Material's default styles).
 */
val typography = Typography()
