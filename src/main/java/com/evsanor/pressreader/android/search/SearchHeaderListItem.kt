/*
 * Header row for search lists that inflates search_header into itself and exposes its title view.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.pressreader.android.R

class SearchHeaderListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val txtTitle: TextView

    init {
        // A disabled, non-clickable view doesn't react to presses, so the header acts only as a
        // label.
        isEnabled = false
        isClickable = false

        // The !! throws during construction if the layout has no title view.
        txtTitle = LayoutInflater.from(context)
            .inflate(R.layout.search_header, this)
            .findViewById(R.id.title)!!
    }
}
