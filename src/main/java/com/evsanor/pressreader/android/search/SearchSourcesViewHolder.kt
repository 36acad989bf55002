/*
 * Publication row for search results that inflates search_publication into this RelativeLayout and
 * keeps its title and description views.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsanor.pressreader.android.R

class SearchSourcesViewHolder(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    val txtTitle: TextView
    val txtDescription: TextView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.search_publication, this).let {
                txtTitle = it.findViewById(R.id.title)!!
                txtDescription = it.findViewById(R.id.description)!!
            }
    }
}
