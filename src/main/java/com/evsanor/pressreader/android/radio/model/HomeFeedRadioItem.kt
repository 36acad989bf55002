/*
 * Empty RadioData implementation with no state of its own.
 */
package com.evsanor.pressreader.android.radio.model

class HomeFeedRadioItem : RadioData
