/*
 * A singleton Reason value named for having nothing to play.
 */
package com.evsanor.pressreader.android.radio.events

object NothingToPlay : Reason()
