/*
 * Event wrapping a Service. equals compares only activation numbers, so two events for the same
 * activation count as equal.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service

class AuthorizedServiceNotValidEvent(val service: Service) {
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is AuthorizedServiceNotValidEvent) {
            false
        } else {
            service.activationNumber == other.service.activationNumber
        }
    }

    override fun hashCode(): Int = service.hashCode()
}
