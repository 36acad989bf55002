/*
 * Maps view type ids to flow list view holders for the OEM hub. createViewHolder handles the
 * shared header, loading, publication, ad and hotspot types, plus the three ND_TYPE ids reported
 * by DownloadedBlock, NoBookmarksBlock and EmptyFeedBlock. It hands any other id to
 * FlowBlockViewHolderFactory. The ad path needs advertisementViewBuilder from the init injection,
 * and the publication path forwards calendar presses to homePublicationsListener.
 */
package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.home.view.PublicationBlockViewHolder
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.oem.di.DependencyLocator
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.PublicationHeaderBlockViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.SectionHeaderBlockViewHolder

import javax.inject.Inject

abstract class OemHubFlowBlockViewHolderFactory :  FlowBlockViewHolderFactory() {

    /**
     * Filled by the init block. If DependencyLocator.getComponent returns null it stays unset, and
     * creating an ad banner holder then throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var advertisementViewBuilder: AdvertisementFramework

    /**
     * Read at press time, so it can be set after the holders exist; while it is null, calendar
     * presses are dropped.
     */
    var homePublicationsListener: HomePublicationsListener? = null

    init {
        DependencyLocator.getComponent()?.let { it.inject(this) }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): FlowItemViewHolder<out FlowBlock> {
        return when(viewType) {
            FlowBlock.TYPE_PUBLICATION_SECTION_HEADER -> PublicationHeaderBlockViewHolder.create(parent)
            FlowBlock.TYPE_SECTION -> SectionHeaderBlockViewHolder.create(parent)
            FlowBlock.TYPE_RSS_SECTION -> RssHeaderBlockViewHolder.create(parent)
            // Takes the base holder and resizes it: on a 2400 px tall screen the height becomes
            // 1440 px. The params object is changed in place, without calling setLayoutParams
            // again.
            FlowBlock.TYPE_LOADING -> {
                val holder = super.createViewHolder(parent, viewType)
                val size = GlobalConfiguration.getRealScreenSize(parent.context)
                val params = holder.itemView.layoutParams

                // Stretch the holder to 60% of the real screen height
                params.height = (size.y * 0.6).toInt()

                return holder
            }
            FlowBlock.TYPE_PUBLICATION_SECTION -> return PublicationBlockViewHolder(
                    PublicationsHomeView(
                            parent.context,
                            null
                    ).apply {
                        setListener(object : PublicationsHomeView.Listener {
                            // Choose-publications presses are ignored here.
                            override fun onChoosePublicationsPressed(view: View) {
                            }

                            override fun onCalendarPressed(view: View) {
                                homePublicationsListener?.onCalendarPressed(view)
                            }
                        })
                    }
            )
            FlowBlock.TYPE_ADBANNER -> AdBannerViewHolder.create(parent, advertisementViewBuilder)
            FlowBlock.TYPE_HOTSPOT_BANNER -> HotspotBannerViewHolder.create(parent)
            // Unlike the other ND types, this holder is built directly around a new
            // DownloadedView, with no static create.
            ND_TYPE_DOWNLOADED -> return DownloadedBlockViewHolder(DownloadedView(parent.context))
            ND_TYPE_NO_BOOKMARKS -> return NoBookmarksBlockViewHolder.create(parent)
            ND_TYPE_EMPTY_FEED -> return EmptyFeedViewHolder.create(parent)
            else -> {
                super.createViewHolder(parent, viewType)
            }
        }
    }

    companion object {
        /**
         * These ids are what the OEM blocks return from type. They must stay distinct from the
         * FlowBlock type ids matched above, since the first matching branch wins.
         */
        const val ND_TYPE_DOWNLOADED = 1002
        const val ND_TYPE_NO_BOOKMARKS = 1003
        const val ND_TYPE_EMPTY_FEED = 1004
    }

    interface HomePublicationsListener {
        fun onCalendarPressed(view: View)
    }

}

/**
 * Returns a new factory on each call; isTablet alone chooses between the tablet and phone
 * subclasses.
 */
fun getOemHubFlowBlockViewHolderFactory(isTablet: Boolean): OemHubFlowBlockViewHolderFactory =
        if (isTablet) TabletOemHubFlowBlockViewHolderFactory()
        else PhoneOemHubFlowBlockViewHolderFactory()
