/*
 * A singleton Reason value for a move to the next section.
 */
package com.evsanor.pressreader.android.radio.events

object NextSection : Reason()
