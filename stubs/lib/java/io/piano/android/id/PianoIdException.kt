/*
 * Stand-in for Piano ID's io.piano.android.id.PianoIdException, which no registry here serves.
 */
package io.piano.android.id

class PianoIdException(message: String) : Exception(message)
