/*
 * The success case of Response, which carries its result as an XmlNode.
 */
package com.evsanor.pressreader.android.network.request

import com.evsanor.pressreader.android.utils.xml.XmlNode

data class Success(val xml: XmlNode) : Response()
