/*
 * Reads the duration of a remote media file on an IO thread and delivers it on the main thread. It
 * first polls the content length until positive, then reads the duration tag with
 * MediaMetadataRetriever, retrying failures through RetryWithDelay.
 */
package com.evsanor.pressreader.android.radio.v2.util

import android.media.MediaMetadataRetriever
import com.evsanor.pressreader.android.rx.RetryWithDelay
import com.evsanor.pressreader.android.utils.getContentLength
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.min

/**
 * The returned Disposable lets the caller cancel the polling; the callback runs only when a
 * duration was read.
 */
fun tryGetMediaDuration(url: String, durationObtained: (Long) -> Unit): Disposable {
    return Single.fromCallable {
        var delay = 1000L

        // Wait until the server reports a content length, backing off up to 5 seconds
        while (getContentLength(url) <= 0) {
            // Doubles the delay before each sleep, capped at 5000 ms, so the sleeps run 2000,
            // 4000, 5000, 5000 ms and so on, without a limit on attempts.
            delay = min(delay * 2, 5000L)
            Thread.sleep(delay)
        }

        val metadataRetriever = MediaMetadataRetriever()
        val duration = try {
            metadataRetriever.setDataSource(url, hashMapOf<String, String>())
            metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            // Released in finally so the native retriever is freed even when setDataSource throws.
            metadataRetriever.release()
        }

        return@fromCallable duration?.toLong()
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(RetryWithDelay(3, 5000)).subscribe { duration, _ ->
        duration?.let(durationObtained)
    }
}
