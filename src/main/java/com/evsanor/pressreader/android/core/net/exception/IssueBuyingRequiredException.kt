package com.evsanor.pressreader.android.core.net.exception

/**
 * Returned when the server requires buying the issue or a subscription.
 */
class IssueBuyingRequiredException : Exception()
