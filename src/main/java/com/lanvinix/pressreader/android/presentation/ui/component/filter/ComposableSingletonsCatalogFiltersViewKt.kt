/*
 * Holds one composable lambda that draws a filled Close icon. It is created once when the object
 * is first loaded and then reused wherever it is referenced, rather than being rebuilt on each
 * composition.
 */
package com.lanvinix.pressreader.android.presentation.ui.component.filter

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$CatalogFiltersViewKt` {
    @Suppress("UNCHECKED_CAST")
    internal val `lambda-1`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            37530620,
            false,
            @Composable {
                // The icon's content description is "Back", so accessibility services announce it
                // as that.
                Icon(
                    Icons.Filled.Close,
                    "Back",
                )
            },
        ) as Function2<Composer, Int, Unit>
}
