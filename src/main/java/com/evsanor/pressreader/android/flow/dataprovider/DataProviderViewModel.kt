/*
 * Builds a SimilarArticlesDataProvider for the current article on request and publishes it as view
 * state. Callers set article first, then send InitDataProvider through processViewAction. The
 * provider is created once and reused on later requests, even if article has changed since. States
 * go through a conflated channel, so a collector that falls behind sees only the latest one.
 * Because the flow comes from receiveAsFlow, each state reaches one collector, not all of them.
 */
package com.evsanor.pressreader.android.flow.dataprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.reading.nativeflow.adapters.SimilarArticlesDataProvider
import com.evsanor.pressreader.android.utils.extensions.send

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class DataProviderViewModel @Inject constructor() : ViewModel() {

    val navigationController: NavigationController = ServiceLocator.getInstance().navigationController

    var article: Article? = null

    private var dataProvider: SimilarArticlesDataProvider? = null

    private val _viewState: Channel<DataProviderContract.ViewState> = Channel(Channel.CONFLATED)
    val viewStateFlow: Flow<DataProviderContract.ViewState> = _viewState.receiveAsFlow()

    private fun initDataProvider() {
        // The provider is built only on the first request, and a repeat request republishes the
        // same instance.
        if(dataProvider == null){
            dataProvider =  SimilarArticlesDataProvider(article)
        }
        // The non-null assertion cannot fail here, because the branch above has just assigned the
        // field when it was null.
        setNewState( DataProviderContract.ViewState.OnDataProviderInitialized(dataProvider!!))
    }

    fun processViewAction(action: DataProviderContract.ViewAction) {
        when(action){
            is DataProviderContract.ViewAction.InitDataProvider -> initDataProvider()
        }
    }

    private fun setNewState(state: DataProviderContract.ViewState) {
        _viewState.send(viewModelScope, state)
    }

}
