package com.lanvinix.pressreader.android.presentation.ui.component.shared

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.lanvinix.pressreader.android.presentation.ui.theme.PressReaderTheme

/**
 * Secondary filled button with predefined colors.
 *
 * @param modifier the modifier to apply to this button.
 * @param text the text to display on the button.
 * @param enabled whether the button is enabled.
 * @param onClick the callback to invoke when the button is clicked.
 */
@Composable
fun SecondaryButtonFilled(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The click lambda is wrapped in remember keyed on onClick, so ButtonFilled receives the same
    // instance across recompositions until the caller passes a different onClick.
    ButtonFilled(
        modifier = modifier,
        text = text,
        enabled = enabled,
        onClick = remember(onClick) { { onClick() } },
        colors = ButtonDefaults.buttonColors(
            containerColor = PressReaderTheme.colors.colorOverlays,
            contentColor = MaterialTheme.colorScheme.primary,
        )
    )
}

/**
 * Preview only; PressReaderTheme supplies colorOverlays and the primary color the button reads.
 */
@Preview
@Composable
fun SecondaryButtonFilledPreview() {
    PressReaderTheme {
        SecondaryButtonFilled(text = "Secondary", onClick = {})
    }
}
