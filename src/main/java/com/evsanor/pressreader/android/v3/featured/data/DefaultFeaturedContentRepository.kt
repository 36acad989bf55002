/*
 * Loads hotspot featured items and recommended publications from a remote data source, returns
 * them as Flows of Result, and keeps them in memory. The hotspot state is a Resource that moves
 * from Uninitialized to Loading, then to Loaded or Error, and only the Uninitialized state starts
 * a fetch. When hotspots are enabled, a hotzone observer registered at construction clears the
 * caches and posts PublicationListChanged whenever the hotzone status changes. Fetching
 * recommended publications also updates the newspaper provider's featured set. clearCache resets
 * both caches so the next calls fetch again.
 */
package com.evsanor.pressreader.android.v3.featured.data

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.events.PublicationFeaturedChanged
import com.evsanor.pressreader.android.core.events.PublicationListChanged
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.core.hotzone.model.Status
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContentEntity
import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.mapResult
import com.evsanor.pressreader.android.v3.featured.data.dataSource.FeaturedContentRemoteDataSource
import com.evsanor.pressreader.android.v3.featured.data.model.FeaturedContentDto
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class DefaultFeaturedContentRepository(
    private val featuredContentRemoteDataSource: FeaturedContentRemoteDataSource,
    private val appConfiguration: AppConfiguration,
    hotzoneController: HotzoneController,
    compositeDisposable: CompositeDisposable,
) : FeaturedContentRepository {

    /**
     * Null until the first callback, so the first status received always counts as a change.
     */
    private var currentHotSpotStatus: Status? = null
    /**
     * Replaced on each successful hotspot fetch and not reset by clearCache, so lookups still see
     * the last fetched documents.
     */
    private var cachedDocuments: List<FeaturedContentEntity.Document> = listOf()
    /**
     * Null means not loaded yet; a non-null value stops getRecommendedPublications from fetching.
     */
    private var cachedRecommendedPublications: List<FeaturedContentEntity.Publication>? = null

    private var _featuredHotSpotPublications: Resource<List<FeaturedContentEntity>> =
        Resource.Uninitialized<List<FeaturedContentEntity>>()

    // Held as a field so the registered observer stays referenced by the repository
    private val hotzoneObserver = HotzoneController.HotzoneObserver {
        // Repeated callbacks with the same status do nothing, so caches are cleared only on a real
        // change.
        if (it.first != currentHotSpotStatus) {
            currentHotSpotStatus = it.first
            clearCache()
            RxBus.getDefault().postEvent(PublicationListChanged())
        }
    }

    override fun getFeaturedHotSpotPublications(): Resource<List<FeaturedContentEntity>> {
        return _featuredHotSpotPublications
    }

    private val service: Service?
        get() {
            // The first offline service is used when offline mode is available, so the result is
            // null if that list is empty.
            return if (ServiceLocator.getInstance().serviceReachability.isOfflineAvailable()) {
                ServiceLocator.getInstance().serviceManager.offlineServices.firstOrNull()
            } else {
                ServiceLocator.getInstance().serviceManager.primaryService
            }
        }

    init {
        // The observer is added only when the hotspot feature is on, and its subscription is held
        // by the CompositeDisposable passed in.
        if (isHotSpotEnabled()) {
            compositeDisposable.add(hotzoneController.registerObserver(hotzoneObserver))
        }
    }

    /**
     * Any state other than Uninitialized returns one success without a fetch and without calling
     * onCompletion, so an Error state is not retried until clearCache runs.
     */
    override suspend fun getHotSpotFeaturedPublications(onCompletion: () -> Unit) =
        if (!_featuredHotSpotPublications.isUninitialized()) {
            flowOf(Result.success(Unit))
        } else {
            // Set to Loading when the call is made, before the flow is collected, so a second call
            // in that gap returns at once.
            _featuredHotSpotPublications = _featuredHotSpotPublications.toLoading()
            getHotSpotFeaturedPublications()
                .onEach { result ->
                    _featuredHotSpotPublications = result.getOrNull()?.let {
                        _featuredHotSpotPublications.toLoaded(it)
                    } ?: _featuredHotSpotPublications.toError(
                        result.exceptionOrNull()?.message ?: "",
                        false
                    )
                    onCompletion()
                }.map { Result.success(Unit) }
        }

    override suspend fun getHotSpotFeaturedPublications() =
        featuredContentRemoteDataSource.getFeaturedContentHotSpot().mapResult { featuredHotSpotDto ->
            // Documents are only kept when they offer at least one PDF format
            (featuredHotSpotDto.items?.filter {
                // Non-documents always pass. A document with formats epub and pdf passes, while
                // one with null formats counts 0 and is dropped.
                it !is FeaturedContentDto.Document || (it.data.formats?.count { format ->
                    format.contentType == "application/pdf"
                } ?: 0) > 0
            }?.map { it.toEntity() } ?: listOf<FeaturedContentEntity>()).also {
                cachedDocuments = it.filterIsInstance<FeaturedContentEntity.Document>()
            }
        }

    /**
     * Returns null before any hotspot fetch or when no id matches.
     */
    override fun getCachedDocumentById(id: Int) = cachedDocuments.firstOrNull { it.id == id }

    /**
     * A null filter or keyword gives an empty list, not every document. Matching is a
     * case-insensitive substring test on the title.
     */
    override fun getCachedDocuments(filter: NewspaperFilter?) =
        filter?.filterKeyword?.let { keyword ->
            cachedDocuments.filter {
                it.title.contains(keyword, true)
            }
        } ?: listOf()

    override fun getCachedDocuments() = cachedDocuments

    /**
     * A cached list comes back as a single success; otherwise each remote emission runs the side
     * effects below and then fills the cache.
     */
    override suspend fun getRecommendedPublications() =
        cachedRecommendedPublications?.let { flowOf(Result.success(it)) } ?: featuredContentRemoteDataSource.getFeaturedContentRecommended()
            .onEach { result ->
                result.getOrNull()?.let {
                    val newspaperProvider = ServiceLocator.getInstance().newspaperProvider
                    // Only items with a non-null cid are passed, and the event is posted only when
                    // updateFeatured returns true.
                    if (newspaperProvider.updateFeatured(
                            it.items?.filter { item -> item.data.cid != null }?.map { item -> item.data.cid },
                            service)
                    ) {
                        RxBus.getDefault().postEvent(PublicationFeaturedChanged())
                    }
                }
            }
            .mapResult { featuredPublicationsDto ->
                featuredPublicationsDto.items?.map { it.data.toEntity() } ?: listOf()
            }.onEach { result ->
                result.getOrNull()?.let { cachedRecommendedPublications = it }
            }

    override suspend fun getDocument(id: Int) =
        featuredContentRemoteDataSource.getDocument(id).mapResult { documentDto ->
            documentDto.toEntity() as FeaturedContentEntity.Document
        }

    /**
     * Both reset values make the next getter call fetch again.
     */
    override fun clearCache() {
        _featuredHotSpotPublications = Resource.Uninitialized()
        cachedRecommendedPublications = null
    }

    private fun isHotSpotEnabled() = appConfiguration.features.isHotspotsEnable

}
