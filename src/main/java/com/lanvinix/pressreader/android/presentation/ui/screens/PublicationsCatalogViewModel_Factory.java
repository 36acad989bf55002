/*
 * Builds PublicationsCatalogViewModel instances for Dagger from ten providers. The constructor, or
 * create(), only stores the providers; get() reads each one once and passes the ten results to
 * newInstance, which calls the view model's constructor. Nothing is cached here, so each get()
 * yields a new view model, and whether its dependencies are shared is up to what each provider
 * returns. All four parameter lists keep the same order.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository;
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogFiltersUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetCatalogSettingsUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCase;
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository;
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper;
import com.lanvinix.pressreader.android.presentation.ui.mapper.PublicationTopLevelFilterMapper;
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsCatalogViewModel_Factory implements Factory<PublicationsCatalogViewModel> {
  /**
   * One final provider for each view model constructor parameter, in the same order; the set of
   * dependencies is fixed once the factory exists.
   */
  private final Provider<GetPublicationsCatalogUseCase> getPublicationsCatalogUseCaseProvider;

  /**
   * Supplies the GetCatalogFiltersUseCase that newInstance receives as its second argument.
   */
  private final Provider<GetCatalogFiltersUseCase> getPublicationCategoriesUseCaseProvider;

  /**
   * Typed to the concrete DefaultCoBrandingConfigurationRepository class, so the graph needs a
   * binding for that class itself.
   */
  private final Provider<DefaultCoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider;

  private final Provider<CatalogItemMapper> catalogItemMapperProvider;

  private final Provider<PublicationTopLevelFilterMapper> publicationFilterMapperProvider;

  private final Provider<MyLibraryHelper> myLibraryHelperProvider;

  private final Provider<IssueAccessRepository> accessRepositoryProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider;

  private final Provider<GetCatalogSettingsUseCase> catalogSettingsUseCaseProvider;

  /**
   * Stores the providers without calling them, so building this factory creates none of the
   * dependencies.
   */
  public PublicationsCatalogViewModel_Factory(Provider<GetPublicationsCatalogUseCase> getPublicationsCatalogUseCaseProvider,
      Provider<GetCatalogFiltersUseCase> getPublicationCategoriesUseCaseProvider,
      Provider<DefaultCoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider,
      Provider<CatalogItemMapper> catalogItemMapperProvider,
      Provider<PublicationTopLevelFilterMapper> publicationFilterMapperProvider,
      Provider<MyLibraryHelper> myLibraryHelperProvider,
      Provider<IssueAccessRepository> accessRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider,
      Provider<GetCatalogSettingsUseCase> catalogSettingsUseCaseProvider) {
    this.getPublicationsCatalogUseCaseProvider = getPublicationsCatalogUseCaseProvider;
    this.getPublicationCategoriesUseCaseProvider = getPublicationCategoriesUseCaseProvider;
    this.coBrandingConfigurationRepositoryProvider = coBrandingConfigurationRepositoryProvider;
    this.catalogItemMapperProvider = catalogItemMapperProvider;
    this.publicationFilterMapperProvider = publicationFilterMapperProvider;
    this.myLibraryHelperProvider = myLibraryHelperProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.getHotSpotStatusUseCaseProvider = getHotSpotStatusUseCaseProvider;
    this.catalogSettingsUseCaseProvider = catalogSettingsUseCaseProvider;
  }

  @Override
  public PublicationsCatalogViewModel get() {
    // Calls the providers left to right in declaration order on every request, so any work a
    // provider does at get() time happens once for each view model built.
    return newInstance(getPublicationsCatalogUseCaseProvider.get(), getPublicationCategoriesUseCaseProvider.get(), coBrandingConfigurationRepositoryProvider.get(), catalogItemMapperProvider.get(), publicationFilterMapperProvider.get(), myLibraryHelperProvider.get(), accessRepositoryProvider.get(), serviceManagerProvider.get(), getHotSpotStatusUseCaseProvider.get(), catalogSettingsUseCaseProvider.get());
  }

  /**
   * Static counterpart of the constructor. Unlike the mapper factories, it returns a new factory
   * on each call, because each factory must hold the providers it was given.
   */
  public static PublicationsCatalogViewModel_Factory create(Provider<GetPublicationsCatalogUseCase> getPublicationsCatalogUseCaseProvider,
      Provider<GetCatalogFiltersUseCase> getPublicationCategoriesUseCaseProvider,
      Provider<DefaultCoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider,
      Provider<CatalogItemMapper> catalogItemMapperProvider,
      Provider<PublicationTopLevelFilterMapper> publicationFilterMapperProvider,
      Provider<MyLibraryHelper> myLibraryHelperProvider,
      Provider<IssueAccessRepository> accessRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider,
      Provider<GetCatalogSettingsUseCase> catalogSettingsUseCaseProvider) {
    return new PublicationsCatalogViewModel_Factory(getPublicationsCatalogUseCaseProvider, getPublicationCategoriesUseCaseProvider, coBrandingConfigurationRepositoryProvider, catalogItemMapperProvider, publicationFilterMapperProvider, myLibraryHelperProvider, accessRepositoryProvider, serviceManagerProvider, getHotSpotStatusUseCaseProvider, catalogSettingsUseCaseProvider);
  }

  /**
   * Builds the view model from ready-made objects, bypassing the providers. The ten parameter
   * types all differ, so passing arguments out of order fails to compile rather than swapping
   * dependencies.
   */
  public static PublicationsCatalogViewModel newInstance(GetPublicationsCatalogUseCase getPublicationsCatalogUseCase, GetCatalogFiltersUseCase getPublicationCategoriesUseCase, DefaultCoBrandingConfigurationRepository coBrandingConfigurationRepository, CatalogItemMapper catalogItemMapper, PublicationTopLevelFilterMapper publicationFilterMapper, MyLibraryHelper myLibraryHelper, IssueAccessRepository accessRepository, ServiceManager serviceManager, GetHotSpotStatusUseCase getHotSpotStatusUseCase, GetCatalogSettingsUseCase catalogSettingsUseCase) {
    return new PublicationsCatalogViewModel(getPublicationsCatalogUseCase, getPublicationCategoriesUseCase, coBrandingConfigurationRepository, catalogItemMapper, publicationFilterMapper, myLibraryHelper, accessRepository, serviceManager, getHotSpotStatusUseCase, catalogSettingsUseCase);
  }
}
