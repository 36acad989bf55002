/*
 * Playback contract that RadioMediaPlayer implements: create the player, load an article, control
 * playback, read position and duration, and read or set an integer speech rate.
 */
package com.evsanor.pressreader.android.radio.player

import android.content.Context

import com.evsanor.pressreader.android.radio.model.RadioArticle

interface RadioPlayer {
    fun initMediaPlayer(context: Context, language: String, forceUseEnglish: Boolean)

    val currentPosition: Long

    val isPlaying: Boolean

    fun pause()
    fun start()
    fun release()
    fun seekTo(position: Long)
    fun reset()
    @Throws(Exception::class)
    fun setDataSource(baseContext: Context, article: RadioArticle)
    val duration: Long
    val speechRate: Int
    fun setSpeechRate(value: Int)
}
