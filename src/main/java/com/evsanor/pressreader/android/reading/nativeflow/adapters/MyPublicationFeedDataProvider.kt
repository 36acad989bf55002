/*
 * Pages through the feed from MyPublicationFeedService and turns each JSON page into flow blocks.
 * Each getData call sends the current tail token and stores the response's meta.lastToken for the
 * next call. A null or empty items array sets atEnd and emits a single end-of-stream block, and
 * reset clears both the flag and the token so paging can start again.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.MyPublicationFeedService
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class MyPublicationFeedDataProvider(service: Service?) : DataProvider(service) {
    private var atEnd = false
    private val api = MyPublicationFeedService()
    /**
     * Empty on the first request; it stays unchanged when a response has no lastToken or it is
     * JSON null.
     */
    private var tailToken = ""

    override fun getData(): Observable<List<FlowBlock>> {
        return getFeed()
    }

    override fun isAtEnd(): Boolean {
        return atEnd
    }

    override fun reset() {
        // Reset also clears atEnd, so paging starts over.
        atEnd = false
        tailToken = ""
    }

    private fun getFeed(): Observable<List<FlowBlock>> {
        // Same retry(3) and computation-scheduler handling as the collection feed, but this
        // response uses lowercase keys: items, meta, lastToken.
        return api.getFeed(mService, tailToken)
            .retry(3)
            .observeOn(Schedulers.computation())
            .flatMapObservable { jsonElement: JsonElement ->
                val jsonObj = jsonElement.asJsonObject
                if (jsonObj.has("items")) {
                    val meta = jsonObj["meta"].asJsonObject
                    if (meta.has("lastToken") && !meta["lastToken"].isJsonNull) tailToken =
                        meta["lastToken"].asString
                    val items = jsonObj["items"]
                    // A JSON-null items value counts as the end, just like an empty array.
                    if (items.isJsonNull) return@flatMapObservable endOfStream()
                    if (items.isJsonArray) {
                        val itemsArray = items.asJsonArray
                        if (itemsArray.size() == 0) return@flatMapObservable endOfStream()
                        return@flatMapObservable convertToFlowObjectList(itemsArray).toObservable()
                    }
                    // Reached only when items is neither null nor an array; atEnd stays false.
                    Observable.error(IOException("Something went wrong"))
                } else Observable.error(IOException("Something went wrong"))
            }
    }

    /**
     * Unlike CollectionDataProvider, this always adds the EndOfStreamView; there is no switch to
     * leave it out.
     */
    private fun endOfStream(): Observable<List<FlowBlock>> {
        atEnd = true
        val endOfStream = arrayListOf<FlowBlock>()
        endOfStream.add(EndOfStreamView())
        return Observable.just(endOfStream)
    }


    override fun getViewType(): String {
        return "bookmarks"
    }
}
