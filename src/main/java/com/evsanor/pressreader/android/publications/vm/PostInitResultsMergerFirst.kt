/*
 * Callback that ignores the resource it receives and sets the mediator's value to
 * SearchViewModel's merged publication results, so every call recomputes the merge from the view
 * model's current state.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MediatorLiveData
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class PostInitResultsMergerFirst(
    private val liveData: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val viewModel: SearchViewModel
) : Function1<Resource<PublicationsSearchResult>?, Unit> {
    override fun invoke(t: Resource<PublicationsSearchResult>?) {
        liveData.value = viewModel.mergePublicationResults()
    }
}
