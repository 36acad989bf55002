/*
 * Declares how a video URL is resolved to VideoInfo, fully or fast, and tested.
 */
package com.evsanor.pressreader.android.reading.nativeflow.videohosting

interface VideoService {
    fun requestInfo(url: String): VideoInfo?
    fun fastResolve(url: String): VideoInfo?
    fun test(url: String): Boolean
}
