/*
 * Ignores the value it receives and sets the mediator to chooseSearchResultVisibility(),
 * recomputing visibility on every call.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MediatorLiveData

internal class SearchResultVisibilityObserver(private val liveData: MediatorLiveData<Boolean>, private val viewModel: SearchViewModel) : Function1<Any?, Unit> {
    override fun invoke(t: Any?) {
        liveData.value = viewModel.chooseSearchResultVisibility()
    }
}
