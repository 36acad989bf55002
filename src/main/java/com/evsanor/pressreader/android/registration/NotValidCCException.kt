package com.evsanor.pressreader.android.registration

/**
 * Exception for invalid ccs
 */
class NotValidCCException(detailMessage: String?) : RuntimeException(detailMessage)
