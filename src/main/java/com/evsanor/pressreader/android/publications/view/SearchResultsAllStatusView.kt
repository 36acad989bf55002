/*
 * Differs from LoadingStatusView only in returning the search results status layout from layoutId,
 * and the @JvmOverloads constructor supplies defStyleAttr 0 when it is omitted.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.view.LoadingStatusView

class SearchResultsAllStatusView : LoadingStatusView {

    constructor(context: Context) : super(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun layoutId(): Int {
        return R.layout.search_results_all_status_view
    }
}
