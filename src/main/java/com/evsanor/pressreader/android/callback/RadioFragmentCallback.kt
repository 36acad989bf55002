/*
 * Callback contract that lets the implementer be told to stop playback.
 */
package com.evsanor.pressreader.android.callback

interface RadioFragmentCallback {
    fun stopPlayback()
}
