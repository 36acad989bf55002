/*
 * Downloads or extracts zipped resource bundles for each entry in ResourceUrl.SERVICES, unzips
 * them into that entry's directory, and records the installed version in a private preference
 * file. On construction it stores the app's full version in the same file whenever it differs from
 * the saved one. download builds a Completable on the IO scheduler that holds a lock on
 * ResourceUrl.SERVICES for the whole run. Within that lock it first asks BaseUrlService for
 * resource URLs, optionally fetches the thumbnail URL, then tries each entry's URLs in order until
 * one installs. When the resource URL lookup fails, bundles are read from the app's assets under
 * resources/ instead of the network, and downloadAsync disposes any earlier run before subscribing
 * a new one.
 */
package com.evsanor.pressreader.android.core.resources

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.evsanor.pressreader.android.core.DataStorageHelper
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.core.net.BaseUrlService
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import com.evsanor.pressreader.android.utils.file.FileUtil

import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class ResourceUrlDownloader @Inject constructor(private val context: Context,
                                                info: GeneralInfo,
                                                private val serviceManager: ServiceManager) {

    /**
     * Held so that downloadAsync can cancel an in-flight run before starting another one.
     */
    private var downloadDisposable : Disposable? = null
    private val TAG = javaClass.simpleName
    /**
     * Holds the last checked app version and, keyed by each service name, the version of that
     * service's installed bundle.
     */
    private val preferences = context.getSharedPreferences(SETTINGS_RESOURCES_URL_DOWNLOADER, Context.MODE_PRIVATE)

    init {
        resetTimeOnVersionChanged(info)
    }

    private fun resetTimeOnVersionChanged(info: GeneralInfo) {
        val version = info.fullVersion
        val lastSavedVersion = preferences.getString(LAST_TIME_CHECKED_VERSION, "")
        // Writes only when the stored value differs from the current full version.
        if (lastSavedVersion != version) preferences.edit().putString(LAST_TIME_CHECKED_VERSION, version).apply()
    }

    fun resetAll() {
        // Clears every key in this file, including the per-service bundle versions and the stored
        // app version.
        preferences.edit().clear().apply()
    }

    fun downloadAsync() {
        // Disposal is checked between steps inside download, so a running loop stops at its next
        // check rather than immediately.
        downloadDisposable?.dispose()
        downloadDisposable = download(false).subscribe( {} , {
            Timber.tag(TAG).e(it)
        })
    }

    /**
     * extractResourceOnly is passed to BaseUrlService and, when true, also skips the thumbnail URL
     * fetch. Errors inside are logged and the Completable still completes, so completion does not
     * mean anything was installed.
     */
    fun download(extractResourceOnly: Boolean): Completable {
        return Completable.create {
            // Locking on the shared SERVICES map makes overlapping calls from this class run one
            // after another, so two runs do not unzip into the same directory together.
            synchronized (ResourceUrl.SERVICES) {
                try {
                    if (!it.isDisposed) {
                        var isResourceSuccess = false
                        try {
                            // The returned flag picks the source below: true fetches each URL over
                            // HTTP, false falls back to bundled assets; a thrown error leaves it
                            // false.
                            isResourceSuccess = BaseUrlService.getResourceUrl(context, extractResourceOnly)
                        } catch (t: Throwable) {
                            Timber.e(t)
                        }

                        if (!extractResourceOnly) {
                            try {
                                // Runs only when a preferred service is set, and the result is
                                // subscribed to and ignored.
                                serviceManager.preferredService?.let { service ->
                                    ClientConfigService.getThumbnailUrl(service).subscribeEmpty()
                                }
                            } catch (e: Throwable) {
                                Timber.e(e)
                            }
                        }

                        if (!it.isDisposed) {
                            var inputStream: InputStream?
                            for (resourceUrl in ResourceUrl.SERVICES.values) {
                                if (it.isDisposed) break

                                val currentVersion: String = resourceUrl.version
                                val onlineVersion: String = resourceUrl.onlineVersion
                                // Because && binds tighter than ||, an entry is skipped when it
                                // doesn't need downloading, or when it is already downloaded and
                                // its current version is at least the online one. For example,
                                // current 3 and online 2 with the bundle downloaded is skipped,
                                // but the same versions without a downloaded bundle are processed.
                                if (!resourceUrl.needDownload() || ResourceUrl.compareVersions(currentVersion, onlineVersion) >= 0 && resourceUrl.isDownloaded) {
                                    continue
                                }

                                val urlList = resourceUrl.urlList
                                // URLs are tried in order, and the first one that yields a stream
                                // and unzips successfully ends the loop through the break below. A
                                // failure falls through to the next URL.
                                for (url in urlList) {
                                    if (TextUtils.isEmpty(url))
                                        continue

                                    var responseCode = 0
                                    var connection: HttpURLConnection? = null
                                    inputStream = null
                                    // On the HTTP path, any response other than 200 leaves
                                    // inputStream null, so the check below skips this URL.
                                    if (isResourceSuccess) {
                                        connection = URL(url).openConnection() as HttpURLConnection
                                        responseCode = connection.responseCode
                                    } else {
                                        // Only the last path segment of the URL is used, so a URL
                                        // ending in /fonts.zip opens the asset
                                        // resources/fonts.zip.
                                        val file = File(URL(url).file)
                                        var assetFile: InputStream? = null
                                        try {
                                            assetFile = context.assets.open("resources/" + file.name)
                                        } catch (e: FileNotFoundException) {
                                            Timber.e("Unable to find $file")
                                            continue
                                        } catch (t: Throwable) {
                                            Timber.e(t)
                                            continue
                                        }
                                        inputStream = assetFile
                                    }
                                    if (responseCode == HttpURLConnection.HTTP_OK || inputStream != null) {
                                        // Temp file in the "temp" cache directory, prefixed with
                                        // the service name, and deleted in the finally block
                                        // whether the unzip succeeds or not.
                                        val zipFile = File.createTempFile(resourceUrl.service, "zip", DataStorageHelper.getCacheDir("temp"))
                                        try {
                                            if (connection != null) {
                                                // Reset so that the outer finally block closes the
                                                // connection's stream rather than a stale one.
                                                inputStream = null
                                                try {
                                                    inputStream = connection.inputStream
                                                    FileUtil.streamToFile(inputStream, zipFile.absolutePath)
                                                } finally {
                                                    FileUtil.closeStream(inputStream)
                                                    connection.disconnect()
                                                }
                                            } else {
                                                FileUtil.streamToFile(inputStream, zipFile.absolutePath)
                                            }
                                            FileUtil.unzip(zipFile, resourceUrl.directory, ArrayList(), false, null)
                                        } catch (t: Throwable) {
                                            Timber.e(t)
                                            // The finally block still runs before moving on to the
                                            // next URL, so the temp file is removed even on
                                            // failure.
                                            continue
                                        } finally {
                                            FileUtil.closeStream(inputStream)
                                            zipFile.delete()
                                        }
                                        // Marks the entry done, adopts the online version as
                                        // current, and persists it under the service name so later
                                        // runs compare against it.
                                        resourceUrl.done()
                                        resourceUrl.version = resourceUrl.onlineVersion
                                        preferences.edit().putString(resourceUrl.service, resourceUrl.version)
                                            .apply()

                                        break
                                    }
                                }
                            }
                        }
                    }
                } catch (t: Throwable) {
                    Timber.tag("ResourceUrlDownloader").e(t)
                }

                // Signals completion on every path, including after logged errors; once the
                // emitter is disposed, RxJava ignores this call.
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        private const val LAST_TIME_CHECKED_VERSION = "LAST_TIME_CHECKED_VERSION"
        const val SETTINGS_RESOURCES_URL_DOWNLOADER: String = "resource_url_downloader_settings"
    }
}
