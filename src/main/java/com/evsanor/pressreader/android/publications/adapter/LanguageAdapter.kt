/*
 * Shows languages as rows, each with its name and newspaper count, and passes a tapped language
 * plus the constructor's filter to an optional listener. Rows are inflated from one layout, the
 * holder finds its text views once, and bind replaces both texts and the click handler for each
 * position.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.core.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.R
import java.text.NumberFormat

class LanguageAdapter(data: List<Language>, val filter: NewspaperFilter) : RecyclerView.Adapter<LanguageAdapter.LanguageItemViewHolder>() {

    val data = data

    var listener: Listener? = null

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageItemViewHolder {
        return LanguageItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.local_store_language_item, parent, false))
    }

    override fun onBindViewHolder(holder: LanguageItemViewHolder, position: Int) {
        holder.bind(data[position])
    }

    inner class LanguageItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.title)
        val count: TextView = itemView.findViewById(R.id.count)

        fun bind(theLanguage: Language) {
            title.text = theLanguage.name
            // Uses the default locale's number format, so grouping follows the device; for
            // example, 12345 shows as "12,345" under US English.
            count.text = NumberFormat.getInstance().format(theLanguage.newspaperCount)
            // The listener is looked up when the tap happens, so a null listener means the tap is
            // ignored.
            itemView.setOnClickListener { listener?.onLanguageClicked(theLanguage, filter) }
        }
    }

    interface Listener {
        fun onLanguageClicked(language: Language, filter: NewspaperFilter)
    }
}
