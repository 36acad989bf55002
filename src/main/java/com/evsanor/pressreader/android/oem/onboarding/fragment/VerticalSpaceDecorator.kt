package com.evsanor.pressreader.android.oem.onboarding.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gap of [space] under every cell of the onboarding grid, except views of the ignored classes
 * (the section headers). Runtime classes are matched exactly.
 */
class VerticalSpaceDecorator(private val space: Int) : RecyclerView.ItemDecoration() {

    private var ignoredClasses: List<Class<*>> = emptyList()

    /**
     * The new list applies to offsets computed after the call. Cells already laid out keep theirs
     * until the next layout.
     */
    fun setIgnoredClasses(classes: List<Class<*>>) {
        ignoredClasses = classes
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A subclass of an ignored class still gets the gap. Ignored views keep the zero offsets
        // RecyclerView sets before this call.
        if (!ignoredClasses.contains(view.javaClass)) {
            outRect.bottom = space
        }
    }
}
