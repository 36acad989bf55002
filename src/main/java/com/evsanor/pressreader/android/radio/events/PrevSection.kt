/*
 * A singleton Reason value for a move to the previous section.
 */
package com.evsanor.pressreader.android.radio.events

object PrevSection : Reason()
