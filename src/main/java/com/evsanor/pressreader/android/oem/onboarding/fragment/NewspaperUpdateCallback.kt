package com.evsanor.pressreader.android.oem.onboarding.fragment

import androidx.recyclerview.widget.RecyclerView

/**
 * Finds the view holder shown at an adapter position, so an updated newspaper's cell is redrawn
 * in place; null when the position is off screen (the adapter then notifies the item instead).
 */
class NewspaperUpdateCallback(private val recyclerView: RecyclerView) : (Int) -> RecyclerView.ViewHolder? {
    /**
     * Finds only a holder bound at that position right now. During a pending layout or off screen
     * it gives null.
     */
    override fun invoke(position: Int): RecyclerView.ViewHolder? =
        recyclerView.findViewHolderForAdapterPosition(position)
}
