/*
 * Failure placed in a Result when the hotzone is disabled.
 */
package com.evsanor.pressreader.android.core.cobranding.domain.exception

class HotSpotNotEnabledException : Exception()
