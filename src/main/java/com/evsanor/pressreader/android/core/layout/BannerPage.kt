/*
 * A Page used as a banner slot at position pageNumber. Its name and section are set to that
 * number, and it has a single 100% zoom scale. Its first and last checks flip with the issue's
 * reading direction.
 */
package com.evsanor.pressreader.android.core.layout

class BannerPage(
    val pageNumber: Int = 0,
    issueLayout: IssueLayout,
    layoutRect: LayoutRect
) : Page() {

    /**
     * Fills the fields inherited from Page, so the base class sees a normal page.
     */
    init {
        mNumber = pageNumber
        mName = mNumber.toString()
        mSection = mNumber.toString()
        mIssueLayout = issueLayout
        mRect = layoutRect
        mZoomScales = intArrayOf(100)
    }

    /**
     * In left-to-right issues, banner 0 is the first page. In right-to-left issues, every banner
     * except 0 counts as first.
     */
    override fun isFirstPage(): Boolean {
        return if (mIssueLayout.isRightToLeft) pageNumber != 0
        else pageNumber == 0
    }

    /**
     * This mirrors isFirstPage. In left-to-right issues, any nonzero banner is last; in
     * right-to-left issues, banner 0 is.
     */
    override fun isLastPage(): Boolean {
        return if (mIssueLayout.isRightToLeft) mNumber == 0
        else mNumber != 0
    }

    /**
     * Moves the library item's current page next to the banner. Banner 0 sets page 1, and banner n
     * sets page n-1, so banner 5 gives page 4.
     */
    override fun setAsCurrent() {
        if (mNumber == 0)
            mIssueLayout.myLibraryItem.currentPageNumber = 1
        else
            mIssueLayout.myLibraryItem.currentPageNumber = mNumber - 1
    }

    override fun isBannerPage(): Boolean {
        return true
    }
}
