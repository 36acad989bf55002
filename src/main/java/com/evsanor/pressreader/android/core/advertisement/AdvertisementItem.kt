/*
 * Reads one ad entry's cid, url and duration from SAX element attributes.
 */
package com.evsanor.pressreader.android.core.advertisement

import org.xml.sax.Attributes

class AdvertisementItem(attributes: Attributes) {
    companion object {
        const val NO_URL = "no url"
    }

    val cid: String = attributes.getValue("cid")
    val url: String = attributes.getValue("url")
    val duration: String = attributes.getValue("duration")
    /**
     * False only when url is the NO_URL marker.
     */
    val isValid: Boolean = attributes.getValue("url") != NO_URL
}
