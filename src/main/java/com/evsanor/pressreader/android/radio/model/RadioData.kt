/*
 * Marker type with no members, implemented by HomeFeedRadioItem.
 */
package com.evsanor.pressreader.android.radio.model

interface RadioData
