/*
 * Stand-in for Piano ID's Google provider (io.piano.android.id.google), which no registry here
 * serves. It signs nobody in.
 */
package io.piano.android.id.google

import io.piano.android.id.PianoIdOAuthProvider

class GoogleOAuthProvider : PianoIdOAuthProvider
