/*
 * Builds the onboarding list of publications, lets the user mark them as favorites, and drives the
 * screen, Continue button, error dialog and exit requests through LiveData. `init` must run first.
 * It subscribes to catalog and service events and does the first build. `rebuildSections`
 * recomputes the whole list each time: subscribed newspapers first, then the configured catalog
 * sections, with each newspaper shown once. Every repository load started during a build calls
 * `rebuildSections` again when it finishes, so the list fills in over several passes.
 * `selectedNewspapers` holds the chosen favorites: server favorites replace it, clicks change it
 * at once, and failed requests roll it back.
 */
package com.evsanor.pressreader.android.oem.onboarding.vm

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.ErrorAction
import com.evsanor.pressreader.android.core.ErrorEvent
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createCategoryFilter
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter
import com.evsanor.pressreader.android.core.catalog.createTopMagazinesFilter
import com.evsanor.pressreader.android.core.catalog.createTopNewspapersFilter
import com.evsanor.pressreader.android.core.catalog.sortCategories
import com.evsanor.pressreader.android.core.events.CatalogReady
import com.evsanor.pressreader.android.core.events.CatalogRemoved
import com.evsanor.pressreader.android.core.events.CatalogUpdated
import com.evsanor.pressreader.android.core.events.ServiceAdded
import com.evsanor.pressreader.android.core.graphics.LoadIssueThumbnailParams
import com.evsanor.pressreader.android.core.hasData
import com.evsanor.pressreader.android.core.isLoading
import com.evsanor.pressreader.android.core.net.PublicationFavoriteService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingActionRequest
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingContinueState
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingItemView
import com.evsanor.pressreader.android.oem.onboarding.model.OemOnboardingScreen
import com.evsanor.pressreader.android.onboarding.model.OnboardingStatusController
import com.evsanor.pressreader.android.publications.model.CidFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Section
import com.evsanor.pressreader.android.publications.model.Sort
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import com.evsanor.pressreader.android.publications.repository.CategoriesRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository
import com.evsanor.pressreader.android.publications.repository.SubscribedNewspapersRepository
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

/**
 * Favorites are written to the server on each click, not on Continue, so leaving the screen needs
 * no save step.
 */
class OemOnboardingViewModel @Inject constructor(
    private val resourcesManager: ResourcesManager,
    featuredContentRepository: FeaturedContentRepository
) : ViewModel() {

    /**
     * Holds the event-bus subscriptions and favorite requests; onCleared disposes them all at
     * once.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * These repositories belong to this view model. Their load-if-needed calls take a completion
     * callback that triggers a rebuild, and clearPublicationsData empties them so the next build
     * loads again.
     */
    private val subscribedNewspapers = SubscribedNewspapersRepository()
    private val filteredNewspapers = FilteredNewspapersRepository()
    private val searchRepository =
        PublicationsSearchRepository(featuredContentRepository = featuredContentRepository)
    private val categoriesRepository = CategoriesRepository()

    /**
     * Stays null until init and is the guard that makes init run only once.
     */
    private var destination: String? = null
    private var mode: String? = null

    /**
     * Full list of headers and publication rows; set to Uninitialized by init, then to Loaded,
     * Loading or Error by each rebuild.
     */
    val sectionsLiveData = MutableLiveData<Resource<List<OemOnboardingItemView<*>>>>()

    /**
     * Keeps the search resource's state via copyWith but swaps its payload for publication rows;
     * when the nested newspapers have no data, the copy carries null data in the same state.
     */
    val searchResultLiveData: LiveData<Resource<List<OemOnboardingItemView<*>>>> = searchRepository.searchResult.map {
        val newspapers = it.data()?.newspapers?.data()
        return@map if (newspapers != null) {
            it.copyWith(newspapers.map { newspaper ->
                OemOnboardingItemView.Publication(newspaper)
            })
        } else {
            it.copyWith(null)
        }
    }

    val searchQuery: String
        get() = searchRepository.searchQuery

    val newspaperState = MutableLiveData<Newspaper>()
    val error = MutableLiveData<ErrorEvent>()
    val currentScreen = MutableLiveData<OemOnboardingScreen>()
    val continueState = MutableLiveData<OemOnboardingContinueState>()
    val actionRequest = MutableLiveData<OemOnboardingActionRequest>()

    /**
     * The favorites as this screen sees them. Membership relies on Newspaper equality and hash
     * codes.
     */
    private val selectedNewspapers = hashSetOf<Newspaper>()

    /**
     * A second call is ignored even with different arguments, so the destination and mode from the
     * first call stay in effect.
     */
    fun init(destination: String, mode: String) {
        if (this.destination != null) {
            return
        }
        this.destination = destination
        this.mode = mode

        currentScreen.value = OemOnboardingScreen.Publications
        sectionsLiveData.value = Resource.Uninitialized()

        // Subscriptions are made before the first build, so a catalog event arriving during the
        // build still triggers a rebuild.
        subscribeOnEvents()
        rebuildSections()
    }

    private fun subscribeOnEvents() {
        subscriptions.add(RxBus.getDefault()
            .observerFor(CatalogReady::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { rebuildSections() })

        subscriptions.add(RxBus.getDefault()
            .observerFor(CatalogRemoved::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { rebuildSections() })

        subscriptions.add(RxBus.getDefault()
            .observerFor(CatalogUpdated::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { rebuildSections() })

        subscriptions.add(RxBus.getDefault()
            .observerFor(ServiceAdded::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Only the primary service matters, because every load here uses `primaryService`.
                if (it?.service?.isPrimary == true) {
                    rebuildSections()
                }
            })
    }

    /**
     * Starts from an empty list and set on every call. Because the subscribed section fills the
     * set first, later sections drop those newspapers: if subscribed returns [A, B] and a
     * top-newspapers section returns [B, C], that section shows only C.
     */
    private fun rebuildSections() {
        val uniqueNewspapers = hashSetOf<Newspaper>()
        val sections = arrayListOf<OemOnboardingItemView<*>>()

        // Null, meaning no primary service, counts as not loading.
        val isLoading = loadFavoritesIfNeeded() is Resource.Loading

        // Starts as the subscribed section's loading flag; a loading catalog section also sets it
        // true, so a true value means a Loading result rather than an Error.
        var hasData = addSubscribedNewspapersSection(sections, uniqueNewspapers)

        // Only these four section types are built. If the configuration has none of them, one
        // default Section sorted by Order is used instead.
        val configs = PubHubConfiguration.getPubHubConfiguration().items.filter {
            listOf(Type.All, Type.Categories, Type.TopMagazines, Type.TopNewspapers).contains(it.type)
        }.ifEmpty {
            listOf(Section(sort = Sort.Order))
        }

        // Catalog sections go into their own list, so addPublicationSection sees it empty for the
        // first one. That first catalog header is therefore Big even when a subscribed section
        // comes before it.
        val mainsAndSuppsSections = arrayListOf<OemOnboardingItemView<*>>()

        for (config in configs) {
            val sortType = config.sort.toNewspaperFilterSortType()
            val isLoadingSection = when (config.type) {
                Type.Categories -> {
                    addCategoriesSections(mainsAndSuppsSections, uniqueNewspapers, config)
                }
                Type.All -> {
                    val filter = createEmptyFilter().apply {
                        // A comma-separated id string such as "12,34" becomes ["12", "34"]. Parts
                        // are not trimmed.
                        cidList = when (val cidFilter = config.cidFilter) {
                            is CidFilter.Cid -> cidFilter.cid.split(",")
                            else -> emptyList()
                        }
                        sort = sortType
                        title = config.title.orEmpty()
                        skipSupplements = true
                        skipSupplementsSelection = true
                    }
                    addPublicationSection(mainsAndSuppsSections, uniqueNewspapers, filter)
                }
                Type.TopMagazines -> {
                    addPublicationSection(mainsAndSuppsSections, uniqueNewspapers, createTopMagazinesFilter(sortType).apply {
                        skipSupplements = true
                        skipSupplementsSelection = true
                    })
                }
                Type.TopNewspapers -> {
                    addPublicationSection(mainsAndSuppsSections, uniqueNewspapers, createTopNewspapersFilter(sortType).apply {
                        skipSupplements = true
                        skipSupplementsSelection = true
                    })
                }
                else -> false
            }

            // Stop at the first section that is still loading
            if (isLoadingSection) {
                // Sections after this one are not built in this pass; the loading section's
                // completion callback rebuilds and continues further.
                hasData = true
                break
            }
        }
        sections.addAll(mainsAndSuppsSections)

        // Loaded needs favorites to have finished and at least one row. For example, if favorites
        // are done, nothing is loading and every section came back empty, the result is the Error
        // with its second argument set to true.
        val data = if (!isLoading && sections.isNotEmpty()) {
            // The top header is inserted at index 0 and only in the Loaded case.
            addTopHeader(sections)

            Resource.Loaded<List<OemOnboardingItemView<*>>>(sections)
        } else if (isLoading || hasData) {
            Resource.Loading<List<OemOnboardingItemView<*>>>()
        } else {
            Resource.Error<List<OemOnboardingItemView<*>>>(
                resourcesManager.getString(R.string.error_contacting_server),
                true
            )
        }

        sectionsLiveData.value = data
        // Must come after the assignment above, because the continue state reads sectionsLiveData.
        updateContinueState()
    }

    /**
     * Returns null without a primary service; otherwise returns the favorites resource in whatever
     * state the repository holds.
     */
    private fun loadFavoritesIfNeeded(): Resource<List<Newspaper>>? {
        val service = ServiceLocator.getInstance().serviceManager.primaryService
            ?: return null

        val filter = createFavoritesFilter(mutableListOf(service))
        // On load, the server's favorites replace the local selection entirely, so any taps made
        // before the favorites arrived are overwritten. A failed load keeps the selection, and
        // the list is rebuilt either way so it leaves the Loading state.
        val result = filteredNewspapers.loadForFilterIfNeeded(filter) {
            it.data()?.let { favorites ->
                selectedNewspapers.clear()
                selectedNewspapers.addAll(favorites)
                // Without this, the Continue button would not reflect favorites loaded from the
                // server until the next build.
                updateContinueState()
            }
            rebuildSections()
        }
        return result
    }

    /**
     * The top header has an empty description and the Top header type.
     */
    private fun addTopHeader(sections: MutableList<OemOnboardingItemView<*>>) {
        sections.add(
            0,
            OemOnboardingItemView.Header(
                resourcesManager.getString(R.string.oem_onboarding_header),
                "",
                OemOnboardingItemView.HeaderType.Top
            )
        )
    }

    /**
     * Returns true when the categories or any category's publications are still loading.
     * Categories that come after a loading one are skipped in this pass.
     */
    private fun addCategoriesSections(
        sections: MutableList<OemOnboardingItemView<*>>,
        uniqueNewspapers: MutableSet<Newspaper>,
        config: Section
    ): Boolean {
        // The completion callback rebuilds, so categories that arrive later appear in the list.
        categoriesRepository.loadCategoriesIfNeeded {
            rebuildSections()
        }

        val categories = categoriesRepository.categories.data()
        var isLoading = categoriesRepository.categories is Resource.Loading
        // Null or empty categories add nothing; the loading flag tells the caller whether to wait.
        if (categories.isNullOrEmpty()) {
            return isLoading
        }

        val sortType = config.sort.toNewspaperFilterSortType()
        // Categories are ordered by the section's own sort, while publications inside each
        // category use the sub-config sort, falling back to the section's sort.
        val catSortType = config.subConfig?.sort?.toNewspaperFilterSortType()
            ?: sortType

        for (category in categories.sortCategories(sortType)) {
            val filter = createCategoryFilter(category, catSortType)
            filter.skipSupplements = true
            filter.skipSupplementsSelection = true

            // Overwritten on every pass, so the value returned is that of the last category
            // processed.
            isLoading = addPublicationSection(sections, uniqueNewspapers, filter)
            if (isLoading) {
                break
            }
        }

        return isLoading
    }

    /**
     * The default service is read again on each call. When it is null nothing loads, no rows are
     * added, and the result comes from a null resource.
     */
    private fun addPublicationSection(
        sections: MutableList<OemOnboardingItemView<*>>,
        uniqueNewspapers: MutableSet<Newspaper>,
        filter: NewspaperFilter,
        service: Service? = ServiceLocator.getInstance().serviceManager.primaryService
    ): Boolean {
        val data = if (service != null) {
            // Changes the caller's filter, so the service is part of the filter passed to the
            // repository.
            filter.service = service
            filteredNewspapers.loadForFilterIfNeeded(filter) { rebuildSections() }
        } else {
            null
        }

        val newItems = data?.data() ?: emptyList()

        // Removes newspapers already shown by earlier sections; if all are duplicates, no header
        // is added either.
        val unique = newItems.filter { !uniqueNewspapers.contains(it) }

        if (unique.isNotEmpty()) {
            uniqueNewspapers.addAll(unique)
            val headerType = filter.mode.getHeaderDescription()
            sections.add(
                OemOnboardingItemView.Header(filter.title,
                headerType,
                if (sections.isEmpty()) OemOnboardingItemView.HeaderType.Big else OemOnboardingItemView.HeaderType.Normal)
            )
            sections.addAll( unique.map {
                OemOnboardingItemView.Publication(it)
            })
        }

        return data.isLoading()
    }

    private fun addSubscribedNewspapersSection(
        sections: MutableList<OemOnboardingItemView<*>>,
        uniqueNewspapers: MutableSet<Newspaper>
    ): Boolean {
        // Subscribed newspapers load only when a primary service exists; otherwise the section is
        // skipped.
        val data = if (ServiceLocator.getInstance().serviceManager.primaryService != null) subscribedNewspapers.loadIfNeeded { rebuildSections() } else null
        val newItems = data?.data() ?: emptyList()
        // No duplicate check is needed here because this section is built first, but its
        // newspapers are recorded so later sections skip them.
        if (newItems.isNotEmpty()) {
            uniqueNewspapers.addAll(newItems)
            sections.add(
                OemOnboardingItemView.Header(
                    resourcesManager.getString(R.string.oem_subscribed_newspapers_header),
                    "",
                    OemOnboardingItemView.HeaderType.Big
                )
            )
            sections.addAll( newItems.map {
                OemOnboardingItemView.Publication(it)
            })
        }

        return data.isLoading()
    }


    /**
     * Changes the selection first, then sends the favorite change with up to three retries. On
     * success it posts the newspaper so its row refreshes. On failure it restores the earlier
     * state and offers Retry, which calls this method again. Since the state was restored, Retry
     * sends the same change again.
     */
    fun onNewspaperClicked(inSearch: Boolean, newspaper: Newspaper) {
        // Without a primary service the click is ignored, and the selection stays unchanged.
        val service = ServiceLocator.getInstance().serviceManager.primaryService ?: return

        val isAdded = isNewspaperAdded(newspaper)
        setNewspaperSelected(newspaper, !isAdded)
        updateContinueState()

        subscriptions.add(
            PublicationFavoriteService()
                .setFavorite(service, newspaper, !isAdded)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(3L)
                .subscribe({
                    // Stops the callbacks from posting LiveData after onCleared.
                    if (!isCleared) {
                        setNewspaperChanged(newspaper)
                    }
                }, {
                    if (!isCleared) {
                        Timber.e(it)
                        setNewspaperSelected(newspaper, isAdded)
                        setNewspaperChanged(newspaper)
                        updateContinueState()

                        setError(Runnable { onNewspaperClicked(inSearch, newspaper) })
                    }
                })
        )
    }

    private fun setNewspaperChanged(publication: Newspaper) {
        newspaperState.value = publication
    }

    private fun setError(
        positiveCallback: Runnable?,
        negativeCallback: Runnable? = null
    ) {
        error.value = buildError(positiveCallback, negativeCallback)
    }

    private fun setScreen(screen: OemOnboardingScreen) {
        currentScreen.value = screen
        updateContinueState()
    }

    /**
     * Retry and Cancel both use the shared server-error message; a null callback is passed through
     * as it is.
     */
    private fun buildError(
        positiveCallback: Runnable?,
        negativeCallback: Runnable?
    ): ErrorEvent {
        return ErrorEvent(
            resourcesManager.getString(R.string.error_dialog_title),
            resourcesManager.getString(R.string.error_contacting_server),
            ErrorAction(
                resourcesManager.getString(R.string.btn_retry),
                positiveCallback
            ),
            ErrorAction(
                resourcesManager.getString(R.string.btn_cancel),
                negativeCallback
            )
        )
    }

    fun onContinueClicked() {
        // Onboarding is marked complete before the exit request. If init never ran, destination is
        // null and nothing else happens.
        OnboardingStatusController.getInstance().markOnboardingCompleted()
        destination?.let { finish(it) }
    }

    private fun finish(destination: String) {
        actionRequest.value = OemOnboardingActionRequest.Finish(destination,
        continueState.value is OemOnboardingContinueState.Inactive)
    }

    /**
     * Only the Publications screen retries. Clearing the repositories makes their load-if-needed
     * calls fetch again during the rebuild.
     */
    fun onTryAgainClicked() {
        if (currentScreen.value == OemOnboardingScreen.Publications) {
            clearPublicationsData()
            CatalogManager.get(ServiceLocator.getInstance().serviceManager.primaryService,
            true
            )

            rebuildSections()
        }
    }

    fun onSearchClicked() {
        setScreen(OemOnboardingScreen.PublicationsSearch)
    }

    /**
     * Always reports the back press as handled: it leaves search for the list, or otherwise
     * requests exit with the back destination.
     */
    fun onBackClicked(): Boolean {
        if (currentScreen.value == OemOnboardingScreen.PublicationsSearch) {
            clearSearchResult()
            setScreen(OemOnboardingScreen.Publications)
        } else {
            finish("DESTINATION_SCREEN_BACK")
        }
        return true
    }

    /**
     * The result of clearResult is returned, but onBackClicked ignores it.
     */
    private fun clearSearchResult(): Boolean {
        searchRepository.cancelSearchIfNeeded()
        return searchRepository.clearResult()
    }

    fun onSearchTextChanged(text: String) {
        searchRepository.search(text)
    }

    /**
     * Loads the thumbnail with Glide at the requested size. The callback runs only when a bitmap
     * is ready, and nothing is called if loading fails or is cleared.
     */
    fun onImageRequested(
        activity: Activity,
        params: LoadIssueThumbnailParams,
        callback: (bitmap: Bitmap) -> Unit
    ) {
        params.createRequest(activity).into(object : CustomTarget<Bitmap>(
            params.requestImageWidth,
            params.requestImageHeight
        ) {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                callback(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Read by the favorite-request callbacks, which are set up in onNewspaperClicked.
     */
    private var isCleared = false
    override fun onCleared() {
        super.onCleared()
        isCleared = true
        // clear disposes every subscription, including favorite requests still running.
        subscriptions.clear()

        searchRepository.clear()
        clearPublicationsData()
    }

    private fun clearPublicationsData() {
        filteredNewspapers.clear()
        categoriesRepository.clear()
        subscribedNewspapers.clear()
        // Only the running search stops: clear would end the search for good, and Try again
        // runs this too. onCleared clears the search repository itself.
        searchRepository.cancelSearchIfNeeded()
    }

    /**
     * The button shows only on the Publications screen once sections have data, and is Active when
     * at least one newspaper is selected. A value equal to the current state is not posted again.
     */
    private fun updateContinueState() {
        val currentScreen = currentScreen.value
        val hasSections = sectionsLiveData.value.hasData()
        val isEditMode = isEditMode()

        val state = if (currentScreen == OemOnboardingScreen.Publications && hasSections) {
            if (selectedNewspapers.isNotEmpty()) {
                OemOnboardingContinueState.Active(isEditMode)
            } else {
                OemOnboardingContinueState.Inactive(isEditMode)
            }
        } else {
            OemOnboardingContinueState.Invisible
        }
        if (state != continueState.value) {
            continueState.value = state
        }
    }

    /**
     * Used by the list to draw each row's selected state, and by clicks to decide which way to
     * toggle.
     */
    fun isNewspaperAdded(newspaper: Newspaper): Boolean = newspaper in selectedNewspapers

    private fun setNewspaperSelected(newspaper: Newspaper, isSelected: Boolean) {
        if (isSelected) {
            selectedNewspapers.add(newspaper)
        } else {
            selectedNewspapers.remove(newspaper)
        }
    }

    private fun NewspaperFilter.Mode.getHeaderDescription(): String {
        return when (this) {
            // Only Featured filters get a description; every other mode gets an empty string.
            NewspaperFilter.Mode.Featured -> resourcesManager.getString(R.string.oem_recommended_newspaper_header)
            else -> ""
        }
    }

    /**
     * Either of these two mode strings counts as edit mode, and it is passed into the Active and
     * Inactive states.
     */
    private fun isEditMode(): Boolean {
        return mode == "MODE_EDIT_PUBLICATIONS"
                || mode == "MODE_EDIT_INTERESTS"
    }
}
