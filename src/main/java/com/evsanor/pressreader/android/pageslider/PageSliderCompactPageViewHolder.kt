package com.evsanor.pressreader.android.pageslider

import android.view.View
import android.widget.TextView
import com.evsanor.pressreader.android.core.layout.Page

internal class PageSliderCompactPageViewHolder(view: View) : PageSliderPageViewHolder(view) {

	override fun setPageGroupName(page: Page?, textView: TextView) {
		// A page whose section equals its own number has no group name, so the label is removed
		// from layout.
		if (page == null || page.number.toString() == page.section) {
			textView.visibility = View.GONE
		} else {
			PageSliderPageViewHolder.setSectionName(page, textView)
			val samePage: Page?
			samePage = if (page.layout.isRightToLeft) {
				page.nextPage
			} else {
				page.prevPage
			}
			// The label shows only where the section begins, when that preceding neighbour is
			// missing or in another section; otherwise it is hidden but keeps its space.
			if (samePage != null && samePage.section == page.section) {
				textView.visibility = View.INVISIBLE
			} else {
				textView.visibility = View.VISIBLE
			}
		}
	}
}
