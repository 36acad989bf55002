/*
 * Chooses what happens to the target's favorites: Skip copies nothing, Overwrite clears them
 * first, and Merge adds to them.
 */
package com.evsanor.pressreader.android.core.auth.migration

enum class Strategy {
    Skip, Overwrite, Merge
}
