/*
 * Implements WebLinkExtender by returning every rich media URL unchanged.
 */
package com.evsanor.pressreader.android.core.utils

import java.util.Date

class BaselineWebLinkExtender : WebLinkExtender {

    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        return url
    }
}
