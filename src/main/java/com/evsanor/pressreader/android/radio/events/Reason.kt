/*
 * A sealed base for change reasons; its subclasses shown here are singleton objects.
 */
package com.evsanor.pressreader.android.radio.events

sealed class Reason
