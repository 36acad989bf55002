package com.evsanor.pressreader.android.paymentflow.ui

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.SubscriptionService

/**
 * Fetches the subscription status of [preferredService] and passes it to [viewModel] as the authorization result.
 */
internal suspend fun processWithAuthorizedService(viewModel: PremiumLandingViewModel, preferredService: Service) {
    // Suspends until the status is fetched; the view model is told only after that.
    val subscriptionStatus = SubscriptionService.getSubscriptionStatus(preferredService)
    viewModel.handleAuthorizationResult(subscriptionStatus, preferredService)
}
