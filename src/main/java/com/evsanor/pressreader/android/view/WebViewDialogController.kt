/*
 * Turns command URLs raised from a web-based dialog into app actions and drives the hosting dialog
 * through a listener. onCallInvoked keeps only URLs containing "call?" and splits them into
 * parameters. It then posts the work to the handler from HandlerHolder, where the "cmd" value
 * picks the action. Most commands end by asking the listener to hide the dialog. The remind-me
 * path subscribes to connectivity changes and, on the first connected event, posts a trial
 * notification and drops the subscription.
 */
package com.evsanor.pressreader.android.view

import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.HandlerHolder
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.core.utils.PendingIntentUtils
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.utils.webserver.HttpLocalWebServerBase
import io.reactivex.disposables.Disposable

class WebViewDialogController(private val activity: Activity) {

    companion object {
        /**
         * Serves as both the PendingIntent request code and the notification id, so a repeated
         * reminder replaces the earlier notification.
         */
        private const val TRIAL_ID = 500
    }

    private var listener: WebViewDialogControllerListener? = null
    var isRedirectToExternalBrowser = false
    /**
     * When false, a "closeDialog" command is ignored entirely: neither cancelDialog nor hide runs.
     */
    var isCanHandleCloseDialog = true
    /**
     * Holds the connectivity subscription from onRemindMe; it is disposed only once a connected
     * event arrives.
     */
    private var networkChangeListener: Disposable? = null

    fun setListener(listener: WebViewDialogControllerListener?) {
        this.listener = listener
    }

    fun onCallInvoked(url: String) {
        if (!url.contains("call?")) return
        val params = HttpLocalWebServerBase.getUrlParams(url)
        HandlerHolder.getHandler().post {
            // The command is removed from the map, so handleWebViewRequest receives only the
            // remaining parameters.
            val command = params.remove("cmd")
            handleWebViewRequest(command, params)
        }
    }

    /**
     * Commands match case-insensitively. "authorize", "register", "remindMe", "ok", an allowed
     * "closeDialog" and any unrecognised non-empty command fall through to hide(). The free-trial
     * commands and "learnMore" return early and leave the dialog shown; "learnMore" also swaps in
     * the offline learn-more page.
     */
    private fun handleWebViewRequest(command: String?, params: Map<String, String?>) {
        if (TextUtils.isEmpty(command)) return
        when {
            command.equals("authorize", ignoreCase = true) -> onAuthorize()
            command.equals("remindMe", ignoreCase = true) -> onRemindMe()
            command.equals("register", ignoreCase = true) -> onRegister()
            command.equals("ok", ignoreCase = true) -> onGotoLocalStore()
            command.equals("activateFreeTrial", ignoreCase = true) ||
                    command.equals("continueFreeTrial", ignoreCase = true) -> return

            command.equals("learnMore", ignoreCase = true) -> {
                onLearnMore()
                return
            }
            command.equals("closeDialog", ignoreCase = true) -> {
                if (!isCanHandleCloseDialog) {
                    return
                }
                listener?.cancelDialog()
            }
        }

        hide()
    }

    private fun hide() {
        listener?.hide()
    }

    fun loadPage(page: String?) {
        listener?.loadPage(page)
    }

    fun loadPage(page: Int) {
        listener?.loadPage(page)
    }

    private fun onGotoLocalStore() {
        // handleWebViewRequest also hides after this returns. Navigation happens only when the
        // host activity is a NavigationActivity; otherwise "ok" just hides the dialog.
        hide()
        if (activity is NavigationActivity) {
            val router = NavigationController.getMainRouter(activity)
            ServiceLocator.getInstance().navigationController.openLocalStore(router)
        }
    }

    private fun onRemindMe() {
        // The subscription outlives the hide() below, so the reminder can fire on a later
        // connectivity event.
        networkChangeListener = NetworkConnectionManager.subscribe { connected ->
            this@WebViewDialogController.onConnected(connected)
        }
        hide()
    }

    private fun onLearnMore() {
        loadPage(ResourceUrl.DIALOGS.learnMoreOffine.absolutePath)
    }

    private fun onAuthorize() {
        ServiceLocator.getInstance().navigationController
            .openAuthorization(activity)
    }

    private fun onRegister() {
        ServiceLocator.getInstance().navigationController
            .openRegistration(activity, true)
    }

    private fun onConnected(isConnected: Boolean) {
        // Disconnected events are ignored and keep the subscription alive. The first connected
        // event disposes it, so each subscription posts one notification.
        if (!isConnected) {
            return
        } else {
            networkChangeListener?.dispose()
        }

        val contentTitle = activity.getString(R.string.app_name)
        val contentText: String = activity.getString(R.string.start_your_pressreader_trial, contentTitle)
        val trialIntent = ServiceLocator.getInstance().navigationController.getMainActivity().apply {
            // CLEAR_TOP with SINGLE_TOP brings an existing main activity forward and closes the
            // activities above it, instead of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }

        val intent = PendingIntent.getActivity(activity, TRIAL_ID, trialIntent, PendingIntentUtils.immutableFlag)
        val iconColor = ResourcesCompat.getColor(activity.resources,  R.color.pressreader_main_green, null)
        val notification = NotificationCompat.Builder(activity, "com.evsanor.pressreader.android.channel")
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.logo_statusbar)
            .setColor(iconColor)
            .setContentIntent(intent)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
        val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(TRIAL_ID, notification.build())
    }

    interface WebViewDialogControllerListener {
        fun hide()
        fun loadPage(resId: Int)
        fun loadPage(page: String?)
        fun cancelDialog()
    }
}
