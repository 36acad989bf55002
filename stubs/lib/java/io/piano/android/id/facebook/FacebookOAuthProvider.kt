/*
 * Stand-in for Piano ID's Facebook provider (io.piano.android.id.facebook), which no registry here
 * serves. It signs nobody in.
 */
package io.piano.android.id.facebook

import io.piano.android.id.PianoIdOAuthProvider

class FacebookOAuthProvider : PianoIdOAuthProvider
