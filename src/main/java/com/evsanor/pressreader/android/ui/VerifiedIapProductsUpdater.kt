/*
 * Applies a verified IAP product list to the access status captured at construction. It returns
 * whatever updateVerifiedIapProducts gives back for that status.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.net.model.IssueAccessStatus

internal class VerifiedIapProductsUpdater(
    private val issueAccessStatus: IssueAccessStatus,
) : Function1<List<String>, IssueAccessStatus> {
    override operator fun invoke(
        verifiedIapProduct: List<String>,
    ): IssueAccessStatus =
        issueAccessStatus.updateVerifiedIapProducts(
            verifiedIapProduct = verifiedIapProduct,
        )
}
