/*
 * Decides when to prompt for an app rating and shows the prompt. check runs the gates in canAskNow
 * and records the ask. It then either launches the Play in-app review flow or shows its own
 * dialog. Choosing rate or decline calls doReviewOrDecline, and the rate choice opens the store
 * listing with a web fallback. Choosing not now leads to a second dialog that offers to ask later
 * or decline.
 */
package com.evsanor.pressreader.android.rateus

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.android.play.core.review.ReviewManagerFactory
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.settings.SendFeedBack
import javax.inject.Inject
import timber.log.Timber

class RateUsManager @Inject constructor(
    private val context: Context,
    private val settings: UserSettings,
    private val serviceReachability: ServiceReachability,
    private val appConfiguration: AppConfiguration
) {

    /**
     * Returns true as soon as a prompt is started, before the user answers. The passed context
     * must be an Activity when the system review flow is used, because launchReviewFlow casts it.
     * The dialogs use the injected context instead.
     */
    fun check(context: Context): Boolean {
        if (canAskNow()) {
            // Recorded up front, whether or not the review flow or dialog later completes.
            settings.reportAskForReview()
            if (appConfiguration.features.useSystemRateUs) {
                val manager = ReviewManagerFactory.create(context)
                manager.requestReviewFlow().addOnCompleteListener { requestInfo ->
                    if (requestInfo.isSuccessful) {
                        manager.launchReviewFlow(context as Activity, requestInfo.result!!)
                                .addOnCompleteListener {
                                    // The Play review task finishes successfully whether or not
                                    // the user actually rated, so any successful finish marks the
                                    // prompt as done.
                                    task -> if (task.isSuccessful) settings.doReviewOrDecline()
                                }
                    }
                }
            } else {
                askToRateUs()
            }
            return true
        }
        return false
    }

    private fun askToRateUs() {
        AlertDialog.Builder(context).setTitle(R.string.rate_us).setMessage(context.getString(R.string.rate_body,
            context.getString(R.string.app_name))).setPositiveButton(R.string.rate) { di, _ ->
            settings.doReviewOrDecline()
            openGooglePlay()
            di.dismiss()
        }.setNeutralButton(R.string.rate_not_now) { dialog, _ ->
            askLater()
            dialog.dismiss()
        }.setNegativeButton(R.string.rate_do_not_ask_anymore) { di, _ ->
            settings.doReviewOrDecline()
            // Declining also opens the feedback sender.
            SendFeedBack.sendFeedback(this.context)
            di.dismiss()
        }.create().show()
    }

    private fun askLater() {
        AlertDialog.Builder(context).setTitle(R.string.rate_us)
            .setMessage(context.getString(R.string.rate_us_later))
            .setPositiveButton(R.string.rate_ask_later) { di, _ ->
                di.dismiss()
            }
            .setNegativeButton(R.string.rate_no_thanks) { di, _ ->
                settings.doReviewOrDecline()
                di.dismiss()
            }.create().show()
    }

    private fun openGooglePlay() {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=${context.packageName}")
        }
        try {
            context.startActivity(intent)
        } catch (error: Throwable) {
            Timber.e(error)
            // If no app handles the market scheme, the start throws, and the same intent retries
            // with the web store URL.
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
            context.startActivity(intent)
        }
    }

    /**
     * All gates must pass in order: the prompt is not disabled by config, the network is up with
     * at least one online service, askedForReviewForCurrentVersion is true, at least four days
     * have passed since the last ask, there was no crash in this version, at least seven days have
     * passed since this version was installed, and a long session was recorded. Debug rate mode
     * shrinks both periods to minutes.
     */
    private fun canAskNow(): Boolean {
        if (appConfiguration.features.rateUsPromptDisabled) return false
        if (!NetworkConnectionManager.isNetworkAvailable() || serviceReachability.getOnlineServices().isEmpty()) {
            return false
        }

        if (!settings.askedForReviewForCurrentVersion()) {
            return false
        }

        val period = if (settings.isDebugRate) FOUR_MINUTES_IN_MILLIS else FOUR_DAYS_IN_MILLIS
        // Example: the last ask was at 0 and now is 3 days later, which gives 259,200,000 ms. That
        // is under 345,600,000, so no prompt yet.
        if (System.currentTimeMillis() - settings.lastTimeAskedForReviewForCurrentVersion() <
                period) {
            return false
        }

        if (settings.hasCrashedForCurrentVersion()) {
            return false
        }

        val installPeriod = if (settings.isDebugRate) SEVEN_MINUTES_IN_MILLIS else SEVEN_DAYS_IN_MILLIS
        if (System.currentTimeMillis() - settings.currentVersionInstalled <
                installPeriod) {
            return false
        }

        return settings.hadLongSession()
    }

    companion object {

        /**
         * Int millisecond values; seven days is 604,800,000, within Int range, and each one is
         * compared against a Long difference.
         */
        private const val FOUR_DAYS_IN_MILLIS = 1000 * 60 * 60 * 24 * 4

        private const val SEVEN_DAYS_IN_MILLIS = 1000 * 60 * 60 * 24 * 7

        private const val FOUR_MINUTES_IN_MILLIS = 1000 * 60 * 4

        private const val SEVEN_MINUTES_IN_MILLIS = 1000 * 60 * 7
    }
}
