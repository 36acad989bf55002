/*
 * Picks the span-size rule for the flow grid: tablets size by item type against the column count,
 * while phones defer to each item's own span size.
 */
package com.evsanor.pressreader.android.reading.nativeflow.spans

import androidx.recyclerview.widget.GridLayoutManager

import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter

fun getSpanSizeLookup(isTablet: Boolean, dataset: FlowAdapter, columnCount: Int) : GridLayoutManager.SpanSizeLookup {
    return if (isTablet) { TabletSpanSizeLookup(dataset, columnCount) }
    else { PhoneSpanSizeLookup(dataset) }
}
