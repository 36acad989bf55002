/*
 * On tablets, decides how many grid columns each flow item takes from its runtime type alone,
 * ignoring any span size the item carries. The column count passed in should equal the grid's span
 * count so full-width items fill exactly one row. For example, with 3 columns a non-article block
 * returns 3 while an article returns 1.
 */
package com.evsanor.pressreader.android.reading.nativeflow.spans

import androidx.recyclerview.widget.GridLayoutManager

import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock
import com.evsanor.pressreader.android.reading.nativeflow.vm.LoadingPlaceholder
import com.evsanor.pressreader.android.reading.nativeflow.vm.PageSetViewFlowBlock

class TabletSpanSizeLookup(private val dataset: FlowAdapter, private val columnCount: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // Articles, page sets and placeholders fill one cell; everything else spans the whole row
        return when (dataset.getItemAtPosition(position)) {
            is ArticleViewBlock -> 1
            is PageSetViewFlowBlock -> 1
            is LoadingPlaceholder -> 1
            else -> columnCount
        }
    }

}
