/*
 * Builds a new LatestIssuesRepository on every call, so each caller gets its own instance.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.publications.repository.LatestIssuesRepository

internal class LatestIssuesRepositoryFactory : Function0<LatestIssuesRepository> {
    override fun invoke(): LatestIssuesRepository {
        return LatestIssuesRepository()
    }
}
