/*
 * Contract for building a publication's SubscriptionStatus and for starting and ending a billing
 * connection, using the Params type declared by its implementation.
 */
package com.lanvinix.pressreader.android.domain.interactor.subscription

import com.lanvinix.pressreader.android.domain.model.subscription.SubscriptionStatus

interface GetSubscriptionStatusUseCase {
    operator fun invoke(params: GetSubscriptionStatusUseCaseImpl.Params): SubscriptionStatus

    fun startBillingConnection()

    fun endBillingConnection()
}
