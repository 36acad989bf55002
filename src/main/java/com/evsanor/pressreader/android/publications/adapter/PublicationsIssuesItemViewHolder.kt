/*
 * Holds one issues-list row that pairs a PublicationsHeaderView with a PublicationsSectionView.
 * createView inflates R.layout.publications_issues_item without attaching it to the parent, so the
 * RecyclerView can attach it itself. The inflated view is then passed to the constructor, whose
 * init block looks up both child views by id once per holder.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.extenstions.layoutInflater
import com.evsanor.pressreader.android.publications.R
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView

class PublicationsIssuesItemViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {
    val publicationsHeaderView: PublicationsHeaderView
    val publicationsSectionView: PublicationsSectionView

    companion object {
        fun createView(parent: ViewGroup): View {
            return parent.layoutInflater.inflate(
                R.layout.publications_issues_item,
                parent,
                false
            )
        }
    }

    init {
        publicationsHeaderView = view.findViewById(R.id.publications_issues_item_header)
        publicationsSectionView = view.findViewById(R.id.publications_issues_item_section)
    }
}
