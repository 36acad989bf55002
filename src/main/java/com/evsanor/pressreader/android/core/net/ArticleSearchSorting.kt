/*
 * Sort orders that ArticleSearchService turns into its SortOrder value.
 */
package com.evsanor.pressreader.android.core.net

enum class ArticleSearchSorting {
    Relevance, Date
}
