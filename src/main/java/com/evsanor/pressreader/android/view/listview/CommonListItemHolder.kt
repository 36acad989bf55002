/*
 * Wraps an inflated list-item view and looks up its child views once. Every child except the title
 * may be missing from the layout, and the count and right-image container start hidden.
 */
package com.evsanor.pressreader.android.view.listview

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.evsanor.pressreader.android.R

class CommonListItemHolder(val view: View) {
    val image: ImageView? = view.findViewById(R.id.image)
    val imageRight: ImageView? = view.findViewById(R.id.imageRight)
    val imageRightParent: View? = view.findViewById(R.id.imageRightParent)
    /**
     * Declared non-null, so every layout used here must contain R.id.title or construction throws.
     */
    val txtTitle: TextView = view.findViewById(R.id.title)
    val txtCount: TextView? = view.findViewById(R.id.count)

    init {
        txtCount?.isVisible = false
        imageRightParent?.isVisible = false
    }
}
