/*
 * Drives an ItemTouchHelper for lists whose rows can only be swiped left. Drags are refused. A
 * finished swipe reports the row's adapter position to the listener. While the swipe is in
 * progress, each frame paints a colored band, and an icon once there is room for it, into the gap
 * the row leaves. The icon and color are resolved once from the context at construction.
 */
package com.evsanor.pressreader.android.publications.books

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe-left-to-delete for the book bookmark and highlight lists: while swiping, the row uncovers
 * a [backgroundColorRes] band with the [iconRes] icon; a completed swipe hands the position to
 * [listener].
 */
class SwipeToDeleteCallback(
    context: Context,
    @DrawableRes iconRes: Int,
    @ColorRes backgroundColorRes: Int,
    private val listener: Listener
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    interface Listener {
        fun delete(position: Int)
    }

    private val icon = ContextCompat.getDrawable(context, iconRes)
    private val background = ColorDrawable(ContextCompat.getColor(context, backgroundColorRes))

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    /**
     * bindingAdapterPosition is RecyclerView.NO_POSITION (-1) when the row has already left the
     * adapter; the listener receives that value unchanged.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.delete(viewHolder.bindingAdapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // super moves the row by dX; this canvas is drawn beneath the rows, so the band shows only
        // in the strip the row uncovers.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        // dX is negative only while swiping left; at rest nothing extra is drawn.
        if (dX < 0) {
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            background.draw(c)
            icon?.let {
                // The same margin is used above the icon and to its right: a row 100 px high with
                // a 24 px icon gets 38 px.
                val margin = (itemView.height - it.intrinsicHeight) / 2
                val top = itemView.top + margin
                val right = itemView.right - margin
                it.setBounds(right - it.intrinsicWidth, top, right, top + it.intrinsicHeight)
                // The icon appears only once the uncovered strip reaches past its left edge: in
                // the 100 px and 24 px example, after the row has moved more than 62 px.
                if (right - it.intrinsicWidth > itemView.right + dX) {
                    it.draw(c)
                }
            }
        }
    }
}
