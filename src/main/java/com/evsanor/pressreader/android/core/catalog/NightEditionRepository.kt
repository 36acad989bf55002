/*
 * Keeps an in-memory map from publication cid to its night-edition value. The map is filled from
 * NightEditionStorage when this singleton is built, and replaced whenever a
 * CustomCatalogLoadedEvent arrives on RxBus. Each new list is saved to storage before the map is
 * rebuilt, so later loads start from the latest catalog.
 */
package com.evsanor.pressreader.android.core.catalog

import com.evsanor.pressreader.android.rx.RxBus
import com.evsanor.pressreader.android.utils.extensions.subscribeEmpty

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NightEditionRepository @Inject constructor(
    private val storage: NightEditionStorage
) {

    private val items = mutableMapOf<String, String>()
    fun hasItems() = items.isNotEmpty()

    private val disposable = CompositeDisposable()

    init {
        disposable.add(Completable.fromAction { storage.load { update(it) } }.subscribeEmpty())

        // Keep only publications that have a night edition, persist them and refresh the map
        disposable.add(RxBus.getDefault().observerFor(CustomCatalogXmlLoader.CustomCatalogLoadedEvent::class.java)
            .subscribe { events ->
                val data = events.publications
                    .filter { it.nightEdition.isNotEmpty() }

                storage.save(data)
                update(data)
            })
    }

    /**
     * Returns null for a cid that has no night edition or has not been loaded yet.
     */
    fun get(cid: String) = items[cid]

    /**
     * Clears the map first, so cids missing from newItems lose their entry; if a cid appears
     * twice, the last value wins.
     */
    internal fun update(newItems: List<CustomCatalogXmlLoader.Publication>) {
        items.clear()
        newItems.forEach {
            items[it.cid] = it.nightEdition
        }
    }
}
