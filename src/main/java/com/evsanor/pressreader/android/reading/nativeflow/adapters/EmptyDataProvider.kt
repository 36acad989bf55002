/*
 * A provider with no content: getData emits one empty list, isAtEnd is always true, reset does
 * nothing, and the view type is empty.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import io.reactivex.Observable

class EmptyDataProvider constructor(service: Service?) : DataProvider(service) {

    override fun getData(): Observable<List<FlowBlock>> {
        return Observable.just(ArrayList())
    }

    override fun getViewType(): String {
        return ""
    }

    override fun isAtEnd(): Boolean {
        return true
    }

    override fun reset() {
    }
}
