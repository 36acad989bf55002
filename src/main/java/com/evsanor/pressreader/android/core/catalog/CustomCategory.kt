/*
 * Holds a parsed custom section, its position and the ordered publication cids it contains.
 */
package com.evsanor.pressreader.android.core.catalog

class CustomCategory(val serviceId: Long,
                     val id: String,
                     val title: String,
                     val order: Int,
                     val newspaperCids: List<String> = emptyList())
