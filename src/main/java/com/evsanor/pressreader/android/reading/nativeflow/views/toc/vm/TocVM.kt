/*
 * Builds table-of-contents entries for one library item on a computation thread. Consecutive
 * layout pages that share a section are merged into one Section, and the Section holding the
 * current page is flagged as selected. A page whose mSection is empty and that doesn't extend the
 * open section is skipped. If no page starts a section, every page becomes its own entry. Date and
 * item are returned as already-completed Singles.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.toc.vm

import com.evsanor.pressreader.android.core.layout.Section
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

class TocVM(
    private val item: MyLibraryItem
) {

    fun getSections(): Single<List<Section>> =
        Single.fromCallable {
            val result: MutableList<Section> = mutableListOf()
            var lastSection: Section? = null
            for (page in item.layout.getPages(false)) {
                // A page extends the open section only when its section equals the section of that
                // section's start page, so a section that reappears after a different one starts a
                // new entry.
                if (lastSection != null && lastSection.startPage.section == page.section) {
                    lastSection.endPage = page
                    val start = lastSection.startPage.number
                    val end = lastSection.endPage.number
                    val cur = item.currentPageNumber
                    // Selection is recomputed each time the end page grows; e.g. start 3, end 5
                    // and current page 4 gives selected.
                    lastSection.isSelected = start <= cur && cur <= end
                    continue
                }
                if (page.mSection.isNotEmpty()) {
                    lastSection = Section(page)
                    val start = lastSection.startPage.number
                    val end = lastSection.endPage.number
                    val cur = item.currentPageNumber
                    lastSection.isSelected = (start <= cur && cur <= end)
                    result.add(lastSection)
                }
            }
            // No named sections: every page becomes its own entry
            if (result.isEmpty()) {
                for (page in item.layout.getPages(false)) {
                    lastSection = Section(page)
                    val start = lastSection.startPage.number
                    val end = lastSection.endPage.number
                    val cur = item.currentPageNumber
                    lastSection.isSelected = (start <= cur && cur <= end)
                    result.add(lastSection)
                }
            }
            result.toList()
        }
            .subscribeOn(Schedulers.computation())

    fun getDate(): Single<Date> = Single.just(item.issueDate)
    fun getItem(): Single<MyLibraryItem> = Single.just(item)
}
