/*
 * Onboarding states with the integer codes sent to and read from the server; any unmatched code
 * maps to UNKNOWN.
 */
package com.evsanor.pressreader.android.onboarding.model

enum class OnboardingStatus(val value: Int) {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    companion object {
        fun valueOf(value: Int) = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
