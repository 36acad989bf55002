/*
 * Immutable value that bundles search parameters with a page size and a view type.
 */
package com.evsanor.pressreader.android.search

data class SearchArticleParams(val params: SearchParams,
                               val pageSize: Int,
                               val viewType: String)
