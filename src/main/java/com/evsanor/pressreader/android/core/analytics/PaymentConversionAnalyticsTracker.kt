/*
 * Reports the payment conversion steps: landing opened, registration and subscription submitted
 * and confirmed, and errors shown.
 */
package com.evsanor.pressreader.android.core.analytics

interface PaymentConversionAnalyticsTracker {
    fun paymentLandingOpened()
    fun registrationSubmitted()
    fun registrationConfirmed()
    fun subscriptionSubmitted()
    fun subscriptionConfirmed()
    fun errorShown()
    fun landingOpened()
}
