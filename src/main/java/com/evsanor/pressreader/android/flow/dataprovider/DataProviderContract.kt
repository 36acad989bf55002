/*
 * Declares the one action the data provider screen sends to its view model and the one state it
 * gets back, which carries the ready SimilarArticlesDataProvider.
 */
package com.evsanor.pressreader.android.flow.dataprovider

import com.evsanor.pressreader.android.reading.nativeflow.adapters.SimilarArticlesDataProvider

interface DataProviderContract {
    sealed interface ViewAction {
        object InitDataProvider: ViewAction
    }

    sealed interface ViewState {
        class OnDataProviderInitialized(val dataProvider: SimilarArticlesDataProvider) : ViewState
    }
}
