package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 *   Use this event if you have to update Newspaper information (isFavorite)
 */
data class PublicationFavoriteChanged(val newspaper: Newspaper)
