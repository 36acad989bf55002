/*
 * Marker event with no fields that carries no billing data itself.
 */
package com.evsanor.pressreader.android.core.events

class BillingInfoUpdatedEvent
