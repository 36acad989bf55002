/*
 * Feeds article search results into the native flow list. Each getData() call makes a new
 * PublishSubject and asks the view model for more articles. The observer registered at
 * construction then pushes only the newly added blocks into that subject and completes it. The
 * view model and lifecycle owner are both held weakly.
 */
package com.evsanor.pressreader.android.publications.adapter

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

class SearchResultsArticlesDataProvider(
    service: Service?,
    lifecycleOwner: WeakReference<LifecycleOwner>,
    private val vm: WeakReference<SearchViewModel?>
) : DataProvider(service) {

    /**
     * Only Resource.Loaded is handled, so other states leave the pending subject open. Example:
     * with 30 items and startOffset 20, blocks 20 to 29 are emitted.
     */
    private val articlesSearchResultObserver = Observer<Resource<ArticlesSearchResult>> { resource ->
        when (resource) {
            is Resource.Loaded -> {
                val result = resource.data
                // A null items list counts as empty.
                val allItems = result.items ?: arrayListOf<FlowBlock>()
                // Items before startOffset were already delivered by an earlier page
                val newItems = allItems.subList(result.startOffset, allItems.size)
                // An empty page marks the end, and the pending subject is completed without
                // emitting, so the current getData() stream terminates.
                if (newItems.isEmpty()) {
                    isAtEnd = true
                    newArticlesSubject?.onComplete()
                } else {
                    newArticlesSubject?.onNext(newItems)
                    newArticlesSubject?.onComplete()
                }
            }
            else -> {}
        }
    }

    override fun getViewType(): String = "search_article_list"

    private var isAtEnd: Boolean = false

    /**
     * Registration runs after the observer property above is initialised; with no owner or view
     * model, nothing is observed.
     */
    init {
        lifecycleOwner.get()?.let { owner ->
            vm.get()?.articlesSearchResult?.observe(owner, this.articlesSearchResultObserver)
        }
    }

    private var newArticlesSubject: PublishSubject<List<FlowBlock>>? = null

    /**
     * Each call replaces the previous subject, so a later result completes only the newest stream.
     */
    override fun getData(): Observable<List<FlowBlock>> {
        newArticlesSubject = PublishSubject.create()
        vm.get()?.searchMoreArticles()
        return newArticlesSubject!!
    }

    /**
     * Read straight from the view model's current result, so it covers the whole items list, not
     * just the last batch.
     */
    private val viewModelArticles: List<FlowBlock>? get() =
        vm.get()?.articlesSearchResult?.value?.data()?.items

    override fun getLoadedData(): List<FlowBlock> = viewModelArticles ?: arrayListOf()

    /**
     * Only ArticleCardView blocks contribute; sorting and other blocks are dropped.
     */
    override fun getLoadedArticles(): List<Article> =
        viewModelArticles?.filterIsInstance<ArticleCardView>()?.map { it.article } ?: arrayListOf()


    /**
     * Detaching stops later results from reaching this provider.
     */
    override fun clear() {
        super.clear()
        vm.get()?.articlesSearchResult?.removeObserver(articlesSearchResultObserver)
    }

    override fun isAtEnd(): Boolean = isAtEnd

    override fun reset() {
    }
}
