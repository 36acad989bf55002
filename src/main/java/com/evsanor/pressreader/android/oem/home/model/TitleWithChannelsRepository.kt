/*
 * Loads the cid list for a service, keeps it, then loads newspapers filtered to those cids and
 * reports the result through a callback. loadNewspapers chains the private loadCids with
 * FilteredNewspapersRepository. The cid list is fetched once and reused while it stays Loaded.
 * Both results live in fields that isLoaded and hasError read. clear cancels pending work, and
 * clearData resets both fields so the next call requests again.
 */
package com.evsanor.pressreader.android.oem.home.model

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createEmptyFilter
import com.evsanor.pressreader.android.core.net.CatalogService
import com.evsanor.pressreader.android.core.isError
import com.evsanor.pressreader.android.core.isLoaded
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.extenstions.toError
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class TitleWithChannelsRepository constructor(private val resourcesManager: ResourcesManager) {
    private val filteredNewspapers = FilteredNewspapersRepository()
    private val subscriptions = CompositeDisposable()

    var newspapers: Resource<List<Newspaper>> = Resource.Uninitialized()
    private var cids: Resource<List<String>> = Resource.Uninitialized()

    fun loadNewspapers(service: Service, completion: (Resource<List<Newspaper>>) -> Unit) {
        subscriptions.add(loadCids(service).subscribe({ cidList ->
            if (cidList.isEmpty()) {
                newspapers = Resource.Loaded(emptyList())
                completion.invoke(newspapers)
            } else {
                // Marking Loading first keeps isLoaded false until the filtered callback runs.
                newspapers = Resource.Loading()
                val filter = createEmptyFilter().also {
                    it.service = service
                    it.cidList = cidList
                }
                filteredNewspapers.loadForFilterIfNeeded(filter) {
                    // Keep only the titles whose cid is in the channel list
                    newspapers = it.data()?.filter {
                        cidList.contains(it.cid)
                    }?.let {
                        Resource.Loaded(it)
                    } ?: Resource.Error("", false)
                    completion.invoke(newspapers)
                }
            }
        }, {
            // A failed cid request is converted to an Error resource and reported.
            newspapers = it.toError(resourcesManager)
            completion.invoke(newspapers)
        }))
    }

    fun loadCids(completion: (Resource<List<String>>) -> Unit) {
        val primaryService = ServiceLocator.getInstance().getServiceManager().primaryService
                ?: return
        // Completion gets the cids field on success and failure alike, since the doOn hooks have
        // already set it.
        subscriptions.add(loadCids(primaryService).subscribe { _, _ -> completion.invoke(cids) })
    }

    private fun loadCids(service: Service): Single<List<String>> {
        // Reuse the already loaded cid list instead of requesting it again
        cids.let {
            // Only a Loaded list is reused; Loading or Error states start a new request.
            if (it is Resource.Loaded) {
                return Single.just(it.data())
            }
        }
        return CatalogService.getPublicationsWithChannel(service)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    cids = Resource.Loading()
                }.doOnSuccess {
                    cids = Resource.Loaded(it)
                }.doOnError {
                    cids = it.toError(resourcesManager)
                }
    }

    fun clear() {
        // clear disposes pending subscriptions but leaves the container usable for later loads.
        subscriptions.clear()
        filteredNewspapers.clear()
    }

    val isLoaded: Boolean
        get() = newspapers.isLoaded && cids.isLoaded

    fun hasError(): Boolean = newspapers.isError || cids.isError

    fun clearData() {
        newspapers = Resource.Uninitialized()
        // Resetting cids drops the kept list, so the next load requests it again.
        cids = Resource.Uninitialized()
    }
}
