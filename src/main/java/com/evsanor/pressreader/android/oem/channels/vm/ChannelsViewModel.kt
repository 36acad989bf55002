/*
 * Builds the channel screen's sectioned list by joining two independent loads: the
 * titles-with-channels newspapers and the favorites filter for the primary service. Each load's
 * callback calls buildSectionsIfNeeded, which publishes to sections only once both are loaded or
 * failed. Until then sections holds Loading. The first error found is published instead of data,
 * and onTryAgainPressed resets only the failed source before loading again.
 */
package com.evsanor.pressreader.android.oem.channels.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.ResourcesManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createFavoritesFilter
import com.evsanor.pressreader.android.core.isLoadedOrError
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.oem.R
import com.evsanor.pressreader.android.oem.channels.model.ChannelsItemView
import com.evsanor.pressreader.android.oem.home.model.TitleWithChannelsRepository
import com.evsanor.pressreader.android.publications.repository.FilteredNewspapersRepository

import javax.inject.Inject

class ChannelsViewModel @Inject constructor(
    private val resourceManager: ResourcesManager
) : ViewModel() {
    private var channelIds: List<String>? = null

    private val filteredNewspapersRepository = FilteredNewspapersRepository()
    private val titlesWithChannelsRepository = TitleWithChannelsRepository(resourceManager)
    private var favoriteNewspapers: Resource<List<Newspaper>> = Resource.Uninitialized()

    val sections = MutableLiveData<Resource<List<ChannelsItemView<*>>>>()

    /**
     * Only the first call stores ids and starts loading. Later calls, such as after a
     * configuration change, are ignored even if they pass different ids.
     */
    fun init(channelIds: List<String>) {
        if (this.channelIds == null) {
            this.channelIds = channelIds
            loadIfHasService()
        }
    }

    /**
     * A source that already loaded keeps its data, so a retry refetches only what failed.
     */
    fun onTryAgainPressed() {
        if (titlesWithChannelsRepository.hasError()) {
            titlesWithChannelsRepository.clearData()
        }
        if (favoriteNewspapers is Resource.Error) {
            favoriteNewspapers = Resource.Uninitialized()
            filteredNewspapersRepository.clear()
        }

        loadIfHasService()
    }

    private fun loadIfHasService() {
        // With no primary service nothing loads and sections keeps its previous value.
        ServiceLocator.getInstance().serviceManager.primaryService?.let {
            load(it)
        }
    }

    private fun load(service: Service) {
        sections.value = Resource.Loading()

        // Skipping an already loaded repository means its callback will not fire again. Sections
        // are then rebuilt by the favorites callback, or not at all if neither load starts.
        if (!titlesWithChannelsRepository.isLoaded) {
            titlesWithChannelsRepository.loadNewspapers(service) {
                buildSectionsIfNeeded()
            }
        }

        // A null result from the repository is stored as Uninitialized.
        favoriteNewspapers = filteredNewspapersRepository.loadForFilterIfNeeded(createFavoritesFilter(listOf(service))) {favorites ->
            favoriteNewspapers = favorites

            buildSectionsIfNeeded()
        } ?: Resource.Uninitialized()
    }

    /**
     * Either callback can arrive first; the check waits until both sources have settled, whether
     * loaded or errored.
     */
    private fun buildSectionsIfNeeded() {
        if (titlesWithChannelsRepository.newspapers.isLoadedOrError &&
            favoriteNewspapers.isLoadedOrError
        ) {
            getError()?.let {
                // Re-types the error for the sections list, carrying no data.
                sections.value = it.copyWith(null)
            } ?: kotlin.run {
                sections.value = Resource.Loaded(buildSections())
            }
        }
    }

    /**
     * A newspapers error is reported ahead of a favorites error when both fail.
     */
    private fun getError() : Resource.Error<*>? {
        val newspapers = titlesWithChannelsRepository.newspapers
        if (newspapers is Resource.Error) {
            return newspapers
        }

        val favorites = favoriteNewspapers
        if (favorites is Resource.Error) {
            return favorites
        }

        return null
    }

    private fun buildSections(): List<ChannelsItemView<*>> {
        // If either source has no data the screen gets an empty list, not an error.
        val favorites = favoriteNewspapers.data() ?: return listOf()
        val all = titlesWithChannelsRepository.newspapers.data() ?: return listOf()

        val followedNewspapers = mutableListOf<Newspaper>()
        val otherNewspapers = mutableListOf<Newspaper>()

        // Keeps the order of the full list and matches favorites by cid. For example, all = [A, B,
        // C] with favorites = [C, A] gives followed [A, C] and other [B].
        all.forEach { newspaper ->
            val followed = favorites.firstOrNull {
                it.cid == newspaper.cid
            }
            if (followed != null) {
                followedNewspapers += newspaper
            } else {
                otherNewspapers += newspaper
            }
        }

        val items = mutableListOf<ChannelsItemView<*>>()

        if (followedNewspapers.isNotEmpty()) {
            val header = resourceManager.getString(R.string.following)
            items += ChannelsItemView.HeaderItemView(header)

            followedNewspapers.forEach {
                items += ChannelsItemView.NewspaperItemView(it)
            }
        }

        if (otherNewspapers.isNotEmpty()) {
            // With no followed newspapers, the remaining ones get the generic sources header
            // instead of the other sources header.
            val header = if (followedNewspapers.isEmpty()) {
                resourceManager.getString(R.string.channels_sources)
            } else {
                resourceManager.getString(R.string.channels_other_sources)
            }
            items += ChannelsItemView.HeaderItemView(header)

            otherNewspapers.forEach {
                items += ChannelsItemView.NewspaperItemView(it)
            }
        }

        return items
    }

    /**
     * Releases both repositories when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        titlesWithChannelsRepository.clear()
        filteredNewspapersRepository.clear()
    }
}
