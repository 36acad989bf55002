// Stand-in for io.flowpub.androidsdk.webview.ThirdPartyAssetsHandler of the Flowpub EPUB reader SDK (no registry
// serves it): answers the reader web view's requests under a path with the app's bundled assets in [assetFolder].
package io.flowpub.androidsdk.webview

import android.content.Context
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse
import java.io.IOException

class ThirdPartyAssetsHandler(private val assetFolder: String, context: Context) {
    private val assets = context.applicationContext.assets

    /** The asset for [path] (the part of the request path after the handler's own path), or null. */
    internal fun handle(path: String): WebResourceResponse? = try {
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "application/octet-stream"
        WebResourceResponse(mime, null, assets.open("$assetFolder/$path"))
    } catch (e: IOException) {
        null
    }
}
