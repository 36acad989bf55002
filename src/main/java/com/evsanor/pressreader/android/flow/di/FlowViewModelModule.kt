/*
 * Registers the flow screens' view models in Dagger's multibound map from view model class to
 * ViewModel, with each entry keyed through ViewModelKey. Each @Binds only aliases a concrete class
 * as ViewModel, so every concrete view model needs an @Inject constructor for Dagger to build it.
 */
package com.evsanor.pressreader.android.flow.di

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.di.ViewModelKey
import com.evsanor.pressreader.android.flow.articles.ArticleFragmentViewModel
import com.evsanor.pressreader.android.flow.base.FlowRouterViewModel
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderViewModel
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedViewModel
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.ArticlesViewModel
import com.evsanor.pressreader.android.reading.nativeflow.viewmodel.CategoryViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class FlowViewModelModule {

    /**
     * A new flow view model needs one more entry of this shape, and binding the same key twice
     * makes Dagger fail at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CategoryViewModel::class)
    protected abstract fun bindCategoryViewModel(mainViewModel: CategoryViewModel ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ArticlesViewModel::class)
    protected abstract fun bindArticlesViewViewModel(articleViewModel: ArticlesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ArticleFragmentViewModel::class)
    protected abstract fun bindArticleFragmentViewViewModel(articleViewModel: ArticleFragmentViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DataProviderViewModel::class)
    protected abstract fun bindDataProviderViewModel(viewModel: DataProviderViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeFeedViewModel::class)
    protected abstract fun bindHomeFeedViewModel(viewModel: HomeFeedViewModel): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(FlowRouterViewModel::class)
    protected abstract fun flowRouterViewModel(viewModel: FlowRouterViewModel): ViewModel

}
