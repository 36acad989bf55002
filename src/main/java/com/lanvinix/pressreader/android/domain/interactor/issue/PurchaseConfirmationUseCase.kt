/*
 * Requests access to an issue either as a confirmation or as a purchase attempt, choosing the
 * repository call by isConfirmation. It then turns the RxJava Single the repository returns into a
 * Kotlin Flow of access status.
 */
package com.lanvinix.pressreader.android.domain.interactor.issue

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.model.IssueAccessStatus
import com.evsanor.pressreader.android.core.net.repository.IssueRepository
import io.reactivex.Single
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

class PurchaseConfirmationUseCase @Inject constructor(
    private val issuesRepository: IssueRepository
) {

    operator fun invoke(params: Params): Flow<IssueAccessStatus> {
        val resultSingle: Single<IssueAccessStatus> =
            if (params.isConfirmation) {
                // In both branches, a missing date falls back to the current moment.
                issuesRepository.requestIssueWithConfirmation(params.cid, params.date ?: Date(), params.service)
            } else {
                issuesRepository.requestIssueWithPurchaseAttempt(params.cid, params.date ?: Date(), params.service)
            }
        // Going through an Observable lets the rx2 asFlow bridge apply, and an error in the Single
        // surfaces as an exception in the flow.
        return resultSingle.toObservable().asFlow()
    }

    data class Params(
        val cid: String,
        val date: Date?,
        val service: Service,
        val isConfirmation: Boolean
    )
}
