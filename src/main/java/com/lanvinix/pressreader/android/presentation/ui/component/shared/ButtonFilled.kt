/*
 * Thin wrapper over the Material 3 Button. Every parameter except text is passed straight through,
 * and when the caller supplies no colours, ButtonDefaults supplies them.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.shared

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Filled button with one line of text; the colours come from the caller.
 */
@Composable
fun ButtonFilled(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
) {
    // A disabled button still receives onClick, but Button does not invoke it while enabled is
    // false.
    Button(modifier = modifier, enabled = enabled, onClick = onClick, colors = colors) {
        // maxLines = 1 keeps the button at one line height. With Text's default overflow, a longer
        // label is clipped rather than ellipsised.
        Text(text = text, maxLines = 1)
    }
}
