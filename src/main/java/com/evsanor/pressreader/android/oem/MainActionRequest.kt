/*
 * Sealed set of one-shot requests for main-screen actions; each instance keeps its own handled
 * flag, so take() yields it once and null afterwards.
 */
package com.evsanor.pressreader.android.oem

sealed class MainActionRequest {
    /**
     * The flag belongs to each instance, so a newly created request object can be taken again.
     */
    private var isHandled = false

    // Returns this request the first time only, null afterwards
    fun take(): MainActionRequest? =
        if (isHandled) {
            null
        } else {
            isHandled = true
            this
        }

    class OpenTrial(
        val isExpired: Boolean,
        val daysBeforeExpire: Long,
        val needSkip: Boolean = false
    ) : MainActionRequest()

    class ShowOnboardingReenabled : MainActionRequest()

    class OpenOnboarding(val destination: String?) : MainActionRequest()

    class OpenOnboardingIntro : MainActionRequest()

    class OpenPaymentFlow : MainActionRequest()

    class OpenSignIn : MainActionRequest()

    class OpenSignUp(val canSkip: Boolean) : MainActionRequest()
}
