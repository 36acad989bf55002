package com.evsanor.pressreader.android.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.di.ServiceLocator
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * "Send us feedback": opens the mail app addressed to the configured feedback email
 * (settingsOptions.prefFeedbackEmail) with the app, device and account details in the body.
 */
object SendFeedBack {

    /**
     * The details are gathered off the main thread; when the caller passes its subscriptions the
     * work is tied to them, so it is dropped with the caller's view.
     */
    fun sendFeedback(context: Context, subscriptions: CompositeDisposable? = null) {
        // buildIntent reads the package manager and the service locator, so it runs on the IO
        // scheduler; startActivity runs back on the main thread.
        val disposable = Single.fromCallable { buildIntent(context) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ intent ->
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // With no app to take ACTION_SENDTO, the failure is only logged.
                    Timber.e(e)
                }
            }, { Timber.e(it) })
        // Without subscriptions the work runs to the end even if the caller's view is gone.
        subscriptions?.add(disposable)
    }

    internal fun buildIntent(context: Context): Intent {
        val serviceLocator = ServiceLocator.getInstance()
        val email = serviceLocator.appConfiguration.settingsOptions.prefFeedbackEmail.orEmpty()
        val appName = context.getString(R.string.app_name)
        // A failed package lookup leaves the version empty instead of failing the whole intent.
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }.orEmpty()
        val service = serviceLocator.serviceManager.primaryService
        val body = buildString {
            append("\n\n----------\n")
            append("$appName $version\n")
            append("${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE}\n")
            // Device accounts get no account line.
            if (service != null && !service.isDeviceAccount) {
                append("Account: ${service.accountNumber}\n")
            }
        }
        // SENDTO with a bare "mailto:" limits the choice to mail apps; recipient, subject and body
        // come from the extras.
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, "${context.getString(R.string.pref_feedback)}: $appName $version")
            putExtra(Intent.EXTRA_TEXT, body)
            // Starting an activity from a context that is not an Activity needs a new task, or
            // startActivity throws.
            if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
