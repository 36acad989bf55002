/*
 * Background task that shows a newspaper issue thumbnail in an ImageView. With loadOldCachedImage
 * set, it first searches the file cache for the current issue date and up to nine days earlier,
 * showing the newest hit. Unless that hit was for the current date, it then loads the current
 * thumbnail from the cache or from the thumbnail service. Each bitmap reaches mViewHolder with a
 * flag marking it as old. isValidTask is rechecked between steps so the task stops once it is no
 * longer valid.
 */
package com.evsanor.pressreader.android.core.graphics

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.utils.file.FileUtil
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.util.Calendar

class LoadIssueThumbnailTask(
    img: ImageView,
    private val params: LoadIssueThumbnailParams,
    progressView: View?
) : ImageLoaderTask("LoadIssueThubmnailTask") {
    /**
     * Set by setImage once a bitmap reaches the view holder; the finally block reads it to decide
     * whether to pass a null bitmap.
     */
    private var setBitmapDone = false

    init {
        mViewHolder.setProgressView(progressView)
        mViewHolder[img, params.urlParams] = params.nullImage
    }

    override fun run() {
        if (!isValidTask || params.newspaper.latestIssueDate == null) return
        // Stays true unless a cached image for the current issue date is shown;
        // while true, the current thumbnail is still loaded.
        var isOldCachedImage = true
        var bitmap: Bitmap? = null

        try {
            // Returns early when waitSmallDelay reports true; the finally block still runs.
            if (waitSmallDelay()) return
            if (params.loadOldCachedImage) {
                val calendar = Calendar.getInstance()
                val issueDate = params.newspaper.latestIssueDate
                val file = getThumbnailCacheFile(params)
                // The loop goes two levels up from the current entry, then rebuilds folder and key
                // the same way getThumbnailCacheFile names a cache entry.
                val countryFolder = file.parentFile?.parentFile

                // i runs from 0 to 9, so the issue date and the nine days before it are tried,
                // newest first.
                val imageMaxPeriod = 10
                var i = 0
                while (i < imageMaxPeriod) {
                    if (!isValidTask) break

                    // The clone receives the shifted date, so its urlParams, and therefore its
                    // cache key, match that older issue.
                    val updatedDateParams = params.clone() as LoadIssueThumbnailParams
                    calendar.time = issueDate
                    calendar.add(Calendar.DAY_OF_MONTH, -i)
                    updatedDateParams.newspaper.latestIssueDate = calendar.time
                    val cacheKey = ImageLoaderManager.getCachekey(updatedDateParams.urlParams)
                    val folder = File("${countryFolder?.absolutePath}/${cacheKey[0]}")
                    val file1 = File(folder, cacheKey)
                    bitmap = getThumbnailCached(file1)
                    if (bitmap != null) {
                        // A hit at i = 0 is the current issue, so the later load is skipped.
                        isOldCachedImage = i != 0
                        setImage(bitmap, isOldCachedImage, updatedDateParams)
                        break
                    }

                    i++
                }
                // Restores the original date after the loop has set shifted dates through the
                // clone's newspaper.
                params.newspaper.latestIssueDate = issueDate
            }

            // Runs when the loop was skipped, found nothing, or showed only an older date; the
            // current thumbnail then replaces it.
            if (isValidTask && isOldCachedImage) {
                bitmap = thumbnail
                if (bitmap != null) {
                    setImage(bitmap, false, params)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        } finally {
            // If no bitmap was set and nullImage is false, the view holder still gets a call with
            // a null bitmap and the last isOldCachedImage value.
            if (!setBitmapDone && !params.nullImage && isValidTask) {
                mViewHolder.setBitmap(null, isOldCachedImage, params, true)
            }
        }
    }

    private fun setImage(
        decoded: Bitmap?,
        isOldCachedImage: Boolean,
        params: LoadIssueThumbnailParams
    ) {
        if (!isValidTask) return

        // Preparation uses this task's params, while the view holder gets the passed params, which
        // can carry a shifted date.
        val bitmap = this.params.prepareImage(decoded)

        if (bitmap != null && isValidTask) {
            // Only current-date bitmaps enter the memory cache, keyed by the current urlParams, so
            // an older issue is never stored under the current key.
            if (this.params.cache != null && !isOldCachedImage) {
                this.params.cache
                    .put(this.params.urlParams, bitmap)
            }
            mViewHolder.setBitmap(bitmap, isOldCachedImage, params)
            setBitmapDone = true
        }
    }

    /**
     * Returns null for a missing or empty file, for an invalid task, or when decoding throws; the
     * error is then logged.
     */
    private fun getThumbnailCached(file: File): Bitmap? {
        if (file.exists() && file.length() > 0) {
            var exception: Exception? = null
            var inputStream: FileInputStream? = null
            var bitmap: Bitmap? = null
            try {
                inputStream = FileInputStream(file)
                if (isValidTask) {
                    val options = BitmapFactory.Options()
                    // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops
                    // alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565

                    bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
                }
            } catch (e: Exception) {
                exception = e
            }

            if (exception != null) {
                Timber.e(exception)
            }

            FileUtil.closeStream(inputStream)

            return if (exception == null) bitmap else null
        }

        return null
    }

    /**
     * Example: a key starting with 'a' maps to store_thumbnail/a/<key> under the root that
     * getCachedFile uses.
     */
    private fun getThumbnailCacheFile(params: LoadIssueThumbnailParams): File = with(params) {
        val cachekey = ImageLoaderManager.getCachekey(urlParams)
        var pathToEntry = "store_thumbnail"
        pathToEntry += "/" + cachekey[0]

        getCachedFile(pathToEntry, cachekey)
    }

    /**
     * Reads the current-date thumbnail from its cache file, otherwise downloads it through
     * loadImageFromServer, passing the service, that file and the base URL plus urlParams.
     */
    private val thumbnail: Bitmap?
        get() {
            if (!isValidTask) return null
            var bitmap: Bitmap?

            val file = getThumbnailCacheFile(params)
            bitmap = getThumbnailCached(file)

            if (!isValidTask) return null

            if (bitmap == null) {
                var baseUrl: String? = null
                val thumbnailService = params.getThumbnailService()

                if (thumbnailService != null) {
                    baseUrl = ClientConfigService.getThumbnailUrl(thumbnailService).blockingGet()
                }
                // A missing service or an empty URL means no download is attempted.
                if (TextUtils.isEmpty(baseUrl)) {
                    return null
                }
                if (!isValidTask) return null

                bitmap = loadImageFromServer(thumbnailService, file, baseUrl + params.urlParams)
            }

            if (bitmap != null && isValidTask) {
                // When the newspaper has no preview size yet, the decoded size is stored and saved
                // asynchronously through newspaperProvider.
                if ((params.newspaper.previewWidth <= 0) || (params.newspaper.previewHeight <= 0)) {
                    params.newspaper.setPreviewWidth(bitmap.width)
                    params.newspaper.setPreviewHeight(bitmap.height)
                    ServiceLocator.getInstance().newspaperProvider
                        .updatePreviewSizeAsync(params.newspaper)
                }
                // The bitmap is dropped if the task became invalid during the update.
                if (!isValidTask) {
                    bitmap = null
                }
            }

            return bitmap
        }
}
