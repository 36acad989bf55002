/*
 * A header row with a two-line section title and an optional "see all" link whose taps go to the
 * listener set through setListener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.pressreader.android.publications.R

class FeaturedPublicationsHeaderView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    fun bind(featuredTitle: String, title: String, showAddAll: Boolean) {
        val featuredSectionName = findViewById<TextView>(R.id.featured_section_name)
        val sectionName = findViewById<TextView>(R.id.section_name)
        // With an empty title, the featured title moves to the main line and the upper line is
        // blanked. For example, ("Featured", "") shows only "Featured", while ("Featured", "News")
        // fills both lines.
        if (title.isEmpty()) {
            featuredSectionName.text = ""
            sectionName.text = featuredTitle
        } else {
            featuredSectionName.text = featuredTitle
            sectionName.text = title
        }
        findViewById<View>(R.id.see_all).apply {
            visibility = if (showAddAll) View.VISIBLE else View.GONE
            // The handler reads listener at tap time, so it uses whatever setListener stored last.
            // It is attached even when the link is hidden.
            setOnClickListener {
                listener?.onSeeAllClicked()
            }
        }
    }

    interface Listener {
        fun onSeeAllClicked()
    }
}
