package com.evsanor.pressreader.android.core.utils

import java.util.Date

/**
 * Extends link for various needs.
 */
interface WebLinkExtender {
    fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String
}
