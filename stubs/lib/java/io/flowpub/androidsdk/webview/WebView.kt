// Stand-in for io.flowpub.androidsdk.webview.WebView of the Flowpub EPUB reader SDK (no registry serves it): the
// web view the navigator renders pages in, and its Factory, which holds the request handlers per domain (requests
// to such a domain are answered by the handler of the longest matching path prefix).
package io.flowpub.androidsdk.webview

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebViewClient

class WebView(context: Context) : android.webkit.WebView(context) {

    init {
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: android.webkit.WebView, request: WebResourceRequest): WebResourceResponse? =
                Factory.handle(request.url) ?: super.shouldInterceptRequest(view, request)
        }
    }

    object Factory {
        private val handlers = HashMap<String, Map<String, ThirdPartyAssetsHandler>>()

        fun setHandlersForDomain(domain: String, handlers: Map<String, ThirdPartyAssetsHandler>) {
            this.handlers[domain] = HashMap(handlers)
        }

        internal fun create(context: Context) = WebView(context)

        internal fun handle(url: Uri): WebResourceResponse? {
            val path = url.path ?: return null
            val byPath = handlers[url.host] ?: return null
            val prefix = byPath.keys.filter { path.startsWith(it) }.maxByOrNull { it.length } ?: return null
            return byPath[prefix]?.handle(path.removePrefix(prefix))
        }
    }
}
