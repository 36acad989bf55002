/*
 * Marker event with no fields, so instances differ only by identity.
 */
package com.evsanor.pressreader.android.core.events

class AutoDeliveryChanged
