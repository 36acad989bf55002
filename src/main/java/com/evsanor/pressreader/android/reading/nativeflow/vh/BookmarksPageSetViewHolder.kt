/*
 * Shows one bookmarked page set in the bookmarks flow: masthead, page thumbnails, page count,
 * date, and actions to open the newspaper or show a context menu. The public bind first looks the
 * newspaper up locally. If the newspaper or its masthead is missing, it fetches the page set and
 * then its issue info, and builds the masthead from the reply. Both paths end in the private bind,
 * which fills the views. Pending requests live in a disposable container that clean() clears, so a
 * recycled holder stops getting replies meant for its previous item.
 */
package com.evsanor.pressreader.android.reading.nativeflow.vh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.net.IssueService
import com.evsanor.pressreader.android.core.net.PageSetService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PageSetBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPage
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedPageSet
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.PageSetView
import com.evsanor.pressreader.android.util.isDarkMode

import ep.odyssey.PdfDocumentController

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

/**
 * The constructor is private, so instances come only from create(), which inflates the matching
 * layout.
 */
class BookmarksPageSetViewHolder private constructor(itemView: View) : FlowItemViewHolder<PageSetBlock>(itemView) {

    private val status = itemView.findViewById<TextView>(R.id.status)
    private val pagesAmount = itemView.findViewById<TextView>(R.id.tv_pages_amount)
    private val date = itemView.findViewById<TextView>(R.id.tv_date)
    private val pages = itemView.findViewById<PageSetView>(R.id.pages_frame)
    private val contextMenu = itemView.findViewById<View>(R.id.image_contextMenu)

    /**
     * Holds the network chain started by bind so clean() can dispose it when the holder is
     * recycled.
     */
    private val subscription = CompositeDisposable()

    /**
     * Kept from the last bind because the context-menu click builds its PageSet later, when
     * tapped.
     */
    private var service: Service? = null

    override fun bind(service: Service, model: PageSetBlock, listener: FlowListener, pdfController: PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager, mode: FlowMode) {
        this.service = service
        val pageSet = model.pageSet
        val newspaper = ServiceLocator.getInstance().newspaperProvider.getNewspaper(pageSet.cid)

        // The local path needs both a newspaper and a masthead. A catalog entry without a masthead
        // still goes to the network lookup.
        if (newspaper != null && newspaper.mastHead != null) {
            val mastHeadHeight = status.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
            val url = Newspaper.buildMastheadUrl(newspaper, mastHeadHeight, status.context.isDarkMode)
            bind(pageSet, newspaper.title, url, newspaper.isRightToLeft, listener, articlePreviewLayoutManager)
        } else {
            // Two chained requests: the page set reply names its issue file, which is then used to
            // load the issue info.
            subscription.add(PageSetService.getPageSet(service, pageSet.pageSetId)
                .flatMap { e: JsonElement ->
                    val issueFileName = e.asJsonObject["issue"].asString
                    IssueService.getIssueInfo(service, issueFileName)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val newspaperObject = it.asJsonObject["Newspaper"].asJsonObject
                        val isRightToLeft = newspaperObject["IsRightToLeft"].asBoolean
                        val title = newspaperObject["Name"].asString

                        val mastHeadHeight = status.context.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
                        // Dark mode picks the white masthead and light mode the colour one,
                        // matching the isDarkMode flag used on the local path.
                        val url = if (status.context.isDarkMode) {
                            Newspaper.buildWhiteMastheadUrl(newspaperObject, mastHeadHeight)
                        } else {
                            Newspaper.buildColorMastheadUrl(newspaperObject, mastHeadHeight)
                        }
                        bind(pageSet, title, url, isRightToLeft, listener, articlePreviewLayoutManager)
                    },
                    {
                        Timber.e(it)
                        // On failure the page set is still shown, with no title or masthead and a
                        // left-to-right layout.
                        bind(pageSet, null, null, false, listener, articlePreviewLayoutManager)
                    }
                ))
        }
    }

    /**
     * Runs either directly from bind or later from the network callback. It sets every view and
     * listener, so the holder is complete only once it has run.
     */
    private fun bind(pageSet: BookmarkedPageSet, title: String?, mastheadUrl: String?, isRightToLeft: Boolean, listener: FlowListener, layoutManager: ArticlePreviewLayoutManager) {

        pages.setOuterPaddingNeeded(false)
        pages.build(pageSet.pages, pageSet.maxPageHeight, isRightToLeft, false, listener, layoutManager)

        ArticleViewHelper.bindSourceImage(title, mastheadUrl, status)

        // Exactly one page uses the singular string and any other count uses the plural one. For
        // example, 3 pages formats the plural template with 3.
        val template = when (pageSet.pages.size) {
            1 -> R.string.article_flow_bookmarks_page_set_page_amount
            else -> R.string.article_flow_bookmarks_page_set_pages_amount
        }

        pagesAmount.text = String.format(pagesAmount.context.getString(template), pageSet.pages.size)

        // More than one page gets the stacked background, with getDimensionSize(2) padding on the
        // right and bottom so the stack edge shows. A single page gets a transparent background
        // and no padding.
        pages.setBackgroundResource(when {
            pageSet.pages.size > 1 -> {
                pages.setPadding(0, 0, GlobalConfiguration.getDimensionSize(2), GlobalConfiguration.getDimensionSize(2))
                R.drawable.bookmarks_multiple_page_set_background
            }
            else -> {
                pages.setPadding(0, 0, 0, 0)
                android.R.color.transparent
            }
        })

        // Requires a non-empty page list whose first entry is a BookmarkedPage. The displayed date
        // is that page's display date.
        val bookmarkedPage = pageSet.pages[0] as BookmarkedPage
        date.text = bookmarkedPage.displayDate

        // A tap opens the first page's issue at that page number. Parsing the stored issue date
        // can throw, in which case the error is logged and the tap does nothing.
        itemView.setOnClickListener {
            try {
                val page = pageSet.pages[0] as BookmarkedPage

                val info = NewspaperInfo()
                info.cid = page.cid
                info.date = BookmarkedPage.sRequestFormat.parse(page.issueDate)
                info.pageNumber = page.pageNumber

                listener.openNewspaper(info, true)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        // Wraps the page set with the service saved by the last bind.
        contextMenu.setOnClickListener { listener.showContextMenu(PageSet(pageSet, service), contextMenu) }
    }

    /**
     * Clears the page views and disposes pending requests. Otherwise a reply from an earlier bind
     * could arrive after reuse and bind the old page set into this holder.
     */
    override fun clean() {
        pages.clean()
        subscription.clear()
    }

    companion object {
        /**
         * Inflates without attaching to the parent, leaving attachment to the RecyclerView.
         */
        fun create(parent: ViewGroup?): BookmarksPageSetViewHolder {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.article_flow_bookmarks_page_set_item_view, parent, false)
            return BookmarksPageSetViewHolder(view)
        }
    }
}
