/*
 * Dagger factory for BooksViewModel with five providers. The constructor or create() keeps them,
 * and each get() reads all five and passes them to newInstance, which calls the view model
 * constructor. No instance is cached, so every get() returns a new view model; the five parameter
 * lists share one order.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.books;

import com.lanvinix.pressreader.android.domain.interactor.GetBooksCatalogUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogSettingsUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase;
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper;
import com.lanvinix.pressreader.android.presentation.ui.mapper.PublicationTopLevelFilterMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BooksViewModel_Factory implements Factory<BooksViewModel> {
  /**
   * Providers are stored in the order BooksViewModel's constructor takes its arguments, and both
   * get() and newInstance rely on that order.
   */
  private final Provider<GetBooksCatalogUseCase> getBooksCatalogUseCaseProvider;

  private final Provider<CatalogItemMapper> catalogItemMapperProvider;

  private final Provider<PublicationTopLevelFilterMapper> publicationTopLevelFilterMapperProvider;

  private final Provider<GetCatalogSettingsUseCase> getCatalogSettingsUseCaseProvider;

  private final Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider;

  /**
   * Only stores the providers; no dependency is created until get() runs.
   */
  public BooksViewModel_Factory(Provider<GetBooksCatalogUseCase> getBooksCatalogUseCaseProvider,
      Provider<CatalogItemMapper> catalogItemMapperProvider,
      Provider<PublicationTopLevelFilterMapper> publicationTopLevelFilterMapperProvider,
      Provider<GetCatalogSettingsUseCase> getCatalogSettingsUseCaseProvider,
      Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider) {
    this.getBooksCatalogUseCaseProvider = getBooksCatalogUseCaseProvider;
    this.catalogItemMapperProvider = catalogItemMapperProvider;
    this.publicationTopLevelFilterMapperProvider = publicationTopLevelFilterMapperProvider;
    this.getCatalogSettingsUseCaseProvider = getCatalogSettingsUseCaseProvider;
    this.getHotSpotStatusUseCaseProvider = getHotSpotStatusUseCaseProvider;
  }

  @Override
  public BooksViewModel get() {
    // Reads each provider once per view model, left to right, so a provider that builds new
    // objects gives each view model its own.
    return newInstance(getBooksCatalogUseCaseProvider.get(), catalogItemMapperProvider.get(), publicationTopLevelFilterMapperProvider.get(), getCatalogSettingsUseCaseProvider.get(), getHotSpotStatusUseCaseProvider.get());
  }

  public static BooksViewModel_Factory create(Provider<GetBooksCatalogUseCase> getBooksCatalogUseCaseProvider,
      Provider<CatalogItemMapper> catalogItemMapperProvider,
      Provider<PublicationTopLevelFilterMapper> publicationTopLevelFilterMapperProvider,
      Provider<GetCatalogSettingsUseCase> getCatalogSettingsUseCaseProvider,
      Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider) {
    // Returns a new factory on each call because each factory holds its own providers.
    return new BooksViewModel_Factory(getBooksCatalogUseCaseProvider, catalogItemMapperProvider, publicationTopLevelFilterMapperProvider, getCatalogSettingsUseCaseProvider, getHotSpotStatusUseCaseProvider);
  }

  public static BooksViewModel newInstance(GetBooksCatalogUseCase getBooksCatalogUseCase, CatalogItemMapper catalogItemMapper, PublicationTopLevelFilterMapper publicationTopLevelFilterMapper, GetCatalogSettingsUseCase getCatalogSettingsUseCase, GetHotSpotStatusUseCase getHotSpotStatusUseCase) {
    // Direct construction path. The five argument types are distinct, so a misordered call is a
    // compile error instead of a wrong wiring.
    return new BooksViewModel(getBooksCatalogUseCase, catalogItemMapper, publicationTopLevelFilterMapper, getCatalogSettingsUseCase, getHotSpotStatusUseCase);
  }
}
