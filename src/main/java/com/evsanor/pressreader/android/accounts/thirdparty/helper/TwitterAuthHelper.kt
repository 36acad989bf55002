/*
 * Runs a Twitter OAuth sign-in through twitter4j. requestToken builds a client off the main thread
 * and fetches a request token, then on the main thread shows a dialog whose WebView opens the
 * authorization URL. TwitterWebViewClient watches page navigations: a cancel URL dismisses the
 * dialog, and a callback URL has its oauth_verifier exchanged for an access token on the IO
 * dispatcher before the dialog is dismissed. The dismiss listener hands accToken to the caller,
 * then resets it and clears the activity reference. requestToken must run first, because it sets
 * activityRef and callbackUrl, which the web client reads.
 */
package com.evsanor.pressreader.android.accounts.thirdparty.helper

import android.app.Dialog
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.evsanor.pressreader.android.accounts.thirdparty.R

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import twitter4j.Twitter
import twitter4j.TwitterFactory
import twitter4j.auth.AccessToken
import twitter4j.conf.ConfigurationBuilder

class TwitterAuthHelper {

    private var twitterDialog: Dialog? = null
    /**
     * This is lateinit and set only by requestToken, so the web client cannot run before that
     * call.
     */
    private lateinit var activityRef: WeakReference<FragmentActivity>
    private lateinit var callbackUrl: String
    private var twitter: Twitter? = null
    /**
     * handleUrl fills this in; it stays null after a cancel or a failed exchange, and the dismiss
     * listener then reports null.
     */
    var accToken: AccessToken? = null

    fun requestToken(activity: FragmentActivity, onResult: (accessToken: AccessToken?) -> Unit) {
        activityRef = WeakReference(activity)
        callbackUrl = activity.getString(R.string.twitter_app_callback_url)
        activity.lifecycleScope.launch(Dispatchers.Default) {
            val configurationBuilder = ConfigurationBuilder()
                    .setDebugEnabled(true)
                    .setOAuthConsumerKey(activity.getString(R.string.twitter_app_id))
                    .setOAuthConsumerSecret(activity.getString(R.string.twitter_app_secret))
                    .setIncludeEmailEnabled(true)
            twitter = TwitterFactory(configurationBuilder.build()).instance
            try {
                // This is a network call, so it runs on the Default dispatcher; any failure goes
                // to the catch, which reports the current accToken.
                val reqToken = twitter?.oAuthRequestToken
                withContext(Dispatchers.Main) {
                    setupTwitterWebViewDialog(activity, reqToken?.authorizationURL)
                    twitterDialog?.setOnDismissListener {
                        onResult.invoke(accToken)
                        accToken = null
                        activityRef.clear()
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                withContext(Dispatchers.Main) {
                    onResult.invoke(accToken)
                    activityRef.clear()
                }
            }
        }
    }

    private fun setupTwitterWebViewDialog(activity: FragmentActivity, url: String?) {
        if (url == null) return

        val webView = WebView(activity).apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            webViewClient = TwitterWebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(url)
        }

        twitterDialog = Dialog(activity).apply {
            setContentView(webView)
            show()
        }
    }

    inner class TwitterWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Cancel is matched as a substring anywhere in the URL, and it is checked before the
            // callback prefix.
            if (request.url.toString().contains(QUERY_CANCEL)) {
                if (activityRef.get() != null) {
                    twitterDialog?.dismiss()
                }
                return true
            }
            // The prefix match ignores case, and returning true stops the WebView from loading the
            // callback URL itself.
            if (request.url.toString().startsWith(callbackUrl, true)) {
                activityRef.get()?.let {
                    handleUrl(request.url.toString(), it)
                }
                return true
            }
            return false
        }

        private fun handleUrl(url: String, fragmentActivity: FragmentActivity) {
            val uri = Uri.parse(url)
            // A missing verifier becomes an empty string, so the exchange is still tried and any
            // exception it throws leaves accToken null.
            val oauthVerifier = uri.getQueryParameter("oauth_verifier") ?: ""
            fragmentActivity.lifecycleScope.launch(Dispatchers.Main) {
                accToken = withContext(Dispatchers.IO) {
                    try {
                        twitter?.getOAuthAccessToken(oauthVerifier)
                    } catch (e: Exception) {
                        Timber.e(e)
                        null
                    }
                }
                // The dismiss comes after accToken is assigned, so the dismiss listener passes the
                // new token to onResult.
                twitterDialog?.dismiss()
            }
        }
    }

    companion object {
        private const val QUERY_CANCEL = "cancel=Cancel"
    }
}
