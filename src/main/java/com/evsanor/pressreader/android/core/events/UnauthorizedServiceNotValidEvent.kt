/*
 * Event carrying a Service. Two events count as equal when their services share an activation
 * number, so distinctUntilChanged in unauthorizedServiceNotValidObservable drops back-to-back
 * repeats for one service.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.Service

class UnauthorizedServiceNotValidEvent(val service: Service) {

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is UnauthorizedServiceNotValidEvent) {
            return false
        }
        return service.activationNumber == other.service.activationNumber
    }

    override fun hashCode(): Int {
        return service.hashCode()
    }
}
