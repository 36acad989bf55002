/*
 * Hosts one JavaScript-enabled WebView in a vertical LinearLayout and forwards page start, load
 * progress and the finished title to an optional Listener. The url field doubles as a flag.
 * loadExternalResource sets it, loadInternalResource blanks it, and page-finished reports go out
 * only while it is non-empty. Subclasses supply loadPageContent; the base version does nothing.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.utils.file.FileUtil
import timber.log.Timber

open class WebViewerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    var listener: Listener? = null

    /**
     * Null until a load method runs. loadContent leaves it unchanged, so its pages report a title
     * only after an earlier external load.
     */
    var url: String? = null
    var webView: WebView

    interface Listener {
        fun onPageStarted()
        fun onProgressChanged(newProgress: Int)
        fun onPageFinished(title: String)
    }

    init {
        orientation = VERTICAL
        webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {

                override fun onPageFinished(view: WebView?, url: String?) {
                    // Raw-resource pages set url to "", so they never report a title; a null title
                    // also reports nothing.
                    if (!TextUtils.isEmpty(this@WebViewerLayout.url)) {
                        view?.apply {
                            title?.let { listener?.onPageFinished(it) }
                        }
                        super.onPageFinished(view, url)
                    }
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    listener?.onPageStarted()

                    super.onPageStarted(view, url, favicon)
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    listener?.onProgressChanged(newProgress)
                    super.onProgressChanged(view, newProgress)
                }
            }
        }

        addView(webView)
    }

    fun loadPageContent(pageName: WebContentType) {
        // Passes no newspaper and a width of 0 to the overridable variant.
        loadPageContent(pageName, null, 0)
    }

    open fun loadPageContent(pageName: WebContentType, newspaper: Newspaper?, destinationWidth: Int) {
    }

    override fun onDetachedFromWindow() {
        // Swaps in an empty page so the previous content does not stay loaded once the view leaves
        // the window.
        webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null)
        super.onDetachedFromWindow()
    }

    fun loadExternalResource(externalResUrl: String) {
        this.url = externalResUrl
        webView.loadUrl(externalResUrl)
    }

    fun loadInternalResource(resId: Int) {
        url = ""
        // A zero id clears url but loads nothing, leaving the previous page displayed.
        if (resId == 0) return

        var html = ""
        try {
            html = FileUtil.readStream(resources.openRawResource(resId)).toString()
        } catch (e: Exception) {
            // A read failure is only logged; the WebView then loads an empty document.
            Timber.e(e)
        }

        // The asset base URL lets relative links and images in the raw HTML resolve against the
        // app's assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
    }

    fun loadContent(htmlString: String) {
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null)
    }

    fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    fun canGoForward(): Boolean {
        return webView.canGoForward()
    }

    fun goForward() {
        webView.goForward()
    }

    fun goBack() {
        webView.goBack()
    }

}
