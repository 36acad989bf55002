/*
 * Holds the collections screen state in two LiveData streams, one for the collection list and one
 * for the newspaper matching a cid, each starting as Uninitialized. init acts only once per view
 * model. It seeds the list from preloaded data when both collections and a profile id are given,
 * and otherwise loads through the primary service. Loads run on the io scheduler and post results
 * on the main thread, and each subscription is added to one CompositeDisposable. Reloads and
 * retries start a load only while the list state is Uninitialized, so they reset the state first.
 */
package com.evsanor.pressreader.android.oem.collections.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.net.CatalogService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toError
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections
import com.evsanor.pressreader.android.utils.extensions.isNotNullNorEmpty
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CollectionsViewModel @Inject constructor(
    private val resourcesManager: ResourcesManager,
    private val appConfiguration: AppConfiguration
) : ViewModel() {
    private val subscriptions = CompositeDisposable()
    private var preloadedCollections: List<Collection>? = null
    /**
     * A non-null cid marks the view model as initialized, so any later init call is ignored.
     */
    private var cid: String? = null
    private var preloadedProfileId: String? = null

    val useBlackAndWhiteLogos: Boolean = appConfiguration.oemParams.useBlackAndWhiteLogos
    val newspaperLiveData = MutableLiveData<Resource<Newspaper>>()
    val collectionsLiveData = MutableLiveData<Resource<Collections>>()

    init {
        collectionsLiveData.value = Resource.Uninitialized()
        newspaperLiveData.value = Resource.Uninitialized()
    }

    fun init(cid: String, preloadedCollections: List<Collection>?, profileId: String?) {
        // Initialize view model only once
        if (this.cid == null) {
            this.cid = cid
            this.preloadedCollections = preloadedCollections
            this.preloadedProfileId = profileId
            // The newspaper is loaded only outside single title mode, where no logo is shown, and
            // only when a cid is present.
            if (!needShowLogo && cid.isNotNullNorEmpty()) {
                loadNewspaper()
            }
            // Both preloaded values must be non-null to skip the network; the list is then marked
            // Loaded at once, with the preloaded profile id attached.
            if (preloadedProfileId != null && preloadedCollections != null) {

                val collections = Collections(preloadedCollections)
                collections.profileId = preloadedProfileId
                collectionsLiveData.value = Resource.Loaded(collections)
            } else {
                loadIfNeeded()
            }
        }
    }

    fun onTryAgainPressed() {
        // Only an Error state is reset; a Loaded or Loading state stays, so loadIfNeeded below
        // does nothing for it.
        if (collectionsLiveData.value is Resource.Error) {
            collectionsLiveData.value = Resource.Uninitialized()
        }
        loadIfNeeded()
    }

    /**
     * Subscribes to the load and ignores its result, so nothing reaches collectionsLiveData; a
     * null service does nothing.
     */
    fun preloadCollections(service: Service?, cid: String?) {
        if (service != null) {
            val preloadCollections = getLoadSingle(service, cid).subscribeEmpty()
            subscriptions.add(preloadCollections)
        }
    }

    private fun loadNewspaper() {
        val filter = createEmptyFilter()
        filter.cid = cid
        newspaperLiveData.value = Resource.Loading()
        subscriptions.add(
            ServiceLocator.getInstance().newspaperProvider.filterObs(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null or empty result becomes an Error with an empty message; otherwise the
                    // first newspaper is used.
                    if (it != null && it.size > 0) {
                        newspaperLiveData.value = Resource.Loaded(it.first())
                    } else {
                        newspaperLiveData.value = Resource.Error("", false)
                    }
                }, {
                    newspaperLiveData.value = it.toError(resourcesManager)
                })
        )
    }

    fun reloadCollections() {
        collectionsLiveData.value = Resource.Uninitialized()
        loadIfNeeded()
    }

    private fun loadIfNeeded() {
        val primaryService = serviceLocator().serviceManager.primaryService
        if (primaryService != null) {
            // Skips the load when there is no primary service or when the list is already Loading,
            // Loaded or in Error.
            if (collectionsLiveData.value is Resource.Uninitialized) {
                load(primaryService)
            }
        }
    }

    private fun load(service: Service) {
        collectionsLiveData.value = Resource.Loading()
        subscriptions.add(getLoadSingle(service, cid).subscribe({
            collectionsLiveData.value = Resource.Loaded(it)
        }, {
            collectionsLiveData.value = it.toError(resourcesManager)
        }))
    }

    private fun getLoadSingle(service: Service, cid: String?): Single<Collections> {
        // With a cid, the publication's own collections are fetched. Without one, the publisher
        // channel list is loaded and wrapped in Collections, with the publisher channel as profile
        // id. The map applies only to the else branch, because it chains onto
        // loadSingleTitleCollections.
        val single = if (!cid.isNullOrEmpty()) CatalogService.getPublicationCollections(service, cid)
        else loadSingleTitleCollections(service)
            .map { Collections(it).also { collections -> collections.profileId = appConfiguration.oemParams.publisherChannel } }
        return single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun loadSingleTitleCollections(service: Service): Single<List<Collection>> {
        // Cached for one hour
        val single = serviceLocator().collectionsDataService.getCollections(
            service, oemParams().publisherChannel, 3600000L, true
        )
        return single.map(::parseCollections)
    }

    private fun parseCollections(rsp: JsonElement): List<Collection> {
        val collectionsArray = rsp.asJsonArray
        // An empty homeCollectionId falls back to "latest-news".
        val topStoriesCid = oemParams().homeCollectionId.ifEmpty { "latest-news" }
        val result = mutableListOf<Collection>()
        for (i in 0 until collectionsArray.size()) {
            val collectionJson = collectionsArray[i].asJsonObject
            val collection = Collection(collectionJson)
            // Keeps user-type collections other than the top stories one; in the multiple RSS home
            // layout, every collection is kept.
            if ((collection.type == Collection.TYPE_USER &&
                        collection.id != topStoriesCid) ||
                AppConfiguration.HomeLayoutMode.isMultipleRSS(oemParams().homeLayoutMode)
            ) {
                result.add(collection)
            }
        }
        return result
    }

    private fun oemParams() = appConfiguration.oemParams

    private fun serviceLocator() = ServiceLocator.getInstance()

    private fun isSingleTitleMode() = appConfiguration.oemParams.singleTitleMode

    /**
     * Single title mode both shows the logo and, in init, skips the newspaper load.
     */
    val needShowLogo: Boolean
        get() = isSingleTitleMode()
}
