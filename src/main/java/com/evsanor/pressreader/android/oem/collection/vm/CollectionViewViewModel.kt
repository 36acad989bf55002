/*
 * Backs a screen that shows one collection, with three LiveData streams that each start as
 * Uninitialized: the publication's newspaper record, the profile id and the profile's other
 * collections. A single init call stores the inputs and starts the loads. The newspaper comes from
 * the local newspaper adapter by cid. The profile id is either passed in or fetched through the
 * primary service, and outside single-title mode that fetch goes on to load the collections. All
 * Rx results arrive on the main thread and are tracked by one CompositeDisposable that is cleared
 * in onCleared.
 */
package com.evsanor.pressreader.android.oem.collection.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Resource.Loaded
import com.evsanor.pressreader.android.core.Resource.Loading
import com.evsanor.pressreader.android.core.Resource.Uninitialized
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.core.net.CatalogService
import com.evsanor.pressreader.android.core.net.CollectionsService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toError
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collections

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class CollectionViewViewModel @Inject constructor(
        private val resourcesManager: ResourcesManager
) : ViewModel() {

    /**
     * Holds every subscription so onCleared can cancel pending requests and no LiveData is set
     * after the ViewModel is cleared.
     */
    private val disposable = CompositeDisposable()

    var collection: Collection? = null
    private var profileId: String? = null
    private val newspaperProvider: NewspaperDbAdapter by lazy {
        ServiceLocator.getInstance().newspaperProvider
    }
    var cid: String? = null

    val newspaperLiveData = MutableLiveData<Resource<Newspaper>>()
    val profileIdLiveData = MutableLiveData<Resource<String>>()
    val collectionsLiveData = MutableLiveData<Resource<Collections>>()

    /**
     * Each stream starts as Uninitialized because loadProfileIdByCidIfHasService only starts a
     * request while the profile state is still Uninitialized.
     */
    init {
        newspaperLiveData.value = Uninitialized()
        profileIdLiveData.value = Uninitialized()
        collectionsLiveData.value = Uninitialized()
    }

    /**
     * The logo shows only in single-title mode, and the same flag decides whether the newspaper
     * and the collections are loaded at all.
     */
    val needShowLogo: Boolean
        get() = isSingleTitleMode

    fun init(collection: Collection, profileId: String?, cid: String?) {
        // Only the first call takes effect. Later calls keep the stored collection, profileId and
        // cid and start no new loads.
        if (this.collection == null) {
            this.collection = collection
            this.profileId = profileId
            this.cid = cid

            if (!needShowLogo && cid != null) {
                loadNewspaper()
            }

            // A non-empty profile id is published at once with no network call. In that case
            // loadCollections is never reached, because only the profile fetch starts it, so
            // collectionsLiveData stays Uninitialized.
            if (!profileId.isNullOrEmpty()) {
                profileIdLiveData.value = Loaded(profileId)
            } else if (cid != null) {
                loadProfileIdByCidIfHasService()
            }
        }
    }

    private fun loadNewspaper() {
        val newspaperFilter = createEmptyFilter()
        newspaperFilter.cid = cid

        newspaperLiveData.value = Loading()

        // The first matching newspaper is published. A null or empty result becomes an Error with
        // an empty message rather than a Loaded value.
        disposable.add(newspaperProvider.filterObs(newspaperFilter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { newspapers ->
                            if (newspapers != null && newspapers.size > 0) {
                                newspaperLiveData.value = Loaded(newspapers.first())
                            } else {
                                newspaperLiveData.value = Resource.Error("", false)
                            }
                        },
                        {
                            newspaperLiveData.value = it.toError(resourcesManager)
                        }
                )
        )
    }

    private fun loadProfileIdByCidIfHasService() {
        // Without a primary service nothing is requested and the profile state is left as it was.
        // After a retry, that means it stays Uninitialized.
        ServiceLocator.getInstance().serviceManager.primaryService?.let { service ->
            if (profileIdLiveData.value is Uninitialized) {
                loadProfileIdByCid(service)
            }
        }
    }

    /**
     * Resets the state to Uninitialized first so the guard in loadProfileIdByCidIfHasService lets
     * a new request through.
     */
    fun onTryAgainPressed() {
        with(profileIdLiveData) {
            value = Uninitialized()
        }
        loadProfileIdByCidIfHasService()
    }

    /**
     * The request runs on the io scheduler and delivers on the main thread. On success it
     * publishes the id and, outside single-title mode, chains into loadCollections with the same
     * service.
     */
    private fun loadProfileIdByCid(service: Service) {
        profileIdLiveData.value = Loading()
        disposable.add(
                CatalogService
                        .getPublicationChannel(service, cid ?: "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { profile ->
                                    val profileId = profile.profileId
                                    profileIdLiveData.value = Loaded(profileId)

                                    if (!isSingleTitleMode) {
                                        loadCollections(service, profile.profileId)
                                    }
                                },
                                { profileIdLiveData.value = it.toError(resourcesManager) }
                        )
        )
    }

    private fun loadCollections(service: Service, profileId: String?) {
        disposable.add(
                CollectionsService
                        .getCollections(service, profileId, true)
                        .map {
                            Collections.parse(it.asJsonArray, true)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { collections ->
                                    // Leave out the collection that is currently shown
                                    val size = collections.size
                                    // Removes only the first entry whose id equals the shown
                                    // collection's id. Breaking right after removeAt stops the
                                    // loop from indexing past the shortened list: with 3 entries
                                    // and a match at index 1, two remain.
                                    for (index in 0 until size) {
                                        if (collections[index].id == collection?.id) {
                                            collections.removeAt(index)
                                            break
                                        }
                                    }
                                    // Attaches the profile id to the list so observers of
                                    // collectionsLiveData receive it with the collections.
                                    collections.profileId = profileId
                                    collectionsLiveData.value = Loaded(collections)
                                },
                                { collectionsLiveData.value = it.toError(resourcesManager) }
                        )
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    /**
     * Read from the app configuration on each access rather than cached in this ViewModel.
     */
    private val isSingleTitleMode: Boolean
        get() = ServiceLocator.getInstance().appConfiguration.oemParams.singleTitleMode
}
