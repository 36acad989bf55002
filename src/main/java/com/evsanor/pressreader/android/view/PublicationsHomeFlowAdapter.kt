/*
 * Builds the publications home feed by extending the home flow adapter with extra blocks: banners,
 * a publications header and list, a categories carousel and an interests carousel. While
 * isNotLoaded() is true, loadAdditionalData prepares an interest repository, loads interests, then
 * runs loadNewspapers inside an Observable. loadNewspapers waits for categories and the filtered
 * newspapers, and updateBlocks inserts the blocks into the incoming list before emitting it. Later
 * pages only retry the carousels that mData does not yet hold. The view holder factory set in init
 * builds the holders for the block types this adapter adds.
 */
package com.evsanor.pressreader.android.view

import android.view.View
import android.view.ViewGroup

import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.createMyPublicationFilter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.core.repository.InterestRepository
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.home.model.PublicationData
import com.evsanor.pressreader.android.home.view.BannersBlockViewHolder
import com.evsanor.pressreader.android.home.view.CategoriesBlockViewHolder
import com.evsanor.pressreader.android.home.view.PublicationBlockViewHolder
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.BannersBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.CategoriesBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.FlowBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.HomefeedSectionContinue
import com.evsanor.pressreader.android.reading.nativeflow.blocks.InterestsBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.InterestsHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PublicationBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.PublicationHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionHeaderBlock
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowBlockViewHolderFactory
import com.evsanor.pressreader.android.reading.nativeflow.vh.FlowItemViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.vh.PublicationHeaderBlockViewHolder
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.HomeFlowAdapter

import ep.odyssey.PdfDocumentController

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single

import java.util.Date

import kotlin.comparisons.then

class PublicationsHomeFlowAdapter(
    provider: DataProvider,
    listener: FlowListener,
    pdf: PdfDocumentController?,
    articlePreviewLayoutManager: ArticlePreviewLayoutManager?,
    mode: FlowMode?,
    loadDataOnInit: Boolean,
    doOnComplete: Runnable?,
) : HomeFlowAdapter(
    provider,
    listener,
    pdf,
    articlePreviewLayoutManager,
    mode,
    loadDataOnInit,
    doOnComplete
) {

    /**
     * The three labels are read from string resources once, through the ServiceLocator context,
     * when the adapter is constructed.
     */
    val publicationsTitle: String = ServiceLocator.getInstance().context.getString(R.string.newspaper_details_label)
    val interestsTitle: String = ServiceLocator.getInstance().context.getString(R.string.recommended_interests)
    val interestsDescription: String = ServiceLocator.getInstance().context.getString(R.string.recommended_interests_description)

    /**
     * Stays null until loadAdditionalData finds a preferred service; addInterestsBlock adds
     * nothing while it is null or its interests are empty.
     */
    private var interestRepository: InterestRepository? = null
    /**
     * Replaced by the sorted list each time addPublicationBlocks runs.
     */
    var newspapers =  listOf<Newspaper>()

    private val categoriesRepository = CategoriesRepository()
    private val filteredNewspaperRepository = FilteredNewspapersRepository()

    init {
        // Replaces the factory inherited from HomeFlowAdapter; any view type not matched below is
        // passed to the parent factory, and its result is force-unwrapped.
        mViewHolderFactory = object : FlowBlockViewHolderFactory() {
            override fun createViewHolder(parent: ViewGroup?, viewType: Int): FlowItemViewHolder<*> {
                return when (viewType) {
                    // categories carousel
                    23 -> CategoriesBlockViewHolder.create(parent!!)
                    // publications header
                    15 -> PublicationHeaderBlockViewHolder.create(parent)
                    // publications list
                    16 -> PublicationBlockViewHolder(
                        PublicationsHomeView(parent?.context!!, null).apply {
                            isEmptyViewEnabled = true
                            setListener(object : PublicationsHomeView.Listener {
                                override fun onChoosePublicationsPressed(view: View) {
                                    // Pressing "choose publications" in the publications list is
                                    // forwarded to the flow listener.
                                    listener.showEditFavouritePublications()
                                }

                                override fun onCalendarPressed(view: View) {
                                    // do nothing
                                }
                            })
                            elevation = GlobalConfiguration.getScaledSize(2)
                        }
                    )

                    // banners
                    17 -> BannersBlockViewHolder.create(parent!!)
                    else -> super.createViewHolder(parent, viewType)!!
                }
            }
        }
    }

    /**
     * On the loading path the interests Single completes first, and only then is loadNewspapers
     * run inside Observable.create. If interestRepository is still null, a Single of an empty list
     * stands in, so newspapers are still loaded. Emission happens later, from whichever repository
     * callback or return value reaches updateBlocks or the error path.
     */
    override fun loadAdditionalData(flowBlocks: MutableList<FlowBlock>): Observable<MutableList<FlowBlock>> {
        return if (isNotLoaded()) {
            ServiceLocator.getInstance().serviceManager.preferredService?.let { interestRepository = InterestRepository(it) }
            interestRepository?.loadInterests()?.flatMapObservable { interestsRes ->
                Observable.create<MutableList<FlowBlock>> { result ->
                    loadNewspapers(flowBlocks, result)
                }
            } ?: Single.just(listOf<Interest>()).flatMapObservable {
                Observable.create<MutableList<FlowBlock>> { result ->
                    loadNewspapers(flowBlocks, result)
                }
            }
        } else {
            // Already loaded: any missing carousels are inserted into this page and it is emitted
            // at once.
            retryAddingCarousels(flowBlocks)
            Observable.just(flowBlocks)
        }
    }

    // 25 is the interests carousel block type
    private fun hasInterestsCarousel(): Boolean = mData.any { it?.data?.type == 25 }

    // 23 is the categories carousel block type
    private fun hasCategoriesCarousel(): Boolean = mData.any { it?.data?.type == 23 }

    /**
     * Checks mData, the blocks already held by the adapter, so a carousel shown on an earlier page
     * is not inserted again. Categories are inserted before interests.
     */
    private fun retryAddingCarousels(flowBlocks: MutableList<FlowBlock>)
    {
        if (!hasCategoriesCarousel()) addCategoriesBlocks(flowBlocks)
        if (!hasInterestsCarousel()) addInterestsBlock(flowBlocks)
    }

    /**
     * Starts from the "my publications" filter sorted by date and limits it to the given services.
     */
    fun getFilter(services: List<Service>): NewspaperFilter {
        val filter = createMyPublicationFilter(NewspaperFilter.SortType.Date)
        filter.services = services
        return filter
    }

    private fun loadNewspapers(
        flowBlocks: MutableList<FlowBlock>,
        result: ObservableEmitter<MutableList<FlowBlock>>
    ) {
        val preferredService = ServiceLocator.getInstance().serviceManager.preferredService
        if (preferredService != null)
        {
            val filter = getFilter(ServiceLocator.getInstance().serviceManager.services)
            // Both repository calls take a callback and also return a nullable value. The code
            // handles both routes: a non-null return is passed on through the ?.let chain, and
            // otherwise the result arrives through the callback. Either way updateBlocks receives
            // the newspapers resource.
            categoriesRepository.loadCategoriesIfNeeded { categoryRes ->
                filteredNewspaperRepository.loadForFilterIfNeeded(filter, true) { newspapersRes ->
                    updateBlocks(flowBlocks, result, newspapersRes, preferredService)
                }?.let { newspapersRes ->
                    updateBlocks(flowBlocks, result, newspapersRes, preferredService)
                }
            }?.let {
                filteredNewspaperRepository.loadForFilterIfNeeded(filter, true) { newspapersRes ->
                    updateBlocks(flowBlocks, result, newspapersRes, preferredService)
                }
            }?.let { newspapersRes ->
                updateBlocks(flowBlocks, result, newspapersRes, preferredService)
            }
        }
        else
        {
            // Without a preferred service there is nothing to filter by, so the blocks are emitted
            // without publications.
            onErrorRetryLoadingNewspapers(flowBlocks, result)
        }
    }

    /**
     * Only Loaded and Error are handled; any other resource state emits nothing here. The order of
     * insertions matters. For example, with 10 blocks the banner goes in at index 4; then the
     * header at 0 and the list at 1 push it to index 6. Carousels are placed last, by counting
     * continue sections, so the earlier insertions do not affect them. In SDK mode the publication
     * blocks are skipped.
     */
    fun updateBlocks(flowBlocks: MutableList<FlowBlock>, result: ObservableEmitter<MutableList<FlowBlock>>, newspapersRes: Resource<List<Newspaper>>, service: Service) {
        val sdkMode = ServiceLocator.getInstance().appConfiguration.appMode.isSdkMode
        if (newspapersRes is Resource.Loaded) {
            addBannersBlock(flowBlocks)
            if (!sdkMode) {
                addPublicationBlocks(
                    flowBlocks,
                    newspapersRes.data,
                    service
                )
            }
            addCategoriesBlocks(flowBlocks)
            addInterestsBlock(flowBlocks)
            result.onNext(flowBlocks)
        } else if (newspapersRes is Resource.Error) {
            onErrorRetryLoadingNewspapers(flowBlocks, result)
        }
    }

    private fun onErrorRetryLoadingNewspapers(
        flowBlocks: MutableList<FlowBlock>,
        result: ObservableEmitter<MutableList<FlowBlock>>
    ) {
        // Calls clear() on the filtered-newspaper repository before emitting the blocks unchanged.
        filteredNewspaperRepository.clear()
        // The blocks are emitted without publications so the load finishes.
        result.onNext(flowBlocks)
    }

    private fun addInterestsBlock(flowBlocks: MutableList<FlowBlock>): MutableList<FlowBlock> {
        if (interestRepository?.interests.isNullOrEmpty()) {
            return flowBlocks
        }

        // Add Interests Carousel after the 4th continue section,
        // counting on from the continue sections already shown
        var continueCount = mData.count { it.data is HomefeedSectionContinue }
        // The predicate counts continue sections as it goes and stops at the block where the
        // running total reaches 4. Example: mData holds 2, and this page has continue sections at
        // indices 1 and 5. The count reaches 3 at index 1 and 4 at index 5, so positionToAdd is 5.
        // If mData already holds exactly 4, index 0 matches. With more than 4 the total never
        // equals 4, so nothing is added.
        val positionToAdd = flowBlocks.indexOfFirst {
            if (it is HomefeedSectionContinue) {
                continueCount++
            }
            continueCount == 4
        }
        if (positionToAdd == -1) {
            return flowBlocks // No place to be added
        }

        val interests = interestRepository?.interests ?: emptyList()
        flowBlocks.add(
            positionToAdd + 1,
            InterestsBlock(
                interests
            )
        )
        // Also inserted at positionToAdd + 1, which pushes the InterestsBlock down one place so
        // the header sits directly above the carousel.
        flowBlocks.add(positionToAdd + 1,
            InterestsHeaderBlock(
                SectionHeaderBlock.SectionType.INTERESTS,
                interestsTitle,
                interestsDescription
            ))
        return flowBlocks
    }

    private fun addBannersBlock(flowBlocks: MutableList<FlowBlock>): MutableList<FlowBlock> {
        // A banner is added only when the user setting allows it and the list has more than 4
        // blocks. With exactly 4 it is skipped, because index 4 would be the end of the list.
        if (ServiceLocator.getInstance().userSettings.isShowingBannersOnHomeScreen) {
            if(flowBlocks.size > 4)
            {
                flowBlocks.add(4,
                    BannersBlock()
                )
            }
        }
        return flowBlocks
    }

    private fun addPublicationBlocks(
        flowBlocks: MutableList<FlowBlock>,
        newspaperList: List<Newspaper>,
        service: Service
    ): List<FlowBlock> {
        CatalogManager.get(service)
        // blockingGet blocks the calling thread until the thumbnail URL Single emits, and it
        // throws if that Single fails.
        val thumbnailUrl = ClientConfigService.getThumbnailUrl(service).blockingGet()

        newspapers = sortNewspapers(newspaperList)

        // The header always goes to index 0 and the list to 1, so publications lead the feed. The
        // header is told whether the sorted list is empty.
        flowBlocks.add(
            0,
            PublicationHeaderBlock(
                SectionHeaderBlock.SectionType.NEWSPAPER,
                publicationsTitle,
                "0",
                Date(),
                isPublicationsListEmpty = newspapers.isEmpty()
            )
        )

        flowBlocks.add(
            1,
            PublicationBlock(
                PublicationData(
                    false,
                    thumbnailUrl,
                    createEmptyFilter(),
                    listOf(),
                    newspapers.map {
                        // Each newspaper becomes a hub item shown with its title and a download
                        // control.
                        HubItem.Newspaper(
                            it,
                            showDownload = true,
                            showTitle = true
                        )
                    }
                )
            )
        )

        return flowBlocks
    }

    private fun addCategoriesBlocks(flowBlocks: MutableList<FlowBlock>): List<FlowBlock> {
        // If the categories repository has no data yet, no carousel is added. retryAddingCarousels
        // tries again on a later page as long as mData lacks one.
        val categories = categoriesRepository.categories.data()
        if (categories != null) {
            val carouselBlock = CategoriesBlock(categories.map { HubItem.Category(it) }, categoriesRepository.categoriesImageUrl)

            // Add Categories Carousel after the 3rd continue section,
            // counting on from the continue sections already shown
            var continueCount = mData.count { it.data is HomefeedSectionContinue }
            // Same running count as in addInterestsBlock, but with a target of 3. For example,
            // with one continue section in mData and a continue section at index 2 of this page,
            // the count reaches 2 there and the carousel goes in only after the next continue
            // section.
            val positionToAdd = flowBlocks.indexOfFirst {
                if (it is HomefeedSectionContinue) {
                    continueCount++
                }
                continueCount == 3
            }
            if (positionToAdd == -1) {
                return flowBlocks // No place to be added
            }

            flowBlocks.add(positionToAdd + 1, carouselBlock)
        }
        return flowBlocks
    }

    /**
     * Sorts by activation date, and newspapers with equal dates are then ordered by title.
     */
    private fun sortNewspapers(newspapers: List<Newspaper>) =
        newspapers.sortedWith(
            NewspaperDbAdapter.ComparatorActivationDate().then(
                NewspaperDbAdapter.ComparatorTitle()
            )
        )

    /**
     * After the parent's recycling, a publications list holder has its home view cleared and its
     * own onRecycled called, so the next binding starts from an empty view.
     */
    override fun onViewRecycled(holder: FlowItemViewHolder<*>) {
        super.onViewRecycled(holder)
        if (holder is PublicationBlockViewHolder)
        {
            holder.homeView.clear()
            holder.onRecycled()
        }
    }
}
