/*
 * Generic contract for turning a parsed XML node into a result of type T.
 */
package com.evsanor.pressreader.android.core.net.mapper

import com.evsanor.pressreader.android.utils.xml.XmlNode

interface UserSocialProfileMapper<out T> {
    fun map(xmlNode: XmlNode): T
}
