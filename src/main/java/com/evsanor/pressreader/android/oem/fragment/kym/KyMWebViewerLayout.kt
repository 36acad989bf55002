/*
 * Fetches a JSON page description (html, height, ad flag) for a page type over HTTP on an IO
 * thread and renders its html in the inner WebView on the main thread. Each parsed response is
 * also written to one cache file per page type, which is read back only when the request times out
 * or cannot connect. Links tapped inside the page go through handleUriParams, which runs kym/cmd
 * commands, reopens the url in another viewer mode, or lets the WebView or an external activity
 * take it. Loads are skipped while the view is hidden or within two seconds of the previous load,
 * and pending work is dropped on detach.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.DataStorageHelper
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.AdsRepository
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import com.evsanor.pressreader.android.utils.file.FileUtil
import com.evsanor.pressreader.android.view.WebContentType
import com.evsanor.pressreader.android.view.WebViewerLayout

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.Date

import javax.inject.Inject

import timber.log.Timber

/**
 * Visibility is fixed once in init from the build flag, so in builds without it the layout stays
 * GONE and loadPageContent never fetches anything.
 */
class KyMWebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebViewerLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Milliseconds, used as both the connect and the read timeout; exceeding either raises
         * SocketTimeoutException, which triggers the cache fallback.
         */
        const val REQUEST_TIMEOUT = 5000
        /**
         * Subdirectory of the app cache dir; inside it each page type has one file named by its
         * value, so every url of one page type shares that file.
         */
        const val CACHE_DIRECTORY = "WebContent"
        /**
         * 48 * 3600 * 1000 = 172,800,000 ms, i.e. 48 hours, which still fits in an Int; cache
         * entries at least this old are ignored.
         */
        const val CACHE_EXPIRATION_PERIOD = 48 * 3600 * 1000
        /**
         * Minimum gap in milliseconds between two accepted calls to loadPageContent.
         */
        const val RELOAD_MINIMUM_DELAY = 2000
    }

    /**
     * Filled by DependencyLocator in init; only read when building a banner.
     */
    @Inject
    lateinit var advertisementFramework: AdvertisementFramework
    /**
     * Null when the context is not a NavigationActivity, in which case every purchase,
     * viewer-opening and back action below is silently skipped.
     */
    private val dialogRouter: RouterFragment? by lazy {
        (context as? NavigationActivity)?.dialogRouter
    }
    private val pageController: NavigationController by lazy {
        ServiceLocator.getInstance().navigationController
    }
    /**
     * Starts at 0 so the first call always passes the reload delay check.
     */
    private var lastLoadTime: Long = 0
    /**
     * Updated on every loadPageContent call, even throttled ones; showWebContent reads it later to
     * pick the banner placement.
     */
    private var webContentType: WebContentType? = null
    /**
     * The banner currently added at index 0, kept so the next showWebContent can remove it.
     */
    private var bannerView: View? = null

    private val compositeDisposable = CompositeDisposable()
    internal val gson: Gson = GsonBuilder().create()
    private val adsRepository: AdsRepository = ServiceLocator.getInstance().run {
        adsRepository
    }

    init {
        DependencyLocator.component?.inject(this)
        visibility = if (ServiceLocator.getInstance().appConfiguration.appBuild.isKyoskoymas) View.VISIBLE else View.GONE
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Lets ancestors intercept touches again, undoing any earlier disallow request before
        // normal handling.
        parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }

    override fun loadPageContent(pageName: WebContentType, newspaper: Newspaper?, w: Int) {
        webContentType = pageName
        // Example: last load at t=10,000 ms and a call at t=11,500 ms gives 1,500 < 2,000, so
        // nothing loads and only webContentType changes.
        if (visibility == View.VISIBLE && Date().time - lastLoadTime >= RELOAD_MINIMUM_DELAY) {
            lastLoadTime = Date().time
            setBackgroundColor(Color.TRANSPARENT)

            val extender = ServiceLocator.getInstance().webLinkExtender as KymWebLinkExtender
            val url: String = when (pageName) {
                // Only PAGE_N1 and PAGE_0 include the width w in the content url.
                WebContentType.PAGE_N1,
                WebContentType.PAGE_0 -> extender.webContentUrl(pageName, newspaper, w)
                else ->
                    extender.webContentUrl(pageName, newspaper)
            }

            // Asynchronous; the WebViewClient below is installed right away and replaced on every
            // accepted load.
            loadWebContentData(url, pageName)

            webView.webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    Timber.tag("DEBUGDEBUG").d("shouldOverrideUrlLoading: $url")
                    val uri = Uri.parse(url)

                    // A non-null answer is used directly: true consumes the url, false lets the
                    // WebView load it itself.
                    handleUriParams(KymWebViewerFragment.ViewMode.KEEP, uri)?.let {
                        return it
                    }

                    // Reached only when handleUriParams returns null; a failure such as no
                    // matching activity is logged, and true is returned either way so the WebView
                    // never loads the url.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        (context as Activity).startActivity(intent)
                    } catch (ex: Exception) {
                        Timber.e(ex, "KyMWebViewerLayout")
                    }

                    return true
                }
            }
        }
    }

    private fun loadWebContentData(url: String, pageName: WebContentType) {
        // Pipeline: download on IO, parse and cache, then show on the main thread; all errors end
        // in subscribeEmpty after the doOnError side effect below.
        Single.fromCallable {
            loadDataFromUrl(url)
        }
            .subscribeOn(Schedulers.io())
            .doOnError { exception ->
                when (exception) {
                    is SocketTimeoutException,
                    is ConnectException -> {
                        // Timeout or connection failure starts a separate cache read; any other
                        // error (e.g. an HTTP error status, which makes getInputStream throw)
                        // collapses the layout height to 0.
                        readFromCache(pageName, url)
                    }
                    else -> layoutParams.height = 0
                }
            }
            .map {
                Timber.tag("KYM WEB VIEW").d("$url\n$it")
                // Only a non-null parse result is cached, so the file keeps the last successfully
                // parsed response for that page type.
                val content = gson.fromJson(it, WebContent::class.java)
                content?.let { webContent ->
                    writeToCache(webContent, pageName, url)
                }
                return@map content
            }.observeOn(AndroidSchedulers.mainThread())
            .map { showWebContent(it) }
            .subscribeEmpty().also { compositeDisposable.add(it) }
    }

    /**
     * Get the data from the url.
     * @return all lines concatenated into single string and each line separated by newline, please don't use those requests for big amount of data.
     */
    @Throws(IOException::class)
    private fun loadDataFromUrl(url: String): String {
        val conn = URL(url).openConnection() as HttpURLConnection
        // Both timeouts use the same 5-second value.
        conn.connectTimeout = REQUEST_TIMEOUT
        conn.readTimeout = REQUEST_TIMEOUT
        val result = StringBuilder()
        // Throws for HTTP error responses, so only a successful body reaches the reader.
        val inputStream = conn.inputStream
        val dataStream = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(dataStream)
        try {
            // Newlines go only between lines, so a body "a\nb\n" (or "a\r\nb") becomes "a\nb".
            var line = bufferedReader.readLine()
            while (line != null) {
                if (result.isNotEmpty()) {
                    result.append('\n')
                }
                result.append(line)
                line = bufferedReader.readLine()
            }
            return result.toString()
        } finally {
            // Closed in finally so the stream is released even if reading throws.
            bufferedReader.close()
            dataStream.close()
        }
    }

    private fun showWebContent(webContent: WebContent) {
        // The banner of an earlier load goes, so only the banner of the content shown stays.
        bannerView?.let { removeView(it) }
        bannerView = null
        webContentType?.let {
            // A banner is shown only when admob is exactly 1, a page type is set, it maps to a
            // placement, and the repository holds a TOP banner for it; index 0 puts it before the
            // other children.
            if (webContent.admob == 1) {
                val placement = pageTypeToBannerPlacement(it)
                if (placement != null) {
                    val banner = adsRepository.getAdIfExists(placement, BannerPosition.TOP) as AdItem.BannerAdItem?
                    if (banner != null) {
                        val bannerView = advertisementFramework.buildBanner(
                            context,
                            banner
                        )
                        addView(bannerView, 0)
                        this.bannerView = bannerView
                    }
                }
            }
        }
        // The html is loaded as data with an empty base url, so nothing is fetched for the
        // document itself.
        webView.loadDataWithBaseURL("", webContent.html, "text/html", "UTF-8", "")
        // Applied after the html, so even the empty fallback content (height 0) resizes the view.
        setHeight(webContent.height)
    }

    private fun setHeight(height: Int) {
        val params = webView.layoutParams
        // The server height goes through GlobalConfiguration.getDimensionSize before it is used as
        // pixels.
        params.height = GlobalConfiguration.getDimensionSize(height)
        // Inside an AppBarLayout the WebView also gets a bottom margin equal to the status bar
        // height.
        if (params is AppBarLayout.LayoutParams) {
            params.bottomMargin = GlobalConfiguration.getStatusBarHeight(context)
        }
        // Reassigning layoutParams requests a new layout; changing the existing object alone would
        // not.
        webView.layoutParams = params
    }

    /**
     * Read page content from cache
     * @param pageName - type of page content to load
     * @param url - url of original request
     */
    private fun readFromCache(pageName: WebContentType, url: String) {
        Single.fromCallable {
            val timeDifference: Long
            // Open cache file
            val file = File(DataStorageHelper.getCacheDir(CACHE_DIRECTORY), pageName.value)
            if (file.exists()) {
                // Create cache file stream reader and pass it to JSON reader. Try to extract cached content.
                val cachedContent = gson.fromJson(
                    FileUtil.readStream(file.inputStream()).toString(),
                    CachedContent::class.java
                )
                if (cachedContent != null) {
                    // Get time difference between now and cached content modification time.
                    timeDifference = Date().time - cachedContent.modified
                    // Return cached content
                    if (timeDifference < CACHE_EXPIRATION_PERIOD) {
                        // Return cached content only for url matching cached (except order)
                        if (pageName != WebContentType.ORDER || url == cachedContent.url) {
                            return@fromCallable cachedContent.data
                        }
                    }
                }
            }
            // If it comes here, the cache is either old, doesn't exist or corrupted. Return empty web content.
            return@fromCallable WebContent(0, "<HTML></HTML>", 0)
        }
            .subscribeOn(Schedulers.io())
            .doOnError {
                // A read or parse failure collapses the WebView to zero height instead of showing
                // anything.
                webView.layoutParams.height = 0
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map { showWebContent(it) }
            .subscribeEmpty().also { compositeDisposable.add(it) }
    }

    /**
     *  Write page content to cache
     *  @param data - the content to store
     *  @param pageName - type of page content to load
     *  @param url - url for which the content is cached
     */
    internal fun writeToCache(data: WebContent, pageName: WebContentType, url: String) {
        // The modification time is the moment of writing, which readFromCache compares with the
        // expiry period.
        val jsonData = gson.toJson(CachedContent(data, Date().time, url))
        // Get output stream and write content into it
        val file = File(DataStorageHelper.getCacheDir(CACHE_DIRECTORY), pageName.value)
        FileUtil.writeToFile(jsonData.toString(), file)
    }

    //region Handling URI parameters
    /**
     * Extracts params that passed from the web
     * @param viewMode - is how show the web viewer
     * @param uri - the uri to handle
     * @param calledFromController - is called from controller?
     * @return true if url filtered, false if url is needed proceed, null if not handled
     */
    fun handleUriParams(
        viewMode: KymWebViewerFragment.ViewMode?,
        uri: Uri,
        calledFromController: Boolean = false
    ): Boolean? {
        // Opaque uris such as "mailto:x" return null, so the WebView client hands them to an
        // external activity.
        if (uri.isOpaque) {
            return null
        }

        // Handle GLOBAL COMMANDS
        if (uri.scheme == "kym" || uri.scheme == "cmd") {
            processCommand(uri, viewMode)
            return true
        }
        // Handle PARAMETERS
        uri.queryParameterNames.forEach { param ->
            uri.getQueryParameter(param)?.toIntOrNull()?.let {
                if (it == 1) {
                    when (param) {
                        // KEEP open in web
                        "keep" -> {
                            return false
                        }
                        // OPEN in FULLSCREEN
                        "fullscreen" -> {
                            // Already fullscreen means false (load in place); otherwise the full
                            // url is reopened in a new viewer, popping the current one first when
                            // called from the controller, and true is returned even if no router
                            // exists.
                            if (viewMode != KymWebViewerFragment.ViewMode.FULLSCREEN) {
                                dialogRouter?.let { router ->
                                    if (calledFromController) {
                                        router.popBackStack()
                                    }
                                    pageController.openWebViewer(
                                        router,
                                        Bundle().apply {
                                            putString(
                                                "WEB_URL",
                                                uri.toString()
                                            )
                                        })
                                }
                            } else {
                                return false
                            }
                            return true
                        }
                        // OPEN in SMALLVIEW
                        "smallview" -> {
                            // Same as fullscreen, for the small viewer mode.
                            if (viewMode != KymWebViewerFragment.ViewMode.SMALL) {
                                dialogRouter?.let { router ->
                                    if (calledFromController) {
                                        router.popBackStack()
                                    }
                                    pageController.openWebViewer(
                                        router,
                                        Bundle().apply {
                                            putString(
                                                "WEB_URL",
                                                uri.toString()
                                            )
                                        })
                                }
                            } else {
                                return false
                            }
                            return true
                        }
                    }
                }
            }
        }
        // Null means no recognised parameter equals 1, so the caller decides how to open the url.
        return null
    }

    private fun processCommand(uri: Uri, viewModde: KymWebViewerFragment.ViewMode?) {
        // "cid" wins over "maincid"; both may be missing, leaving null.
        val maincid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid")
        // Elvis binds tighter than ==, so this is (order ?: "0") == "1": true only for order=1,
        // false when missing.
        val order = uri.getQueryParameter("order") ?: "0" == "1"
        val date = uri.getQueryParameter("date") ?: ""

        when (uri.host) {
            /** Purchase with the "date", "cid" (or "maincid") and "order" parameters */
            "purchase" -> {
                dialogRouter?.let { router ->
                    pageController.openNewOrder(router, maincid, null, date, order, -1)
                }
            }
            /** Purchase with the "date" and "cid" (or "maincid") parameters, always as an order */
            "buy" -> {
                dialogRouter?.let { router ->
                    pageController.openNewOrder(router, maincid, null, date, true, -1)
                }
            }
            "height" -> {
                // A missing or non-numeric height becomes 0.
                val height: Int = uri.getQueryParameter("height")?.toIntOrNull() ?: 0
                // In small or fullscreen mode only height 0 matters and closes the dialog via back
                // handling; other heights are ignored there but resize the inline view otherwise.
                if (viewModde == KymWebViewerFragment.ViewMode.SMALL ||
                    viewModde == KymWebViewerFragment.ViewMode.FULLSCREEN
                ) {
                    if (height == 0) {
                        dialogRouter?.handleBack()
                    }
                } else {
                    setHeight(height)
                }
            }
        }
    }
    //endregion

    private fun pageTypeToBannerPlacement(pageType: WebContentType): BannerPlacement? =
        when (pageType) {
            // NONE has no banner placement, so showWebContent adds no banner for it.
            WebContentType.NONE -> null
            WebContentType.HOME -> BannerPlacement.HOME
            WebContentType.PAGE_0 -> BannerPlacement.PAGE_0
            WebContentType.PAGE_N1 -> BannerPlacement.PAGE_N1
            WebContentType.EXPLORE -> BannerPlacement.EXPLORE
            WebContentType.LIBRARY -> BannerPlacement.DOWNLOADED
            WebContentType.ORDER -> BannerPlacement.ORDER
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes pending loads so their callbacks do not touch a detached view, while the
        // container stays usable if the view is attached again.
        compositeDisposable.clear()
    }

    /**
     * Cached web content with its modification time and source url.
     */
    private data class CachedContent(
        val data: WebContent,
        val modified: Long,
        val url: String
    )

    /**
     * Structure for containing web content with it's properties.
     */
    internal data class WebContent(
        val height: Int,
        val html: String,
        val admob: Int
    )
}
