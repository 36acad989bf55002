/*
 * Builds the home screen list as a sequence of flow blocks, either as a news feed or as newspaper
 * sections only, depending on showFeed. In feed mode the constructor puts fixed cells in mData
 * (optional top banner, newspaper header and thumbnail block, optional inline banner, rss header),
 * and loadMore then appends articles after them. Without the feed, the list is rebuilt from
 * publicationData each time updateThumbnailSection receives new data. The shared publicationData
 * object is the one the feed's PublicationBlock holds, so copying into it and refreshing that row
 * updates the thumbnails. Position fields such as rssPosition and thumbnailSectionIndex are
 * counted from the configured banner totals.
 */
package com.evsanor.pressreader.android.oem.home.adapter

import android.view.View
import com.evsanor.pressreader.android.core.advertisement.AdItem
import com.evsanor.pressreader.android.core.advertisement.BannerPlacement
import com.evsanor.pressreader.android.core.advertisement.BannerPosition
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.home.model.PublicationData
import com.evsanor.pressreader.android.home.view.PublicationBlockViewHolder
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.EmptyFeedBlock
import com.evsanor.pressreader.android.oem.reading.nativeflow.blocks.RssHeaderBlock
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.OemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.oem.reading.nativeflow.vh.getOemHubFlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.AdBanner
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HotspotBanner
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PublicationBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PublicationHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.SectionHeaderBlockViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter
import com.evsanor.pressreader.android.reading.nativeflow.vm.ViewFlowBlock

class OemHomeFlowAdapter(
    private val isTablet: Boolean,
    provider: DataProvider,
    articlePreviewLayoutManager: ArticlePreviewLayoutManager,
    flowListener: FlowListener,
    val showFeed: Boolean,
    doOnComplete: Runnable
) : FlowAdapter(
    provider,
    getOemHubFlowBlockViewHolderFactory(isTablet),
    flowListener,
    null,
    articlePreviewLayoutManager,
    FlowMode.TopNews,
    false,
    doOnComplete,
    null,
    EmptyFeedBlock()
) {

    var listener: Listener? = null

    /**
     * Starts empty, so in non-feed mode the constructor adds no sections until
     * updateThumbnailSection supplies data.
     */
    private val publicationData = PublicationData()
    private val appConfiguration = ServiceLocator.getInstance().appConfiguration
    private val homeLayoutMode = appConfiguration.oemParams.homeLayoutMode
    private val addPublicationsBlock =
            when (homeLayoutMode) {
                AppConfiguration.HomeLayoutMode.PUBLICATIONS_AND_RSS -> true
                else -> false
            }
    /**
     * Index of the PublicationBlock in feed mode: with one configured top banner, mData holds
     * banner at 0, section header at 1 and thumbnails at 2.
     */
    private val thumbnailSectionIndex = ServiceLocator.getInstance().adsRepository.getAmountOfBannersInConfig(BannerPlacement.HOME to BannerPosition.TOP) + 1
    /**
     * Index of the rss header: with one top and one inline banner plus publications, 2 + 2 = 4,
     * after top(0), header(1), thumbnails(2), inline(3).
     */
    val rssPosition: Int
    private val amountOfBannersInConfig = ServiceLocator.getInstance().adsRepository.getAmountOfBannersInConfig(BannerPlacement.HOME to BannerPosition.TOP,
        BannerPlacement.HOME to BannerPosition.INLINE
    )

    private val toolbarAmount = 1
    private val publicationsAmount = if (addPublicationsBlock) 2 else 0

    // Toolbar, publication thumbnails and banners come before the rss articles.
    val fixedCellsBeforeArticles = toolbarAmount + publicationsAmount + amountOfBannersInConfig

    /**
     * Read once at construction; later changes only affect the next call to
     * addPublicationSections.
     */
    var showHotspotBanner: Boolean = appConfiguration.features.isHotspotsEnable

    var hideRssMenu = false
        set(value) {
            field = value
            // The index of the RssHeaderBlock depends on the blocks before it; nothing is done
            // when no such block is present.
            val rssIndex = mData.indexOfFirst { it.data is RssHeaderBlock }
            if (rssIndex >= 0) {
                ((mData[rssIndex].data as? RssHeaderBlock)?.let {
                    it.hideRssMenu = value
                    notifyItemChanged(rssIndex)
                })
            }
        }

    init {
        rssPosition = publicationsAmount + amountOfBannersInConfig


        (mViewHolderFactory as OemHubFlowBlockViewHolderFactory).homePublicationsListener = object : OemHubFlowBlockViewHolderFactory.HomePublicationsListener {
            override fun onCalendarPressed(view: View) {
                listener?.onCalendarPressed(view)
            }
        }

        // Block order here must match rssPosition and thumbnailSectionIndex, since clearData and
        // updateThumbnailSection address cells by those indices.
        if (showFeed) {
            (ServiceLocator.getInstance()
                .adsRepository.getAdIfExists(BannerPlacement.HOME, BannerPosition.TOP) as AdItem.BannerAdItem?)?.run {
                    mData.add(ViewFlowBlock(AdBanner(this)))
                }

            if (addPublicationsBlock) {
                mData.add(ViewFlowBlock(SectionHeaderBlock(SectionHeaderBlock.SectionType.NEWSPAPER)))
                mData.add(ViewFlowBlock(PublicationBlock(publicationData)))
            }

            (ServiceLocator.getInstance()
                .adsRepository.getAdIfExists(BannerPlacement.HOME, BannerPosition.INLINE) as AdItem.InlineBannerAdItem?)?.run {
                    mData.add(ViewFlowBlock(AdBanner(this)))
                }

            mData.add(ViewFlowBlock(RssHeaderBlock(hideRssMenu)))

            setPreFetchDistance(-1)

            loadMore()
        }
        else {
            addPublicationSections()
        }
    }

    /**
     * Articles are only fetched in feed mode; in section mode the list holds only the blocks built
     * by addPublicationSections.
     */
    override fun loadMore() {
        if (showFeed) {
            super.loadMore()
        }
    }

    private fun addPublicationSections() {
        // The hotspot banner goes first and only when at least one newspaper exists.
        if (publicationData.newspapers.isNotEmpty() && showHotspotBanner) {
            mData.add(ViewFlowBlock(HotspotBanner()))
        }
        publicationData.newspapers.forEach { item ->
            item.newspaper.cid.run {

                // Newspapers with no entry in latestIssues are skipped, so they get no header,
                // block or banner.
                publicationData.latestIssues[this]?.let {
                    mData.add(ViewFlowBlock(PublicationHeaderBlock(
                        SectionHeaderBlock.SectionType.NEWSPAPER,
                        item.newspaper.title ?: "",
                        this,
                        item.newspaper.latestIssueDate,
                        false
                    )))

                    // Each section gets its own PublicationData holding the shared thumbnail URL
                    // and only this newspaper's latest issue.
                    val data = PublicationData(
                        false,
                        publicationData.thumbnailUrl,
                        createEmptyFilter(), emptyList(), it
                    )

                    mData.add(ViewFlowBlock(PublicationBlock(data)))

                    (ServiceLocator.getInstance()
                        .adsRepository.getAdIfExists(BannerPlacement.HOME, BannerPosition.INLINE) as AdItem.InlineBannerAdItem?)?.run {
                            mData.add(ViewFlowBlock(AdBanner(this)))
                        }
                }
            }
        }
    }

    /**
     * Null is compared as PublicationData.empty, and equal data returns early without any refresh.
     */
    fun updateThumbnailSection(data: PublicationData?) {
        val dataToCompare: PublicationData = data ?: PublicationData.empty
        if (dataToCompare != publicationData) {
            if (showFeed) {
                // Copies into the existing object rather than replacing it, because the
                // PublicationBlock in mData holds this same instance.
                publicationData.copyFrom(dataToCompare)
                notifyItemChanged(thumbnailSectionIndex)
            } else {
                publicationData.copyFrom(dataToCompare)
                // Section mode has no fixed cells to keep, so the whole list is rebuilt and fully
                // refreshed.
                mData.clear()
                addPublicationSections()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Offsets the superclass result by all fixed cells, for example 1 toolbar + 2 publication
     * cells + 2 banners = 5.
     */
    override fun getArticlePosition(article: Article): Int =
        fixedCellsBeforeArticles + super.getArticlePosition(article)

    override fun setSpans(dataList: List<ViewFlowBlock>): List<ViewFlowBlock> {
        // On tablets every block spans one column, bypassing the superclass span logic.
        if (isTablet) {
            dataList.forEach {
                it.spanSize = 1
            }
            return dataList
        }
        return super.setSpans(dataList)
    }

    override fun onBindViewHolder(holder: FlowItemViewHolder<*>, position: Int) {
        super.onBindViewHolder(holder, position)
        bindSectionDivider(position, holder)
    }

    fun bindSectionDivider(position: Int, holder: FlowItemViewHolder<*>) {
        val data = mData[position].data
        // Only phones show the divider, and only under RSS section headers.
        val showDivider = !isTablet && data is SectionHeaderBlock && data.sectionType == SectionHeaderBlock.SectionType.RSS
        (holder as? SectionHeaderBlockViewHolder)?.run {
            if (showDivider) {
                val nextViewHolderData = mData.getOrNull(position + 1)?.data
                // The divider shows when the next block is an article card without a top image;
                // when showDivider is false the holder is left unchanged.
                this.setBottomDividerVisible(nextViewHolderData is ArticleCardView && nextViewHolderData.article.topImage == null)
            }
        }
    }

    override fun onViewRecycled(holder: FlowItemViewHolder<*>) {
        super.onViewRecycled(holder)
        (holder as? PublicationBlockViewHolder)?.run {
            // Clears the publication view before the holder is reused for another position.
            homeView.clear()
            this.onRecycled()
        }
    }

    override fun clearData() {
        // In section mode nothing is removed here.
        if (showFeed) {
            // Keeps the fixed cells up to and including the rss header.
            for (i in (mData.size - 1) downTo rssPosition + 1) {
                mData.removeAt(i)
            }
        }
    }

    interface Listener {
        fun onCalendarPressed(view: View)
    }
}
