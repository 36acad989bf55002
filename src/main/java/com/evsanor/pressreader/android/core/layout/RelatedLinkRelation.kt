/*
 * Link relations with their JSON strings. Unknown has no string and covers everything else.
 */
package com.evsanor.pressreader.android.core.layout

enum class RelatedLinkRelation(val value: String?) {
    Continuation("continuation"),
    Unknown(null)
}
