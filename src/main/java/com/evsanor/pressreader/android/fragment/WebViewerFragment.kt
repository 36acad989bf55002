/*
 * Shows a web page, inline content or a bundled resource in a WebViewerLayout, choosing the source
 * from the fragment arguments in onCreateView, and drives a progress bar and the activity title
 * from the layout's listener callbacks. When the handle-auth argument is set, a WebViewClient
 * intercepts app deep links that name a social sign-in provider and starts that provider's login
 * against the primary service. For device accounts, it then exchanges the resulting auth key
 * through a device authorization checker before closing. The handleAuth flag read in onCreateView
 * also decides whether onActivityResult forwards results. Subclasses can change the layout and
 * hook URL handling and navigation-button updates through the open methods.
 */
package com.evsanor.pressreader.android.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.socialSignIn.SocialSingInProvider
import com.evsanor.pressreader.android.view.WebViewerLayout

import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

open class WebViewerFragment : BaseFragment {

    /**
     * These are the argument keys. EXTRA_URL takes precedence over EXTRA_WEB_CONTENT, which takes
     * precedence over EXTRA_RESOURCE_ID when choosing what to load.
     */
    companion object {
        const val EXTRA_RESOURCE_ID: String = "WEB_RESOURCE_ID"
        const val EXTRA_WEB_CONTENT: String = "WEB_CONTENT"
        const val EXTRA_TITLE_ID: String = "WEB_TITLE_ID"
        const val EXTRA_URL: String = "WEB_URL"
        const val EXTRA_HANDLE_AUTH: String = "HANDLE_AUTH"
    }

    /**
     * This is bound in onCreateView and is protected so subclasses work with the same web view.
     */
    protected var webViewerLayout: WebViewerLayout? = null

    /**
     * This is copied from EXTRA_HANDLE_AUTH in onCreateView and kept so that onActivityResult,
     * which runs later, knows whether to forward results.
     */
    private var handleAuth = false
    /**
     * This is cleared in onDestroyView, which disposes what was added while the view lived but
     * leaves the container usable for a later view.
     */
    private val subscriptions = CompositeDisposable()

    constructor(arguments: Bundle?) : super(arguments)

    constructor() : this(null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedViewState: Bundle?): View? {
        val view = inflater.inflate(getLayoutResId(), container, false)

        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        webViewerLayout = view.findViewById(R.id.webview)
        webViewerLayout?.listener = object : WebViewerLayout.Listener {
            // When a page finishes, the host activity's title becomes the page title and the
            // progress bar is hidden.
            override fun onPageFinished(title: String) {
                (activityAsBase)?.title = title

                progressBar.visibility = View.GONE
            }

            // Each new load resets the bar to indeterminate until the first numeric progress
            // arrives.
            override fun onPageStarted() {
                progressBar.visibility = View.VISIBLE
                progressBar.isIndeterminate = true
            }

            override fun onProgressChanged(newProgress: Int) {
                // The first progress value switches the bar to determinate mode. For example, 40
                // shows a 40 percent bar, and 100 hides the bar even before onPageFinished runs.
                if (progressBar.isIndeterminate) {
                    progressBar.isIndeterminate = false
                }
                progressBar.progress = newProgress

                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                }
            }
        }

        val url = args.getString(EXTRA_URL)
        Timber.tag("DEBUGDEBUG").d("Opening URL: $url")
        val webContent = args.getString(EXTRA_WEB_CONTENT)
        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)
        val titleId: Int = args.getInt(EXTRA_TITLE_ID, 0)

        // Zero means no title resource was given. Otherwise the string is resolved with the app
        // name passed as its format argument.
        if (titleId != 0) {
            val activity = activityAsBase
            activity?.let {
                val title = it.getString(titleId, it.getString(R.string.app_name))
                it.title = title
            }
        }

        when {
            // A non-empty URL wins, then inline content. With neither, the resource id is loaded,
            // which is 0 when absent.
            !url.isNullOrEmpty() -> {
                webViewerLayout?.loadExternalResource(url)
            }
            !webContent.isNullOrEmpty() -> webViewerLayout?.loadContent(webContent)
            else -> webViewerLayout?.loadInternalResource(args.getInt(EXTRA_RESOURCE_ID, 0))
        }

        // This enables the up arrow; its android.R.id.home click finishes the fragment in
        // onOptionsItemSelected.
        val actionBar = (activityAsBase)?.supportActionBar
        actionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }

        // Only one client is installed. The auth client does not call updateNavigationButtonsState
        // on page start.
        if (handleAuth) {
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    // The subclass hook gets the first say; returning true stops the WebView from
                    // loading the URL.
                    if (handleAdditionalParams(uri)) return true

                    // App deep link carrying the social sign-in provider to log in with
                    if (ServiceLocator.getInstance().context.getString(R.string.deeplink_host) == uri.host &&
                        ServiceLocator.getInstance().context.getString(R.string.scheme) == uri.scheme) {

                        // If the provider key is missing or empty, the method falls through to
                        // return false and the WebView loads the deep link normally.
                        val providerKey = uri.getQueryParameter("provider")
                        if (!TextUtils.isEmpty(providerKey)) {
                            val provider = ServiceLocator.getInstance().clientConfigRepository.get(providerKey)
                            provider?.let {
                                val primaryService = ServiceLocator.getInstance().serviceManager.primaryService
                                primaryService?.let {
                                    // The third argument is true for non-device accounts. The
                                    // returned subscription may be null, hence the let below.
                                    val subscription = provider.requestLogin(requireActivity(),
                                            primaryService,
                                            !primaryService.isDeviceAccount,
                                            null,
                                            object : SocialSingInProvider.SocialSingInProviderCallback {
                                        override fun onAuthorized(authKey: String, isUserNew: Boolean) {
                                            // For non-device accounts the fragment closes as soon
                                            // as the provider authorizes. Device accounts still
                                            // need the auth key exchanged.
                                            if (!primaryService.isDeviceAccount) {
                                                finish()
                                                return
                                            }

                                            val deviceAuthChecker = ServiceLocator.getInstance().navigationController.buildDeviceAuthorizationChecker(requireActivity())
                                            // On success, a sign-up is recorded for new users and
                                            // a login otherwise, then the fragment finishes. A
                                            // negative result also finishes it.
                                            deviceAuthChecker.setAuthorization({ _, service, _ ->
                                                if (isUserNew) {
                                                    ServiceLocator.getInstance().analyticsTracker.sign_up(provider.id)
                                                } else {
                                                    ServiceLocator.getInstance().analyticsTracker.login(provider.id, service!!)
                                                }
                                                finish()
                                            }).setNegativeResult {
                                                finish()
                                            }

                                            // This starts the check with the auth key and the
                                            // device's system model. The callbacks set above run
                                            // on its outcome.
                                            deviceAuthChecker.authorizeByAuthKey(authKey, ServiceLocator.getInstance().generalInfo.systemModel)
                                        }

                                        override fun onError(message: String) {
                                            this@WebViewerFragment.activity?.let {
                                                // No dialog is shown while the activity is
                                                // finishing.
                                                if (!isFinishing) {
                                                    ServiceLocator.getInstance().userNotification
                                                             .createAlertDialog(it, getString(R.string.error_dialog_title), message)
                                                             .show()
                                                }
                                            }

                                        }
                                    })

                                    subscription?.let { this@WebViewerFragment.subscription.add(it) }
                                }
                            }
                            // Once a provider key is present, the URL is consumed even if no
                            // provider config or primary service is found.
                            return true
                        }
                    }
                    return false
                }
            }
        } else {
            // Without auth handling, the client only delegates to the hook and refreshes
            // navigation buttons on each page start.
            webViewerLayout?.webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
                    val uri = Uri.parse(url)
                    return handleAdditionalParams(uri)
                }

                override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }
            }
        }

        return view
    }

    /**
     * An override must supply a layout that still contains R.id.progress and R.id.webview.
     * onCreateView looks both up, and the listener uses the progress bar without a null check.
     */
    protected open fun getLayoutResId(): Int {
        return R.layout.pr_web_viewer
    }

    override fun onDestroyView() {
        subscriptions.clear()

        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Results are forwarded to the client config repository only in auth mode.
        if (handleAuth) {
            ServiceLocator.getInstance()
                          .clientConfigRepository
                          .processSocialSignInResult(requestCode, resultCode, intent)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity?.menuInflater?.inflate(R.menu.pr_web_viewer, menu)
        // The open-external item is visible only when the fragment was given a URL, not content or
        // a resource.
        menu.findItem(R.id.menu_open_external).isVisible = !TextUtils.isEmpty(args.getString(EXTRA_URL))

        super.onCreateOptionsMenu(menu, inflater)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
            return true
        }

        if (menuItem.itemId == R.id.menu_open_external) {
            // The layout's current url is opened, not the EXTRA_URL argument. If no app handles
            // ACTION_VIEW, the error is logged and the item still counts as handled.
            if (!TextUtils.isEmpty(webViewerLayout?.url)) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(webViewerLayout?.url)
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.e(e)
                }

                return true
            }
        }

        return super.onOptionsItemSelected(menuItem)
    }

    /**
     * The default consumes nothing. An override returns true to keep the WebView from loading the
     * URI.
     */
    protected open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    /**
     * This is called on every page start in non-auth mode; the default does nothing.
     */
    protected open fun updateNavigationButtonsState() {
    }
}
