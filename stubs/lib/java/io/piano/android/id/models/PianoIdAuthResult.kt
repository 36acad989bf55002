/*
 * Stand-in for Piano ID's result models (io.piano.android.id.models), which no registry here
 * serves: a sign-in ends with a token or with an exception.
 */
package io.piano.android.id.models

import io.piano.android.id.PianoIdException

sealed class PianoIdAuthResult

class PianoIdAuthSuccessResult(val token: PianoIdToken?) : PianoIdAuthResult()

class PianoIdAuthFailureResult(val exception: PianoIdException) : PianoIdAuthResult()

class PianoIdToken(val accessToken: String)
