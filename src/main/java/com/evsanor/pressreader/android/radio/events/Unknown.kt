/*
 * A singleton Reason value for a change whose cause is unknown.
 */
package com.evsanor.pressreader.android.radio.events

object Unknown : Reason()
