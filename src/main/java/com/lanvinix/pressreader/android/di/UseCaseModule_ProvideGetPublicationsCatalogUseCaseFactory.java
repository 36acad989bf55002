/*
 * Supplies GetPublicationsCatalogUseCase. It holds the module plus one provider for each of seven
 * dependencies: six catalog repositories and a ResourcesManager. On each get it resolves all seven
 * and hands them to the module's provideGetPublicationsCatalogUseCase through the static helper.
 * create and the constructor only store providers. The static helper lets a caller that already
 * has resolved instances skip the providers entirely. A null return from the module becomes a
 * NullPointerException, and this class caches nothing between calls.
 */
package com.lanvinix.pressreader.android.di;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.lanvinix.pressreader.android.domain.interactor.GetPublicationsCatalogUseCase;
import com.lanvinix.pressreader.android.domain.repository.CatalogBooksRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFeaturedRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogFilterRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogRecentlyReadRepository;
import com.lanvinix.pressreader.android.domain.repository.CatalogRootRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to the module's provideGetPublicationsCatalogUseCase with the six catalog repositories and the resources manager; not scoped.
 */
public final class UseCaseModule_ProvideGetPublicationsCatalogUseCaseFactory implements Factory<GetPublicationsCatalogUseCase> {
  /**
   * The module instance whose method performs the construction. Apart from the providers, it is
   * the only state the factory keeps.
   */
  private final UseCaseModule module;

  /**
   * Each provider field is resolved only inside get. Any repository that is costly to build is
   * therefore not created until the use case itself is requested.
   */
  private final Provider<CatalogRootRepository> catalogRootRepositoryProvider;

  private final Provider<CatalogRecentlyReadRepository> catalogRecentlyReadRepositoryProvider;

  private final Provider<CatalogFilterRepository> catalogFilterRepositoryProvider;

  private final Provider<CatalogBooksRepository> catalogBooksRepositoryProvider;

  private final Provider<CatalogFavoriteRepository> catalogFavoriteRepositoryProvider;

  private final Provider<CatalogFeaturedRepository> catalogFeaturedRepositoryProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  public UseCaseModule_ProvideGetPublicationsCatalogUseCaseFactory(UseCaseModule module,
      Provider<CatalogRootRepository> catalogRootRepositoryProvider,
      Provider<CatalogRecentlyReadRepository> catalogRecentlyReadRepositoryProvider,
      Provider<CatalogFilterRepository> catalogFilterRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider,
      Provider<CatalogFavoriteRepository> catalogFavoriteRepositoryProvider,
      Provider<CatalogFeaturedRepository> catalogFeaturedRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider) {
    this.module = module;
    this.catalogRootRepositoryProvider = catalogRootRepositoryProvider;
    this.catalogRecentlyReadRepositoryProvider = catalogRecentlyReadRepositoryProvider;
    this.catalogFilterRepositoryProvider = catalogFilterRepositoryProvider;
    this.catalogBooksRepositoryProvider = catalogBooksRepositoryProvider;
    this.catalogFavoriteRepositoryProvider = catalogFavoriteRepositoryProvider;
    this.catalogFeaturedRepositoryProvider = catalogFeaturedRepositoryProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
  }

  @Override
  public GetPublicationsCatalogUseCase get() {
    // Providers are called left to right: root, recently read, filter, books, favourite, featured,
    // then the resources manager. That is the order in which any side effects of building them
    // happen. All seven types differ, so reordering the arguments here or in the module method
    // would fail to compile rather than silently swap values.
    return provideGetPublicationsCatalogUseCase(module, catalogRootRepositoryProvider.get(), catalogRecentlyReadRepositoryProvider.get(), catalogFilterRepositoryProvider.get(), catalogBooksRepositoryProvider.get(), catalogFavoriteRepositoryProvider.get(), catalogFeaturedRepositoryProvider.get(), resourcesManagerProvider.get());
  }

  public static UseCaseModule_ProvideGetPublicationsCatalogUseCaseFactory create(UseCaseModule module,
      Provider<CatalogRootRepository> catalogRootRepositoryProvider,
      Provider<CatalogRecentlyReadRepository> catalogRecentlyReadRepositoryProvider,
      Provider<CatalogFilterRepository> catalogFilterRepositoryProvider,
      Provider<CatalogBooksRepository> catalogBooksRepositoryProvider,
      Provider<CatalogFavoriteRepository> catalogFavoriteRepositoryProvider,
      Provider<CatalogFeaturedRepository> catalogFeaturedRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider) {
    // The constructor only assigns fields and checks nothing. A null provider passed here surfaces
    // later, as a NullPointerException when get dereferences it.
    return new UseCaseModule_ProvideGetPublicationsCatalogUseCaseFactory(module, catalogRootRepositoryProvider, catalogRecentlyReadRepositoryProvider, catalogFilterRepositoryProvider, catalogBooksRepositoryProvider, catalogFavoriteRepositoryProvider, catalogFeaturedRepositoryProvider, resourcesManagerProvider);
  }

  public static GetPublicationsCatalogUseCase provideGetPublicationsCatalogUseCase(UseCaseModule instance, CatalogRootRepository catalogRootRepository, CatalogRecentlyReadRepository catalogRecentlyReadRepository, CatalogFilterRepository catalogFilterRepository, CatalogBooksRepository catalogBooksRepository, CatalogFavoriteRepository catalogFavoriteRepository, CatalogFeaturedRepository catalogFeaturedRepository, ResourcesManager resourcesManager) {
    // Callable with already resolved dependencies, for example from code that built the
    // repositories itself. The null check on the module's result still applies.
    return Preconditions.checkNotNullFromProvides(instance.provideGetPublicationsCatalogUseCase(catalogRootRepository, catalogRecentlyReadRepository, catalogFilterRepository, catalogBooksRepository, catalogFavoriteRepository, catalogFeaturedRepository, resourcesManager));
  }
}
