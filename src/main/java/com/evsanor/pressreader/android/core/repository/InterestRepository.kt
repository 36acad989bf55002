/*
 * Keeps an in-memory list of interests shown to the user, the subset the user has selected, and a
 * separate set of picks made while searching, and syncs them with a backend through
 * InterestService. loadInterests fills the lists with the user's saved interests followed by
 * recommended ones, and loadMoreInterests and the search methods fetch further pages. Search picks
 * stay apart until addSearchResults merges them into the main lists or saveInterests folds them
 * into what is sent. The lists change inside map and flatMap, so state changes only when a
 * returned Single is subscribed and succeeds.
 */
package com.evsanor.pressreader.android.core.repository

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.core.onboarding.net.InterestService
import com.evsanor.pressreader.android.core.onboarding.net.ServiceOptions
import io.reactivex.Completable
import io.reactivex.Single

/**
 *Repository for interests management.
 *Responsible for storing, loading and searching interests and save user interests to backend.
 */
class InterestRepository(internal val service: Service) {

    /**
     * Number of distinct search results collected for the current query; it is sent as the offset
     * of the next search request and reset to zero by a new search.
     */
    private var searchInterestsOffset = 0

    private val pageSize = 150

    internal val interestService = InterestService(ServiceOptions(pageSize = pageSize))

    private val _interests = mutableListOf<Interest>()
    val interests : List<Interest> = _interests
    
    private val _selectedInterests = mutableListOf<Interest>()
    val selectedInterests: List<Interest> = _selectedInterests

    /**
     * Interests ticked in search results that addSearchResults has not yet moved into the main
     * lists.
     */
    private val _selectedInterestsInSearch = mutableListOf<Interest>()

    val searchPageSize = 150
    val searchInterests = mutableListOf<Interest>()
    var searchInterestsQuery = ""

    fun isInterestSelected(inSearch: Boolean, interest: Interest) : Boolean {
        return if (inSearch) isInterestSelectedInSearch(interest) else isInterestSelected(interest)
    }

    fun setInterestSelected(inSearch: Boolean, interest: Interest, isSelected: Boolean) {
        if (inSearch) {
            setInterestSelectedInSearch(interest, isSelected)
        } else {
            setInterestSelected(interest, isSelected)
        }
    }

    private fun isInterestSelected(interest: Interest): Boolean {
        return _selectedInterests.contains(interest)
    }

    private fun isInterestSelectedInSearch(interest: Interest): Boolean {
        // In search an interest shows as selected if it was picked there or in the main list, so
        // earlier choices appear ticked in results.
        return _selectedInterestsInSearch.contains(interest) || _selectedInterests.contains(interest)
    }

    private fun setInterestSelected(interest: Interest, isSelected: Boolean) {
        // The lists allow duplicates: selecting the same interest twice adds two copies, and one
        // remove takes out only the first.
        if (isSelected) _selectedInterests.add(interest) else _selectedInterests.remove(interest)
    }
    private fun setInterestSelectedInSearch(interest: Interest, isSelected: Boolean) {
        if (isSelected) {
            _selectedInterestsInSearch.add(interest)
        } else {
            // Deselecting in search also drops the main selection; otherwise
            // isInterestSelectedInSearch would still report the interest as selected.
            _selectedInterestsInSearch.remove(interest)
            if (_selectedInterests.contains(interest))
                _selectedInterests.remove(interest)
        }
    }

    /**
     * Moves search picks not already in the main selection into the main list at afterPosition,
     * marks them selected, and returns them in the order they were picked.
     */
    fun addSearchResults(afterPosition: Int) : List<Interest> {
        val interests = mutableListOf<Interest>()
        _selectedInterestsInSearch.map {
            if (!_selectedInterests.contains(it)) {
                interests.add(it)
                // Removing the existing entry first keeps the interest from appearing twice once
                // it is reinserted below.
                if (_interests.contains(it))
                    _interests.remove(it)
            }
        }

        var position = afterPosition
        // An out-of-range position appends at the end; with 4 interests, afterPosition -1 or 10
        // both insert at index 4.
        if ((position < 0) || (position > _interests.size)) {
            position = _interests.size
        }
        interests.map {
            // Each item goes in at the same index, so later ones land before earlier: picks A then
            // B at position 2 end up as B at 2 and A at 3.
            _interests.add(position, it)
            _selectedInterests.add(it)
        }
        _selectedInterestsInSearch.clear()

        return interests
    }

    /**
     * Get user interests and recommended from backend.
     */
    fun loadInterests(): Single<List<Interest>> {
        // These clears run when the Single is built, before subscription, so the lists stay empty
        // until the requests finish.
        _interests.clear()
        _selectedInterests.clear()

        // Results gather in locals and reach the fields only in the final map, so a failed request
        // leaves the fields empty rather than half filled.
        val userInterests = mutableListOf<Interest>()
        val selectedInterests = mutableListOf<Interest>()
        return interestService.getUserInterests(service)
            .flatMap {
                userInterests.addAll(it)
                selectedInterests.addAll(it)
                interestService.getRecommendedInterests(service, it)
            }
            .map {
                // join skips recommended interests the user already has, so saved interests come
                // first without repeats.
                join(userInterests, it)
                _interests.addAll(userInterests)
                _selectedInterests.addAll(selectedInterests)
                interests
            }
    }

    fun loadMoreInterests(): Single<List<Interest>> {
        // The returned page is appended as is, without the duplicate check that join applies
        // elsewhere.
        return interestService.getRecommendedInterests(service, _interests, _selectedInterests)
            .map {
                _interests.addAll(it)
                it
            }
    }

    /**
     * Save users selected interests to backend
     */
    fun saveInterests() : Completable {
        //take into account interests selected in search
        val selected = mutableListOf<Interest>()
        selected.addAll(_selectedInterests)
        // join adds only search picks not already in the main selection, so none is sent twice
        // because of being picked in both places.
        join(selected, _selectedInterestsInSearch)
        return interestService.replaceUserInterests(service, selected)
    }

    private fun clearSearchInterests() {
        searchInterests.clear()
        searchInterestsOffset = 0
        searchInterestsQuery = ""
    }

    fun searchInterests(query: String) : Single<List<Interest>>  {
        clearSearchInterests()
        searchInterestsQuery = query
        return searchMoreInterests()
    }

    /**
     * The lock covers only building the Single; the offset update in map runs later, on the thread
     * that emits the result.
     */
    @Synchronized
    fun searchMoreInterests() : Single<List<Interest>> {
        // An empty query, including the state left by clearSearchInterests, gives an empty result
        // without a request.
        if (searchInterestsQuery.isEmpty())
            return Single.just(emptyList())

        return interestService.searchForInterests(service, searchInterestsQuery, searchInterestsOffset)
            .map {
                // The offset grows by newly added items only: a page of 150 with 3 already held
                // moves it by 147, while the caller still gets all 150.
                searchInterestsOffset += join(searchInterests, it)
                it
            }
    }

    /**
     * Appends the items of newInterests that interests lacks, in order, and returns how many were
     * added; repeats within newInterests are added once.
     */
    fun join(interests: MutableList<Interest>, newInterests: List<Interest>): Int {
        var count = 0
        newInterests.map {
            if (!interests.contains(it)) {
                interests.add(it)
                count += 1
            }
        }
        return count
    }
}
