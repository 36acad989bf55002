package com.evsanor.pressreader.android.reading.nativeflow.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter

import kotlin.math.max

/**
 * Scroll listener that, on downward scrolls only, gives each visible FlowItemViewHolder the
 * distance its top lies below three quarters of the list height. Items above that line get an
 * offset of 0. For example, with a height of 800 the threshold is 600, so an item whose top is at
 * 700 gets an offset of 100.
 */
class NewsfeedItemParallaxEffect : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls and zero scrolls are skipped, so offsets are not recomputed while
        // scrolling back.
        if (dy <= 0){
            return
        }

        // These casts assume a LinearLayoutManager and a FlowAdapter; any other type throws a
        // ClassCastException.
        val layoutManager = (recyclerView.layoutManager as LinearLayoutManager)
        val adapter = (recyclerView.adapter as FlowAdapter)

        var firstVisiblePosition =  layoutManager.findFirstVisibleItemPosition()
        if(firstVisiblePosition == RecyclerView.NO_POSITION) return
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if(lastVisibleItemPosition == RecyclerView.NO_POSITION) return
        val paralaxThreshold = recyclerView.height * 3 / 4

        // The loop is bounded by both the last visible position and the adapter size.
        while(firstVisiblePosition < lastVisibleItemPosition + 1 && firstVisiblePosition < adapter.itemCount){
            val holder= recyclerView.findViewHolderForLayoutPosition(firstVisiblePosition)
            if (holder is FlowItemViewHolder<*>){
                layoutManager.findViewByPosition(firstVisiblePosition)?.let { view ->
                    val offset = max(0,view.top - paralaxThreshold)
                    holder.applyParallaxEffect(offset)
                }
            }
            firstVisiblePosition++
        }

    }
}
