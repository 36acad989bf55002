/*
 * Sizes grid cells on phones by asking the adapter's item at each position for its own span count,
 * so the items themselves decide their width.
 */
package com.evsanor.pressreader.android.reading.nativeflow.spans

import androidx.recyclerview.widget.GridLayoutManager

import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter

class PhoneSpanSizeLookup(private val dataset: FlowAdapter) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return dataset.getItemAtPosition(position).spanSize
    }

}
