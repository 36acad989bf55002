/*
 * Registers ViewModel classes in a Dagger multibound map of ViewModel, one entry per class, keyed
 * by the class named in @ViewModelKey. Code holding that map can then look up and create a
 * ViewModel by its class. Each @Binds method is abstract and is never called. Dagger reads the
 * parameter type as the implementation, and that type must itself be constructible by the graph,
 * for instance through an @Inject constructor.
 */
package com.evsanor.pressreader.android.di

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.books.BookDetailsViewModel
import com.evsanor.pressreader.android.mylibrary.vm.DownloadedViewViewModel
import com.evsanor.pressreader.android.publications.ui.search.PublicationsSearchViewModel
import com.evsanor.pressreader.android.publications.vm.PublicationDetailsViewModel
import com.evsanor.pressreader.android.publications.vm.PublicationsHubViewModel
import com.evsanor.pressreader.android.publications.vm.PublicationsIssuesViewModel
import com.evsanor.pressreader.android.publications.vm.PublicationsListViewModel
import com.evsanor.pressreader.android.publications.vm.PublicationsViewModel
import com.evsanor.pressreader.android.publications.vm.SearchViewModel
import com.evsanor.pressreader.android.ui.NewOrderViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class PublicationsViewModelModule {
    @Binds
    @IntoMap
    @ViewModelKey(BookDetailsViewModel::class)
    protected abstract fun bindBookDetailsViewModel(bookDetailsViewModel: BookDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DownloadedViewViewModel::class)
    protected abstract fun bindDownloadedViewVm(downloadedViewViewModel: DownloadedViewViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationDetailsViewModel::class)
    protected abstract fun bindPublicationDetailsViewModel(publicationDetailsViewModel: PublicationDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationsIssuesViewModel::class)
    protected abstract fun bindPublicationIssuesViewModel(publicationsIssuesViewModel: PublicationsIssuesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationsListViewModel::class)
    protected abstract fun bindPublicationListViewModel(publicationsListViewModel: PublicationsListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationsHubViewModel::class)
    protected abstract fun bindPublicationsHubViewModel(publicationsHubViewModel: PublicationsHubViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationsSearchViewModel::class)
    protected abstract fun bindPublicationsSearchViewModel(publicationsSearchViewModel: PublicationsSearchViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PublicationsViewModel::class)
    protected abstract fun bindPublicationsViewModel(publicationsViewModel: PublicationsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    protected abstract fun bindSearchViewModel(searchViewModel: SearchViewModel): ViewModel

    /**
     * Follows the same pattern even though the name has no bind prefix, because Dagger looks only
     * at the annotations and types.
     */
    @Binds
    @IntoMap
    @ViewModelKey(NewOrderViewModel::class)
    protected abstract fun newOrderViewModel(newsOrderViewModel: NewOrderViewModel): ViewModel
}
