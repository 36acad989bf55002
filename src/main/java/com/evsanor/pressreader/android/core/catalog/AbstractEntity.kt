package com.evsanor.pressreader.android.core.catalog

/**
 * A non-data class that contains a service id. The service id defines what service the entity
 * belongs to.
 */
abstract class AbstractEntity {
    /**
     * Stays -1 until the owning service assigns a real id.
     */
    open var serviceId = -1L
}
