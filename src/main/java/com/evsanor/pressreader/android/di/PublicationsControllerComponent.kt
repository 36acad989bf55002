/*
 * Defines the @Singleton component for the publications, books, library, search and ordering
 * screens, injecting adapters and custom views as well as fragments. It combines nine modules,
 * among them PublicationsBooksModule and PaymentFlowModule, so the books repository and the
 * billing facade are available to these targets, while CoreDependencies supplies the app-wide
 * objects. Because the scope is per component instance, its singleton books repository and data
 * sources are distinct from those of any other component that installs the same modules.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BooksListFragment
import com.evsanor.pressreader.android.core.net.di.ApiModule
import com.evsanor.pressreader.android.fragment.MyLibraryFragment
import com.evsanor.pressreader.android.publications.adapter.PublicationsAdapter
import com.evsanor.pressreader.android.publications.adapter.SearchResultsArticlesAdapter
import com.evsanor.pressreader.android.publications.fragment.PublicationDetailsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsHubFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsIssuesFragment
import com.evsanor.pressreader.android.publications.fragment.PublicationsListFragment
import com.evsanor.pressreader.android.publications.fragment.SearchFragment
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchFragment
import com.evsanor.pressreader.android.publications.view.BooksRowView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsListView
import com.evsanor.pressreader.android.ui.NewOrderFragment
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [ViewModelModule::class,
        ArticleLayoutManagerModule::class,
        RepositoryModule::class,
        ApiModule::class,
        PublicationsBooksModule::class,
        PaymentFlowModule::class,
        PublicationsViewModelModule::class,
        PublicationsSearchModule::class,
        PublicationsModule::class],
    dependencies = [CoreDependencies::class]
)
interface PublicationsControllerComponent {
    fun inject(bookDetailsFragment: BookDetailsFragment)
    fun inject(booksListFragment: BooksListFragment)
    fun inject(myLibraryFragment: MyLibraryFragment)
    fun inject(publicationsAdapter: PublicationsAdapter)
    fun inject(searchResultsArticlesAdapter: SearchResultsArticlesAdapter)
    fun inject(publicationDetailsFragment: PublicationDetailsFragment)
    fun inject(publicationsFragment: PublicationsFragment)
    fun inject(publicationsHubFragment: PublicationsHubFragment)
    fun inject(publicationsIssuesFragment: PublicationsIssuesFragment)
    fun inject(publicationsListFragment: PublicationsListFragment)
    fun inject(searchFragment: SearchFragment)
    fun inject(publicationsSearchFragment: PublicationsSearchFragment)
    fun inject(booksRowView: BooksRowView)
    fun inject(filterButtonsView: FilterButtonsView)
    fun inject(publicationsListView: PublicationsListView)
    fun inject(newOrderFragment: NewOrderFragment)

    /**
     * Holds one lateinit instance: getComponent throws UninitializedPropertyAccessException before
     * the first setComponent. Each setComponent replaces the instance, and with it every singleton
     * it owns, for all later reads.
     */
    companion object {
        lateinit var component: PublicationsControllerComponent
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): PublicationsControllerComponent = component
        @JvmName("setComponentValue") fun setComponent(component: PublicationsControllerComponent) { this.component = component }
    }
}
