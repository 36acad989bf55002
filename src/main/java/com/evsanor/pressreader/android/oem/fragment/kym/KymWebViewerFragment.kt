/*
 * Shows a web page inside a KyMWebViewerLayout with a control panel. onCreateView wires the close,
 * outer-container, back and forward controls, then reads a view mode from the WEB_URL argument,
 * loads that URL and sizes the panel to match the mode. The stored viewMode is later passed to the
 * layout whenever handleAdditionalParams receives a URI. If the layout does not handle that URI,
 * it is opened with ACTION_VIEW and the viewer is popped.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.fragment.WebViewerFragment
import com.evsanor.pressreader.android.oem.R
import timber.log.Timber

class KymWebViewerFragment(arguments: Bundle?) : WebViewerFragment(arguments) {

    enum class ViewMode {
        FULLSCREEN,
        SMALL,
        KEEP
    }

    /**
     * This is set in onCreateView and is null before that.
     */
    private var viewMode: ViewMode? = null

    private var button_back: View? = null
    private var button_forward: View? = null
    private lateinit var kymWebViewer: KyMWebViewerLayout

    override fun getLayoutResId() = R.layout.kym_web_viewer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View {
        // The !! relies on the base class inflating getLayoutResId and returning its root view.
        val rootView = super.onCreateView(inflater, container, savedViewState)!!

        val controlsView = rootView.findViewById<View>(R.id.control_panel)
        kymWebViewer = rootView.findViewById(R.id.webview)

        // A tap on the outer container closes the viewer in the same way as the close button.
        rootView.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener {
            routerFragment?.handleBack()
        }
        rootView.findViewById<View>(R.id.button_close).setOnClickListener {
            routerFragment?.handleBack()
        }

        button_back = rootView.findViewById<View>(R.id.button_back)?.apply {
            setOnClickListener {
                if (kymWebViewer.canGoBack()) kymWebViewer.goBack()
            }
        }
        button_forward = rootView.findViewById<View>(R.id.button_forward)?.apply {
            setOnClickListener {
                if (kymWebViewer.canGoForward()) kymWebViewer.goForward()
            }
        }

        // The panel is hidden until the mode is known; each branch below then shows it again.
        controlsView.visibility = View.GONE
        updateNavigationButtonsState()

        // A missing argument becomes an empty URL, which has no query parameters and so gives
        // KEEP.
        val url = args.getString("WEB_URL") ?: ""
        viewMode = readViewMode(url)
        kymWebViewer.loadExternalResource(url)

        when (viewMode) {
            ViewMode.FULLSCREEN -> {
                controlsView.visibility = View.VISIBLE
            }
            ViewMode.SMALL -> {
                controlsView.visibility = View.VISIBLE
                // Only tablets shrink the view: there, the web container becomes a centered square
                // of getDimensionSize(600), and only the close button stays visible. On phones
                // SMALL looks the same as FULLSCREEN.
                if (GlobalConfiguration.isTablet()) {
                    val size = GlobalConfiguration.getDimensionSize(600)
                    val layoutParams = ConstraintLayout.LayoutParams(size, size).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                        startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                        endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                    rootView.findViewById<View>(R.id.web_view_container).layoutParams = layoutParams
                    controlsView.visibility = View.VISIBLE
                    rootView.findViewById<View>(R.id.button_close)?.visibility = View.VISIBLE
                    button_back?.visibility = View.GONE
                    button_forward?.visibility = View.GONE
                }
            }
            // readViewMode never returns null; the null case is only needed because viewMode is a
            // nullable var.
            ViewMode.KEEP, null -> {
                controlsView.visibility = View.VISIBLE
            }
        }

        return rootView
    }

    // The first known query parameter whose value is 1 selects the mode; KEEP otherwise.
    private fun readViewMode(url: String): ViewMode {
        val uri = Uri.parse(url)
        // getQueryParameter throws on opaque URIs such as mailto: links, so those return early.
        if (uri.isOpaque) {
            return ViewMode.KEEP
        }
        // Names are visited in the order they appear in the query, and each name gives its first
        // value. For example, ?smallview=2&keep=1&fullscreen=1 gives KEEP.
        uri.queryParameterNames.forEach {
            val value = uri.getQueryParameter(it)
            // Values that are not numbers are skipped, while a value such as "01" parses to 1 and
            // counts.
            value?.toIntOrNull()?.let { valueNumber ->
                if (valueNumber == 1) {
                    when (it) {
                        "smallview" -> return ViewMode.SMALL
                        "keep" -> return ViewMode.KEEP
                        "fullscreen" -> return ViewMode.FULLSCREEN
                    }
                }
            }
        }
        return ViewMode.KEEP
    }

    override fun updateNavigationButtonsState() {
        // Dimmed buttons still take clicks, but their listeners check canGoBack and canGoForward
        // first.
        button_forward?.alpha = if (kymWebViewer.canGoForward()) 1.0f else 0.5f
        button_back?.alpha = if (kymWebViewer.canGoBack()) 1.0f else 0.5f
    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        Timber.tag("DEBUGDEBUG").d("handleAdditionalParams: $uri")
        // A non-null answer from the layout is returned as it is; only a null answer leads to the
        // external ACTION_VIEW launch.
        return kymWebViewer.handleUriParams(viewMode, uri, true)
                ?: try {
                    Timber.tag("DEBUGDEBUG").d("opening: $uri")
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                    routerFragment?.popBackStack()
                    true
                } catch (ex: Exception) {
                    Timber.e(ex, "KymWebViewerFragment")
                    true
                }
    }
}
