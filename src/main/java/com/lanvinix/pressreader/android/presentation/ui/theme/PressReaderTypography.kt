/*
 * Derives the carousel title style from the shared typography's titleLarge, changing only its
 * weight and font family.
 */
package com.lanvinix.pressreader.android.presentation.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

object PressReaderTypography {

	val publicationsCarouselTitle: TextStyle =
		typography.titleLarge.copy(
			fontWeight = FontWeight.W700,
			fontFamily = FontFamily.SansSerif
		)
}
