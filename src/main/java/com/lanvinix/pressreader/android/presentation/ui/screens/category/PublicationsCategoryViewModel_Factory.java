/*
 * Builds PublicationsCategoryViewModel instances for Dagger. The constructor or create() keeps ten
 * providers; get() reads each once and passes the results to newInstance, which calls the view
 * model's @Inject constructor with the arguments in the order that constructor declares them. No
 * view model is cached, so every get() returns a new one.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.category;

import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationCategoryUseCase;
import com.lanvinix.pressreader.android.domain.interactor.GetCategoryFiltersUseCase;
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper;
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository;
import com.lanvinix.pressreader.android.presentation.ui.mapper.CatalogItemMapper;
import com.lanvinix.pressreader.android.presentation.ui.mapper.PublicationTopLevelFilterMapper;
import com.evsanor.pressreader.android.core.cobranding.data.DefaultCoBrandingConfigurationRepository;
import com.lanvinix.pressreader.android.domain.interactor.GetHotSpotStatusUseCase;
import com.evsanor.pressreader.android.core.ServiceManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsCategoryViewModel_Factory implements Factory<PublicationsCategoryViewModel> {
  /**
   * Ten final providers, one for each view model constructor parameter, listed in that
   * constructor's order, which both get() and newInstance follow.
   */
  private final Provider<GetPublicationsCatalogUseCase> getPublicationsCatalogUseCaseProvider;

  /**
   * Supplies the use case whose flow fills the item list after a category is set.
   */
  private final Provider<GetPublicationCategoryUseCase> getPublicationCategoryUseCaseProvider;

  /**
   * Supplies the filters use case that getFilters calls for books and general categories.
   */
  private final Provider<GetCategoryFiltersUseCase> getCategoryFiltersUseCaseProvider;

  private final Provider<MyLibraryHelper> myLibraryHelperProvider;

  private final Provider<IssueAccessRepository> accessRepositoryProvider;

  private final Provider<CatalogItemMapper> catalogItemMapperProvider;

  private final Provider<PublicationTopLevelFilterMapper> publicationFilterMapperProvider;

  /**
   * Typed to the concrete DefaultCoBrandingConfigurationRepository class, so the graph must bind
   * that class itself.
   */
  private final Provider<DefaultCoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider;

  /**
   * Read once per get(); the view model calls this use case only while it is being constructed, to
   * obtain its hot spot flow.
   */
  private final Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider;

  /**
   * Supplies the ServiceManager whose preferredService the view model reads each time it builds a
   * download effect.
   */
  private final Provider<ServiceManager> serviceManagerProvider;

  /**
   * Keeps the providers without calling any, so building the factory creates no dependency.
   */
  public PublicationsCategoryViewModel_Factory(Provider<GetPublicationsCatalogUseCase> getPublicationsCatalogUseCaseProvider,
      Provider<GetPublicationCategoryUseCase> getPublicationCategoryUseCaseProvider,
      Provider<GetCategoryFiltersUseCase> getCategoryFiltersUseCaseProvider,
      Provider<MyLibraryHelper> myLibraryHelperProvider,
      Provider<IssueAccessRepository> accessRepositoryProvider,
      Provider<CatalogItemMapper> catalogItemMapperProvider,
      Provider<PublicationTopLevelFilterMapper> publicationFilterMapperProvider,
      Provider<DefaultCoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider,
      Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    this.getPublicationsCatalogUseCaseProvider = getPublicationsCatalogUseCaseProvider;
    this.getPublicationCategoryUseCaseProvider = getPublicationCategoryUseCaseProvider;
    this.getCategoryFiltersUseCaseProvider = getCategoryFiltersUseCaseProvider;
    this.myLibraryHelperProvider = myLibraryHelperProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.catalogItemMapperProvider = catalogItemMapperProvider;
    this.publicationFilterMapperProvider = publicationFilterMapperProvider;
    this.coBrandingConfigurationRepositoryProvider = coBrandingConfigurationRepositoryProvider;
    this.getHotSpotStatusUseCaseProvider = getHotSpotStatusUseCaseProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public PublicationsCategoryViewModel get() {
    // Calls the ten providers left to right in declaration order, once per view model; whether the
    // results are shared between view models depends on each provider.
    return newInstance(getPublicationsCatalogUseCaseProvider.get(), getPublicationCategoryUseCaseProvider.get(), getCategoryFiltersUseCaseProvider.get(), myLibraryHelperProvider.get(), accessRepositoryProvider.get(), catalogItemMapperProvider.get(), publicationFilterMapperProvider.get(), coBrandingConfigurationRepositoryProvider.get(), getHotSpotStatusUseCaseProvider.get(), serviceManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor that returns a new factory on each call, each one
   * holding the providers it was given.
   */
  public static PublicationsCategoryViewModel_Factory create(Provider<GetPublicationsCatalogUseCase> getPublicationsCatalogUseCaseProvider,
      Provider<GetPublicationCategoryUseCase> getPublicationCategoryUseCaseProvider,
      Provider<GetCategoryFiltersUseCase> getCategoryFiltersUseCaseProvider,
      Provider<MyLibraryHelper> myLibraryHelperProvider,
      Provider<IssueAccessRepository> accessRepositoryProvider,
      Provider<CatalogItemMapper> catalogItemMapperProvider,
      Provider<PublicationTopLevelFilterMapper> publicationFilterMapperProvider,
      Provider<DefaultCoBrandingConfigurationRepository> coBrandingConfigurationRepositoryProvider,
      Provider<GetHotSpotStatusUseCase> getHotSpotStatusUseCaseProvider,
      Provider<ServiceManager> serviceManagerProvider) {
    return new PublicationsCategoryViewModel_Factory(getPublicationsCatalogUseCaseProvider, getPublicationCategoryUseCaseProvider, getCategoryFiltersUseCaseProvider, myLibraryHelperProvider, accessRepositoryProvider, catalogItemMapperProvider, publicationFilterMapperProvider, coBrandingConfigurationRepositoryProvider, getHotSpotStatusUseCaseProvider, serviceManagerProvider);
  }

  /**
   * Builds the view model directly from ready objects, bypassing the providers. All ten parameter
   * types differ, so a misordered call fails to compile instead of miswiring.
   */
  public static PublicationsCategoryViewModel newInstance(GetPublicationsCatalogUseCase getPublicationsCatalogUseCase, GetPublicationCategoryUseCase getPublicationCategoryUseCase, GetCategoryFiltersUseCase getCategoryFiltersUseCase, MyLibraryHelper myLibraryHelper, IssueAccessRepository accessRepository, CatalogItemMapper catalogItemMapper, PublicationTopLevelFilterMapper publicationFilterMapper, DefaultCoBrandingConfigurationRepository coBrandingConfigurationRepository, GetHotSpotStatusUseCase getHotSpotStatusUseCase, ServiceManager serviceManager) {
    return new PublicationsCategoryViewModel(getPublicationsCatalogUseCase, getPublicationCategoryUseCase, getCategoryFiltersUseCase, myLibraryHelper, accessRepository, catalogItemMapper, publicationFilterMapper, coBrandingConfigurationRepository, getHotSpotStatusUseCase, serviceManager);
  }
}
