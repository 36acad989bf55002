/*
 * A related link read from JSON. rel becomes Continuation only for an exact "continuation" value;
 * otherwise it is Unknown.
 */
package com.evsanor.pressreader.android.core.layout

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.utils.json.JsonHelper

data class RelatedLink(
    val href: String,
    val text: String,
    val rel: RelatedLinkRelation = RelatedLinkRelation.Unknown,
    val type: String? = null,
    val title: String? = null
) {
    companion object {
        fun parse(json: JsonObject): RelatedLink {
            // The default is the name "Unknown", which never equals Continuation's value, so a
            // missing rel gives Unknown.
            val rel = JsonHelper.getFromKeys(json, RelatedLinkRelation.Unknown.name, "Rel", "rel")
            // The match is case-sensitive, so "Continuation" maps to Unknown. A missing href or
            // text becomes an empty string, and a missing type or title becomes null.
            return RelatedLink(
                rel = if (rel == RelatedLinkRelation.Continuation.value)
                    RelatedLinkRelation.Continuation else RelatedLinkRelation.Unknown,
                href = JsonHelper.getFromKeys(json, "", "Href", "href"),
                text = JsonHelper.getFromKeys(json, "", "Text", "text"),
                type = JsonHelper.getFromKeys(json, null, "Type", "type"),
                title = JsonHelper.getFromKeys(json, null, "Title", "title")
            )
        }
    }
}
