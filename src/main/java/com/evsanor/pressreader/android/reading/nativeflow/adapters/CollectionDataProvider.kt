/*
 * Pages through a collection's feed from CollectionsService and turns each JSON page into flow
 * blocks. Each getData call sends the stored tail token, and the response's Meta.LastToken
 * replaces it, so repeated calls move forward page by page until an empty Items array marks the
 * end; reset starts paging over. onDataReady then fills in missing top images while online and
 * preloads them. The layout manager it relies on is injected in init, before any of these calls
 * can run.
 */
package com.evsanor.pressreader.android.reading.nativeflow.adapters

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.CollectionsService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.EndOfStreamView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.core.NetworkConnectionManager
import com.evsanor.pressreader.android.core.graphics.glide.ArticleImageLoaderFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named

/**
 * JvmOverloads lets Java callers leave out the trailing flags; enableVerification is passed to
 * every feed request, and removePageSets drives the filtering in getFeed.
 */
open class CollectionDataProvider @JvmOverloads constructor(
    service: Service?,
    private val profileId: String?,
    val collection: Collection?,
    private val enableVerification: Boolean = false,
    private val removePageSets: Boolean = false
) : DataProvider(service) {

    private var atEnd = false
    /**
     * Empty on the first request; if a response has no LastToken or it is JSON null, the same
     * token is sent again on the next call.
     */
    private var _tailToken = ""

    /**
     * Filled by the inject call in init and used only in onDataReady to pick a top image.
     */
    @Inject
    @Named("BackgroundLayoutManager")
    lateinit var mLayoutManager: ArticlePreviewLayoutManager

    /**
     * Subclasses can override this with false so that reaching the end emits an empty list instead
     * of an EndOfStreamView.
     */
    protected open val needEndOfStream: Boolean = true

    init {
        ServiceLocator.getInstance().serviceComponent.inject(this)
    }

    override fun getData(): Observable<List<FlowBlock>> {
        return getFeed()
    }

    private fun getFeed(): Observable<List<FlowBlock>> {
        // retry(3) resubscribes up to three more times on error before passing it downstream;
        // parsing runs on the computation scheduler, so atEnd and _tailToken are written from that
        // thread.
        return CollectionsService.getFeed(profileId, collection?.id, enableVerification, _tailToken)
            .retry(3)
            .observeOn(Schedulers.computation())
            .flatMapObservable { jsonElement ->
                val jsonObj = jsonElement.asJsonObject
                // A response without Items, or with Items that is not an array, ends in an
                // IOException error and leaves atEnd unchanged.
                if (jsonObj.has("Items")) {
                    val meta = jsonObj.get("Meta").asJsonObject
                    if (meta.has("LastToken") && !meta.get("LastToken").isJsonNull)
                        _tailToken = meta.get("LastToken").asString
                    val items = jsonObj.get("Items")
                    if (items.isJsonArray) {
                        val itemsArray = items.asJsonArray
                        // An empty page is the only thing that sets atEnd, and reset clears
                        // it.
                        if (itemsArray.size() == 0) {
                            atEnd = true
                            val endOfStream = arrayListOf<FlowBlock>()
                            if (needEndOfStream) {
                                endOfStream.add(EndOfStreamView())
                            }
                            Observable.just(endOfStream)
                        } else {
                            // With removePageSets on, a page whose blocks have types 8, 2 and 8
                            // comes out as the single type-2 block; with it off, the list passes
                            // through whole.
                            convertToFlowObjectList(itemsArray).map {
                                val filteredList = ArrayList<FlowBlock>()
                                for (element in it) {
                                    // block type 8 is a page set, skipped when page sets are removed
                                    if (removePageSets && element.type == 8) continue
                                    filteredList.add(element)

                                }
                                filteredList
                            }.toObservable()
                        }
                    } else Observable.error(IOException("Something went wrong"))
                } else Observable.error(IOException("Something went wrong"))
            }
    }

    /**
     * Reports the same "bookmarks" view type that MyPublicationFeedDataProvider uses.
     */
    override fun getViewType(): String {
        return "bookmarks"
    }

    override fun reset() {
        _tailToken = ""
        atEnd = false
    }

    override fun isAtEnd(): Boolean {
        return atEnd
    }

    /**
     * The profile id goes under socialProfileId and may be null.
     */
    override fun getItemsRequestParams(): HashMap<String, String?> {
        return hashMapOf("socialProfileId" to profileId)
    }

    override fun onDataReady(result: List<FlowBlock>): Observable<List<FlowBlock>> {
        return super.onDataReady(result).flatMap {
            // When offline, the list from super is passed on unchanged, with no image lookup or
            // preload.
            if (!NetworkConnectionManager.isNetworkAvailable())
                Observable.just(it)
            else Observable.fromCallable {
                result.forEach { flowBlock ->
                    if (flowBlock is ArticleCardView) {
                        val article = flowBlock.article
                        // Only articles with no topImage are touched, and a null result from
                        // findBestImage leaves them without one.
                        if (article.topImage == null) {
                            val bestArticleImage = mLayoutManager.findBestImage(article)
                            if (bestArticleImage != null) {
                                article.topImage = bestArticleImage
                                // preload only warms Glide's cache for the chosen image; nothing
                                // is shown here.
                                Glide.with(ServiceLocator.getInstance().context)
                                    .load(
                                        ArticleImageLoaderFactory.createOnlineLoader(
                                            bestArticleImage
                                        )
                                    )
                                    .preload()
                            }
                        }
                    }
                }
                it
            }.subscribeOn(AndroidSchedulers.mainThread())
        }
    }
}
