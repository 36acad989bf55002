/*
 * States sent to processRadioState; each case is a data class, so equal payloads compare equal,
 * and a new case needs a branch wherever the type is matched exhaustively.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import com.evsanor.pressreader.android.radio.events.ArticleChangedEvent

sealed interface RadioState {
    data class Buffering(val isBuffering: Boolean) : RadioState

    data class PlaybackState(val isPlaying: Boolean) : RadioState

    data class Duration(val value: Int) : RadioState

    data class ArticleChanged(val event: ArticleChangedEvent) : RadioState

    data class TimelineState(val isEnabled: Boolean) : RadioState

    data class PlaybackRateChanged(val value: Int) : RadioState
}
