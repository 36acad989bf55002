/*
 * Immutable value carrying one integer status, compared by value as a data class.
 */
package com.evsanor.pressreader.android.settings.model

data class OnboardingReenabled(val status: Int)
