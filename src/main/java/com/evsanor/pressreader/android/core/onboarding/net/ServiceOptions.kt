package com.evsanor.pressreader.android.core.onboarding.net

/**
 * Paging options of an online service: how many items one request asks for.
 */
class ServiceOptions(val pageSize: Int) {
    /**
     * Same value as pageSize; it is sent as the limit of each catalog request.
     */
    val limit: Int
        get() = pageSize
}
