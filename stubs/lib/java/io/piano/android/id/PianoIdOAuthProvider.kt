/*
 * Stand-in for Piano ID's io.piano.android.id.PianoIdOAuthProvider (a social sign-in provider that
 * PianoId.with takes), which no registry here serves.
 */
package io.piano.android.id

interface PianoIdOAuthProvider
