/*
 * Works out which onboarding status an account should have after a migration. It fetches the
 * source account's status (by token) and the target service's status, then combines the two
 * according to the Strategy. The result is applied to local settings and then saved to the target
 * service.
 */
package com.evsanor.pressreader.android.onboarding.model

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.auth.migration.Migration
import com.evsanor.pressreader.android.core.auth.migration.Strategy

import io.reactivex.Completable

class OnBoardingStatusMigration(private val strategy: Strategy) : Migration {

    override fun migrate(from: String, to: Service): Completable {
        val obsFrom = OnboardingStatusService().getOnboardingStatus(token = from)
        val obsTo = OnboardingStatusService().getOnboardingStatus(to)
        return obsFrom.zipWith(obsTo) { fromStatus, toStatus ->
            when (strategy) {
                Strategy.Overwrite -> fromStatus
                Strategy.Skip -> toStatus
                Strategy.Merge -> {
                    when {
                        // Merge ranks COMPLETED above CANCELLED_OR_ABORTED, and otherwise keeps
                        // the target value; e.g. from NOT_COMPLETED and to CANCELLED_OR_ABORTED
                        // gives CANCELLED_OR_ABORTED.
                        fromStatus == OnboardingStatus.COMPLETED || toStatus == OnboardingStatus.COMPLETED -> OnboardingStatus.COMPLETED
                        fromStatus == OnboardingStatus.CANCELLED_OR_ABORTED || toStatus == OnboardingStatus.CANCELLED_OR_ABORTED -> OnboardingStatus.CANCELLED_OR_ABORTED
                        else -> toStatus
                    }
                }
            }
        }.flatMapCompletable {
            // Local settings change before the save is subscribed, so they change even if the save
            // then fails.
            OnboardingStatusController.getInstance().updateLocal(it)
            OnboardingStatusService().saveOnboardingStatus(it, to).ignoreElement()
        }
    }
}
