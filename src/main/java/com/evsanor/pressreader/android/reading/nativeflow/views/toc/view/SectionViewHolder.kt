/*
 * Binds one table-of-contents section to a row inflated from toc_item, showing either its section
 * name with a page range or a formatted page label, and forwarding row taps to the adapter's
 * listener.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.toc.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.layout.Section

class SectionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView? = itemView.findViewById(R.id.title)
    val pages: TextView? = itemView.findViewById(R.id.pages)
    fun bind(section: Section, listener: TocPopupAdapter.Listener) {
        if (!section.startPage.section.isNullOrEmpty()) {
            title?.text = section.startPage.section
            // A single-page section shows one number: start 4 and end 4 gives "4", while start 4
            // and end 7 gives "4 - 7".
            pages?.text = if (section.startPage.number == section.endPage.number) {
                section.startPage.number.toString()
            } else {
                "${section.startPage.number} - ${section.endPage.number}"
            }
        } else {
            // Without a section name, the title uses the toc_page_number format filled with the
            // start page's name, and the range is blanked so a recycled row keeps no stale text.
            title?.context?.getString(R.string.toc_page_number)?.let { title.text = String.format(it, section.startPage.name) }
            pages?.text = ""
        }
        itemView.setOnClickListener { listener.onClick(section) }
        title?.isSelected = section.isSelected
        pages?.isSelected = section.isSelected
    }

    companion object {
        fun create(parent: ViewGroup?): SectionViewHolder {
            return SectionViewHolder(
                    LayoutInflater.from(parent?.context)
                            .inflate(R.layout.toc_item, parent, false)
            )
        }
    }
}
