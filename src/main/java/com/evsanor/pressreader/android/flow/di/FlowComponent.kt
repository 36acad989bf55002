/*
 * Dagger component that injects the flow screens' fragments. It draws on the view model factory
 * module, the flow view model bindings and the core dependencies supplied from outside. A single
 * instance is kept in the companion, and it must be set before anything reads it, since reading an
 * unset lateinit var throws. Each inject method fills the @Inject members of one fragment type.
 */
package com.evsanor.pressreader.android.flow.di

import com.evsanor.pressreader.android.di.CoreDependencies
import com.evsanor.pressreader.android.di.ViewModelFactoryProviderModule
import com.evsanor.pressreader.android.flow.BookmarksFragment
import com.evsanor.pressreader.android.flow.CategoryFragment
import com.evsanor.pressreader.android.flow.NewsfeedFragment
import com.evsanor.pressreader.android.flow.articles.ArticleCategoryFragment
import com.evsanor.pressreader.android.flow.articles.ArticleFragment
import com.evsanor.pressreader.android.flow.articles.ArticleSimilarFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.flow.dataprovider.DataProviderFragment
import com.evsanor.pressreader.android.flow.homefeed.HomeFeedFragment

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(
    modules = [ ViewModelFactoryProviderModule::class, FlowViewModelModule::class ],
    dependencies = [CoreDependencies::class]
)
interface FlowComponent {
    companion object {
        lateinit var component: FlowComponent
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): FlowComponent = component
        @JvmName("setComponentValue") fun setComponent(component: FlowComponent) { this.component = component }
    }
    fun inject(bookmarksFragment: BookmarksFragment)
    fun inject(categoryFragment: CategoryFragment)
    fun inject(newsfeedFragment: NewsfeedFragment)
    fun inject(articleCategoryFragment: ArticleCategoryFragment)
    fun inject(articleFragment: ArticleFragment)
    fun inject(articleSimilarFragment: ArticleSimilarFragment)
    fun inject(flowRouterFragment: FlowRouterFragment)
    fun inject(dataProviderFragment: DataProviderFragment)
    fun inject(homeFeedFragment: HomeFeedFragment)
}
