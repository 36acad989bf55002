/*
 * Feeds the section list that TocPopup assigns into SectionViewHolder rows, handing each row the
 * same click listener; the caller must notify the adapter after replacing sections.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.toc.view

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.core.layout.Section

class TocPopupAdapter constructor(val listener: Listener) : RecyclerView.Adapter<SectionViewHolder>() {
    interface Listener {
        fun onClick(section: Section)
    }

    /**
     * Starts empty, so the list shows no rows until bind delivers sections.
     */
    var sections: List<Section> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        return SectionViewHolder.create(parent)
    }

    override fun getItemCount(): Int = sections.size
    override fun onBindViewHolder(holder: SectionViewHolder, position: Int) {
        holder.bind(sections[position], listener)

    }
}
