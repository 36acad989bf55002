/*
 * Contract for producing a direct link string asynchronously from sharing context.
 */
package com.evsanor.pressreader.android.core.sharing

import android.app.Activity
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import io.reactivex.Single

interface SharingUseCase {

    /**
     * Any of article, issue, pageSet or pages may be null; implementations pick what they need.
     */
    fun createDirectLink(
        activity: Activity,
        service: Service,
        article: Article?,
        issue: Issue?,
        pageSet: PageSet?,
        pages: Set<Int>?
    ): Single<String>
}
