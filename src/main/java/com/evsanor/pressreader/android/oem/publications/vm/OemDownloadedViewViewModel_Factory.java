/*
 * Builds OemDownloadedViewViewModel instances for Dagger from three providers: a library catalog,
 * a service manager and a use case for deleting library items. create wraps the providers in a
 * factory. get resolves each provider at call time and hands the values to newInstance, which
 * passes them to the view model's constructor in that fixed order.
 */
package com.evsanor.pressreader.android.oem.publications.vm;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.mylibrary.domain.DeleteMyLibraryItemsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OemDownloadedViewViewModel_Factory implements Factory<OemDownloadedViewViewModel> {
  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<DeleteMyLibraryItemsUseCase> deleteMyLibraryItemsUseCaseProvider;

  public OemDownloadedViewViewModel_Factory(Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<DeleteMyLibraryItemsUseCase> deleteMyLibraryItemsUseCaseProvider) {
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.deleteMyLibraryItemsUseCaseProvider = deleteMyLibraryItemsUseCaseProvider;
  }

  @Override
  public OemDownloadedViewViewModel get() {
    // Each call asks all three providers again and returns a new view model; whether the
    // dependencies themselves are shared depends on how the providers are bound.
    return newInstance(myLibraryCatalogProvider.get(), serviceManagerProvider.get(), deleteMyLibraryItemsUseCaseProvider.get());
  }

  public static OemDownloadedViewViewModel_Factory create(
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<DeleteMyLibraryItemsUseCase> deleteMyLibraryItemsUseCaseProvider) {
    return new OemDownloadedViewViewModel_Factory(myLibraryCatalogProvider, serviceManagerProvider, deleteMyLibraryItemsUseCaseProvider);
  }

  /**
   * Static entry point that takes already resolved dependencies, so callers holding instances
   * rather than providers can build the view model without a factory.
   */
  public static OemDownloadedViewViewModel newInstance(MyLibraryCatalog myLibraryCatalog,
      ServiceManager serviceManager, DeleteMyLibraryItemsUseCase deleteMyLibraryItemsUseCase) {
    return new OemDownloadedViewViewModel(myLibraryCatalog, serviceManager, deleteMyLibraryItemsUseCase);
  }
}
