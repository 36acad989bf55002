/*
 * Drives Play Core in-app updates for one activity. Construction requests update info and, when a
 * prompt is allowed and an update is available, starts an immediate or flexible flow chosen from
 * priority and staleness. The instance registers itself as an install-state listener, so the host
 * must call onDestroy to unregister it. The host also calls onResume to resume an immediate flow
 * or re-offer a downloaded flexible update, and onActivityResult to log a failed flow. A finished
 * download and a failed install both appear as indefinite Snackbars on the activity's title view.
 */
package com.evsanor.pressreader.android.core

import android.app.Activity
import android.graphics.Color
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.UserSettings
import com.evsanor.pressreader.android.di.ServiceLocator
import timber.log.Timber

class UpdateManager(activity: Activity) : InstallStateUpdatedListener {
    /**
     * Passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private val UPDATE_REQUEST_CODE = 500

    /**
     * 4 × 24 × 60 × 60 × 1,000 = 345,600,000 ms, which fits in an Int and is widened when compared
     * with the Long elapsed time.
     */
    private val FOUR_DAYS_IN_MILLIS = 4 * 24 * 60 * 60 * 1_000

    /**
     * A normal-priority update at least this many days stale is started as immediate when that
     * type is allowed.
     */
    private val maxClientVersionStalenessDays = 20

    private var parentActivity: Activity
    private var appUpdateManager: AppUpdateManager
    private val settings: UserSettings

    /**
     * Update type of the last flow started by this instance; onResume uses it to choose which
     * state to check.
     */
    private var currentType: Int = 0

    private fun startUpdate(appUpdateInfo: AppUpdateInfo, type: Int) {
        appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo,
            type,
            // The current activity making the update request.
            parentActivity,
            // Include a request code to later monitor this update request.
            UPDATE_REQUEST_CODE
        )
        // Recorded after the flow request so that onResume knows which kind of flow to follow up.
        currentType = type
    }

    init {
        parentActivity = activity
        settings = ServiceLocator.getInstance().userSettings
        appUpdateManager = AppUpdateManagerFactory.create(parentActivity)

        // Requests information about an available update.
        val appUpdateInfo = appUpdateManager.appUpdateInfo

        // Picks an update type the platform allows for the available update.
        appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (canAskNow() && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Called before any flow is chosen, so it runs even when neither update type turns
                // out to be allowed.
                settings.askForUpdate()
                // Priority 4 or 5 tries immediate first and falls back to flexible; if neither
                // type is allowed, no flow starts.
                if (appUpdateInfo.updatePriority() >= 4) {  // If high priority, initiate an immediate update.
                    if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                } else {
                    // By default, initiate a flexible update.
                    val days = appUpdateInfo.clientVersionStalenessDays()
                    // For example, priority 2 with 25 stale days and immediate allowed starts an
                    // immediate update; with 10 days or null staleness it falls through to
                    // flexible if allowed.
                    if (days != null && days >= maxClientVersionStalenessDays && appUpdateInfo.isUpdateTypeAllowed(
                            AppUpdateType.IMMEDIATE
                        )
                    ) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE)
                    }
                }
            }
        }
        // Pairs with the unregister in onDestroy.
        appUpdateManager.registerListener(this)
    }

    fun onResume() {
        // Requests information about an available update.
        val appUpdateInfo = appUpdateManager.appUpdateInfo
        appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            when (currentType) {
                // An immediate update started by the app that is still in progress is reopened so
                // the user returns to it.
                AppUpdateType.IMMEDIATE ->
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                    }

                // Re-offers the restart prompt when a flexible update already finished
                // downloading.
                AppUpdateType.FLEXIBLE ->
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        flexibleUpdateDownloadCompleted()
                    }
            }
        }
    }

    /**
     * Only logs; a cancelled or failed flow is not retried here.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode == UPDATE_REQUEST_CODE) {
            if (resultCode != Activity.RESULT_OK) {
                Timber.e("Application update flow failed with result code: $resultCode")
            }
        }
    }

    private fun flexibleUpdateDownloadCompleted() {
        // The activity must contain a view with id title, because the Snackbar is anchored there.
        val snack = Snackbar.make(parentActivity.findViewById(R.id.title), R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE)
        // completeUpdate installs the downloaded flexible update, which restarts the app.
        snack.setAction(R.string.restart) { appUpdateManager.completeUpdate() }
        snack.setActionTextColor(Color.WHITE)
        snack.show()
    }

    fun onDestroy() {
        appUpdateManager.unregisterListener(this)
    }

    /**
     * Statuses other than DOWNLOADED and FAILED are ignored.
     */
    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> flexibleUpdateDownloadCompleted()
            InstallStatus.FAILED -> {
                val s = Snackbar.make(
                        parentActivity.findViewById(R.id.title),
                        R.string.update_failed,
                        Snackbar.LENGTH_INDEFINITE
                )
                s.setTextColor(Color.WHITE)
                s.show()
                Timber.e("Update installation failed with result code: ${state.installErrorCode()}")
            }
        }
    }

    /**
     * Without network it returns false. When the stored time is 0 it returns true. Otherwise, for
     * a prompt 5 days ago the elapsed time is 432,000,000 > 345,600,000, so it returns true; for 3
     * days it returns false.
     */
    private fun canAskNow(): Boolean {
        if (!NetworkConnectionManager.isNetworkAvailable())
            return false

        if (settings.lastTimeAskedForAppVersionUpdate() == 0L) {
            return true
        } else {
            val timeElapsed: Long = System.currentTimeMillis() - settings.lastTimeAskedForAppVersionUpdate()
            return timeElapsed > FOUR_DAYS_IN_MILLIS
        }
    }
}
