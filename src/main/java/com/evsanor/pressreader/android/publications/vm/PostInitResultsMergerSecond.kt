/*
 * Does the same as PostInitResultsMergerFirst: the argument is never read, so even a null resource
 * makes it write a fresh mergePublicationResults() into the mediator.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MediatorLiveData
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult

internal class PostInitResultsMergerSecond(
    private val liveData: MediatorLiveData<Resource<PublicationsSearchResult>>,
    private val viewModel: SearchViewModel
) : Function1<Resource<PublicationsSearchResult>?, Unit> {
    override fun invoke(t: Resource<PublicationsSearchResult>?) {
        liveData.value = viewModel.mergePublicationResults()
    }
}
