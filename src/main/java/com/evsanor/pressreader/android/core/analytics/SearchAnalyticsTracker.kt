/*
 * Reports search events for articles, interests, publications, books and history terms, through
 * tab, see-all and click events. Every method has an empty default body, so an implementation
 * overrides only the events it reports.
 */
package com.evsanor.pressreader.android.core.analytics

interface SearchAnalyticsTracker {
    // Search In News
    fun PR_Search_History_Term_Click() {}

    // == Articles ==
    fun PR_Search_Article_Click(allTab: Boolean) {}
    fun PR_Search_Article_Tab_Click() {}
    fun PR_Search_Article_SeeAll_Click() {}
    /**
     * Carries the total number of articles found along with the allTab flag that the click events
     * also take.
     */
    fun PR_Search_Article_Loaded(totalArticleCount: Int, allTab: Boolean) {}

    // == Interest ==
    fun PR_Search_Interest_Click(allTab: Boolean) {}
    fun PR_Search_Interest_Tab_Click() {}
    fun PR_Search_Interest_SeeAll_Click() {}

    // == Publications ==
    fun PR_Search_Publication_Click(allTab: Boolean) {}
    fun PR_Search_Publication_Tab_Click() {}
    fun PR_Search_Publication_SeeAll_Click() {}

    // == Results ==
    fun PR_Search_Results() {}

    // == Books ==
    fun PR_SearchBookClick(allTab: Boolean) {}
    fun PR_SearchBookTabClick() {}
    fun PR_SearchBookSeeAllClick() {}
}
