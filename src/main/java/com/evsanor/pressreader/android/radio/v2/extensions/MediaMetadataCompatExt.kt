/*
 * Lets Kotlin code read common MediaMetadataCompat fields as properties and write a few of them on
 * its Builder by assignment. The metadata getters cover media ID, title, duration, author, date
 * and rating. The Builder properties for ID, title and duration can only be set.
 */
package com.evsanor.pressreader.android.radio.v2.extensions

import android.support.v4.media.MediaMetadataCompat

/**
 * Shared message for the Builder getters below. With DeprecationLevel.ERROR, any Kotlin read of
 * those properties fails to compile.
 */
@Suppress("unused")
const val NO_GET = "Property does not have a 'get'"

val MediaMetadataCompat.id
    get() = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

val MediaMetadataCompat.title
    get() = getString(MediaMetadataCompat.METADATA_KEY_TITLE)

val MediaMetadataCompat.duration
    get() = getLong(MediaMetadataCompat.METADATA_KEY_DURATION)

val MediaMetadataCompat.author
    get() = getString(MediaMetadataCompat.METADATA_KEY_AUTHOR)

val MediaMetadataCompat.date
    get() = getString(MediaMetadataCompat.METADATA_KEY_DATE)

val MediaMetadataCompat.rating
    get() = getRating(MediaMetadataCompat.METADATA_KEY_RATING)

/**
 * Kotlin needs a getter to declare a var, so one exists here, but it throws IllegalAccessException
 * if it is ever invoked.
 */
var MediaMetadataCompat.Builder.id: String
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, value)
    }

var MediaMetadataCompat.Builder.title: String?
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putString(MediaMetadataCompat.METADATA_KEY_TITLE, value)
    }

var MediaMetadataCompat.Builder.duration: Long
    @Deprecated(level = DeprecationLevel.ERROR, message = NO_GET)
    get() = throw IllegalAccessException("Cannot get from MediaMetadataCompat.Builder")
    set(value) {
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, value)
    }
