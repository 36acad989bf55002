/*
 * Marker event with no data, signalling that trial eligibility status changed.
 */
package com.evsanor.pressreader.android.core.events

class TrialEligibilityStatusChangedEvent
