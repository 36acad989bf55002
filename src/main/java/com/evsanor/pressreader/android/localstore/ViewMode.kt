/*
 * Enumerates the display layouts that a library screen can switch between.
 */
package com.evsanor.pressreader.android.localstore

enum class ViewMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel
}
