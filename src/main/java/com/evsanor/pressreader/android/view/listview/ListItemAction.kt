/*
 * Base for list-item commands; subclasses implement execute() using the nullable article, page set
 * and selected-page fields.
 */
package com.evsanor.pressreader.android.view.listview

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet

abstract class ListItemAction (
    var article: Article?,
    var pageSet: PageSet?,
    var selectedPages: Set<Int>?
) {
    abstract fun execute()
}
