/*
 * Adds backward paging to a data provider. Subclasses supply getDataPrevious, and getDataPrev
 * prepends each earlier batch to mLoadedData, calls onDataReady, then maps the batch through
 * extractArticles(false).
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock

import io.reactivex.Observable

abstract class TwoWayDataProvider(service: Service) : DataProvider(service) {

    companion object {
        const val DIR_BACKWARD = -1
    }

    abstract fun getDataPrevious(): Observable<List<FlowBlock>>

    fun getDataPrev(): Observable<List<FlowBlock>> =
            getDataPrevious()
                    .map {
                        // Inserting at index 0 keeps reading order: loaded [C, D] plus an earlier
                        // batch [A, B] becomes [A, B, C, D].
                        mLoadedData.addAll(0, it)
                        onDataReady(it)
                        it
                    }.map(
                            extractArticles(false)
                    )

    abstract fun isAtBeginning(): Boolean
}
