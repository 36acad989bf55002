/*
 * Copies the earlier interests, passes the copy and the new page to InterestRepository.join, and
 * publishes that list to interestsSearchResult.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.onboarding.model.Interest
import com.evsanor.pressreader.android.core.repository.InterestRepository

internal class SearchMoreInterestsListener(
    private val interestsOriginal: List<Interest>?,
    private val interestRepository: InterestRepository,
    private val viewModel: SearchViewModel
) : Function1<List<Interest>?, Unit> {
    override fun invoke(t: List<Interest>?) {
        val interests = mutableListOf<Interest>()
        interestsOriginal?.let { interests.addAll(it) }
        // A null page throws here.
        interestRepository.join(interests, t!!)
        // A full page means more may follow: with searchPageSize 20, 20 items says yes and 19 says
        // no.
        viewModel.interestsSearchResult.value = viewModel.interestsSearchResult.value?.toLoaded(interests, t.size >= interestRepository.searchPageSize)
    }
}
