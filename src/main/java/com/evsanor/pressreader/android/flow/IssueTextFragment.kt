/*
 * Shows one library issue as a scrolling text flow, with a toolbar page preview and a position
 * label that follow the reading position. onViewCreated wires the toolbar, loads the favourite
 * state asynchronously and builds a FlowAdapter over an IssueDataProvider for the issue's layout.
 * The adapter's callback runs updatePage(null) to find and scroll to the block for the item's
 * current page. It then resolves that block's page number and passes the page's first article to
 * articleChanged, which animates the preview and refreshes the label. The lateinit views and
 * mIssueDateString are set in onViewCreated, so the other methods rely on it having run first.
 */
package com.evsanor.pressreader.android.flow

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.evsanor.pressreader.android.core.Optional
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.events.PageViewEvent
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.layout.Page
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.adapters.IssueDataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.reading.nativeflow.vm.ArticleViewBlock
import com.evsanor.pressreader.android.rx.RxBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import timber.log.Timber

/**
 * The issue comes in through the constructor, and mode is handed to the adapter as SmartFlow.
 */
class IssueTextFragment(val item: MyLibraryItem) : FlowFragment() {
    private val TAG = javaClass.simpleName
    override var mode: FlowMode = FlowMode.SmartFlow
    private lateinit var mAnimatedPagePreview: AnimatedPagePreview
    private lateinit var mToolbarToc: View
    private lateinit var mToolsListen: ImageView
    private lateinit var mFavourites: ImageView
    private lateinit var mToolbarSpinnerMasthead: ImageView
    private var mIssueDateString: String? = null
    private lateinit var mTitleCurrentPosition: TextView
    /**
     * Starts at -1 so that the first article with any non-negative page number counts as a change
     * and animates forward.
     */
    private var mLastPageNumber = -1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mToolbarToc = toolbar.findViewById<View>(R.id.toolbar_menu_toc)
        mAnimatedPagePreview = view.findViewById(R.id.page_preview)
        mAnimatedPagePreview.setPdfDocumentController(pdfDocumentController)

        searchView.visibility = GONE
        menuNav.visibility = GONE
        toolbar.findViewById<View>(R.id.iconsWithSearch).visibility = GONE

        mToolsListen = view.findViewById(R.id.iv_tools_listen)
        mFavourites = view.findViewById(R.id.iv_toolbar_favourite)

        mToolbarSpinnerMasthead = toolbar.findViewById(R.id.toolbar_spinner_masthead)
        mTitleCurrentPosition = toolbar.findViewById(R.id.title_current_position)

        mMylibraryItem = item
        // listening needs smart layout info and radio support
        val isListenEnabled = item.layout != null && item.layout.containsSmartInfo() && item.isRadioSupported

        mToolsListen.isEnabled = isListenEnabled
        // The listen icon is tinted grey when listening is unavailable, so the disabled state is
        // visible as well as enforced.
        DrawableCompat.setTint(mToolsListen.drawable, ContextCompat.getColor(requireContext(), if (isListenEnabled) R.color.white else R.color.grey_15))

        // favourited icon
        val newspaperProvider = ServiceLocator.getInstance().newspaperProvider
        // The favourite icon and its click handler are only set once this lookup delivers on the
        // main thread; errors are only logged.
        subscription.add(newspaperProvider.getNewspaperObs(item.cid)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::processNewspaperResult) { throwable: Throwable -> Timber.tag(TAG).e(throwable) })

        // The favourite button is hidden when the feature is off or when any offline service is
        // registered.
        if (!ServiceLocator.getInstance().appConfiguration.features.isFavouriteEnabled ||
                ServiceLocator.getInstance().serviceManager.offlineServices.isNotEmpty()) {
            mFavourites.visibility = GONE
        } else {
            mFavourites.visibility = VISIBLE
        }

        val layoutProvider: DataProvider = IssueDataProvider(ServiceLocator.getInstance().serviceManager.getByNameOrDefault(item.serviceName), item.layout)
        // The trailing lambda maps the block at the scrolled-to position back to a page number and
        // syncs the preview with that page's first article.
        adapter = FlowAdapter(layoutProvider, listener, pdfDocumentController, articlePreviewLayoutManager, mode, true) {
            val position = updatePage(null)
            if (position != -1) {
                val viewItem = adapter.getItemAtPosition(position)
                // Stays -1 if the block matches none of the three shapes below; the page lookup
                // may then yield null, which the safe call below tolerates.
                var pn = -1
                // An ArticleViewBlock is checked first, and its data is always treated as an
                // ArticleCardView.
                if(viewItem is ArticleViewBlock){
                    pn = ((viewItem.data as ArticleCardView)).article.page.mNumber
                }else if(viewItem.data is SectionView){
                    pn = (viewItem.data as SectionView).pageNumber
                }else if(viewItem.data is ArticleCardView){
                    pn = ((viewItem.data as ArticleCardView)).article.page.mNumber
                }

                val page = item.layout.getPage(pn)

                page?.mArticles?.firstOrNull()?.let {
                    // Passes false so this sync does not animate the preview.
                    articleChanged(it, false)
                }
            }
        }

        recyclerView?.adapter = adapter

        setTitle(item.title) {
            RxBus.getDefault().postEvent(PageViewEvent(PageViewEvent.Actions.Title))
        }

        mToolbarToc.visibility = VISIBLE
        mToolbarToc.setOnClickListener {
            RxBus.getDefault().postEvent(PageViewEvent(PageViewEvent.Actions.SetCurrentPage))
            RxBus.getDefault().postEvent(PageViewEvent(PageViewEvent.Actions.PageSlider, it))
        }

        mMylibraryItem?.let {
            if (mToolbarSpinnerMasthead != null && it.whiteMastHeadFile.exists()) {
                try {
                    // On success the decoded masthead image replaces the spinner; if decoding
                    // throws, the spinner is shown again.
                    mToolbarSpinnerMasthead.setImageBitmap(BitmapFactory.decodeFile(it.whiteMastHeadFile.absolutePath))
                    mToolbarSpinnerMasthead.visibility = VISIBLE
                    spinner.visibility = GONE
                } catch (thr: Throwable) {
                    mToolbarSpinnerMasthead.visibility = GONE
                    spinner.visibility = VISIBLE
                }
            }

            // Cached here because updateToolbarCurrentPosition prefixes every position label with
            // it.
            mIssueDateString = it.getIssueDateString(view.resources.getString(R.string.date_format_1), Locale.getDefault())
        }
    }

    /**
     * An empty Optional leaves the icon as it was and attaches no click listener.
     */
    private fun processNewspaperResult(newspaperOptional: Optional<Newspaper>) {
        val newspaper: Newspaper? = newspaperOptional.value
        if (newspaper != null) {
            mFavourites.setImageResource(if (newspaper.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
            mFavourites.setOnClickListener {
                val service = PublicationFavoriteService()
                // The request asks for the opposite of the current flag, and the local flag and
                // icon flip only after the service call succeeds.
                subscription.add(service.setFavorite(ServiceLocator.getInstance().serviceManager.getByName(item.serviceName), newspaper, !newspaper.isFavorite)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            newspaper.setIsFavorite(!newspaper.isFavorite)
                            mFavourites.setImageResource(if (newspaper.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
                        }, { throwable: Throwable -> Timber.tag(TAG).e(throwable) })
                )
            }
        }
    }

    fun updateToolbarCurrentPosition() {
        mMylibraryItem?.let {
            mTitleCurrentPosition.visibility = VISIBLE
            if (it.layout != null) {
                // currentPageNumber is 1-based, so current page 3 reads index 2; the label then
                // shows that page's own number with pagesCount.
                val page: Page = it.layout.pages[it.currentPageNumber - 1] as Page
                val pageInfo = String.format(getString(R.string.title_page), page.number, it.pagesCount)
                // Joins the date and the page text with a middle dot, for example date · page
                // info.
                mTitleCurrentPosition.text = (String.format("%1\$s · %2\$s", mIssueDateString, pageInfo))
            } else {
                mTitleCurrentPosition.text = mIssueDateString
            }
        }
    }

    @JvmOverloads
    fun articleChanged(article: Article, animated: Boolean = true) {
        // Articles on the page already shown are ignored, so moving within one page does not
        // re-animate the preview.
        val pageNumber = article.page.number
        if (mLastPageNumber == pageNumber)
            return

        // Direction comes from comparing page numbers: going from page 4 to page 2 animates
        // backward, and from 2 to 4 animates forward.
        val animateForward = pageNumber > mLastPageNumber
        mLastPageNumber = pageNumber
        mAnimatedPagePreview.animatePagePreview(article, "", animateForward, animated)

        updateToolbarCurrentPosition()
    }

    /**
     * With an article, it returns the position of the type-2 card that holds that exact instance.
     * Without one, it returns the first section block (type 1) or article card (type 2) on or
     * after the current page. It scrolls to a match and returns -1 when nothing matches.
     */
    fun updatePage(artice: Article?): Int {
        var pos = -1

        // If no adapter is set yet, nothing is scrolled and -1 is returned.
        val mAdapter = adapter ?: return pos

        // Falls back to page 1 when there is no library item.
        val p = mMylibraryItem?.currentPageNumber ?: 1
        val itemCount = mAdapter.itemCount
        for (i in 0 until itemCount) {
            val type = mAdapter.getItemViewType(i)
            if (artice != null) {
                if (type == 2) {
                    val viewBlockArticle: ArticleCardView = mAdapter.getItemAtPosition(i).data as ArticleCardView
                    // Matching is by reference, not equality, so an equal copy of the article will
                    // not be found.
                    if (viewBlockArticle.article === artice) {
                        pos = i
                        break
                    }
                }
            } else if (type == 1) {
                val viewBlockSectionView: SectionView = mAdapter.getItemAtPosition(i).data as SectionView
                // Uses >= so that a page with no blocks of its own resolves to the next page that
                // has one. For example, with current page 5 and sections for pages 3 and 6, the
                // page 6 section is chosen.
                if (viewBlockSectionView.pageNumber >= p) {
                    pos = i
                    break
                }
            } else if (type == 2) {
                val viewBlockArticleCardView: ArticleCardView = mAdapter.getItemAtPosition(i).data as ArticleCardView
                if (viewBlockArticleCardView.pageNumber >= p) {
                    pos = i
                    break
                }
            }

        }
        if (pos >= 0) {
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // An offset of 0 pins the matched block to the top edge, while other layout
                // managers only bring it into view.
                layoutManager.scrollToPositionWithOffset(pos, 0)
            } else layoutManager?.scrollToPosition(pos)
        }
        return pos
    }

}
