/*
 * Requires a view model to expose filter events as MutableLiveData that other code can post to.
 */
package com.evsanor.pressreader.android.publications.vm

import androidx.lifecycle.MutableLiveData
import com.evsanor.pressreader.android.publications.events.FilterEvent

interface FilterableViewModel {

    val filterEvent: MutableLiveData<FilterEvent>

}
