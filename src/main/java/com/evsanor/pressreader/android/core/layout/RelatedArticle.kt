/*
 * A related-article entry read from JSON with two key spellings per field. displaySection is not
 * parsed and stays null until assigned.
 */
package com.evsanor.pressreader.android.core.layout

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.utils.json.JsonHelper

class RelatedArticle(json: JsonObject) {
    val id: String? = JsonHelper.getFromKeys(json, null, "Id", "id")
    val title: String? = JsonHelper.getFromKeys(json, null, "Title", "title")
    val issueDate: String? = JsonHelper.getFromKeys(json, null, "IssueDate", "issue.date")

    var displaySection: HomeFeedSection? = null
}
