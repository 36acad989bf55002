/*
 * Supplies FollowPublicationUseCase by constructing it with a CatalogFavoriteRepository from the
 * provider. The repository is resolved on each get, and newInstance performs the construction.
 */
package com.lanvinix.pressreader.android.domain.interactor.publication;

import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FollowPublicationUseCase_Factory implements Factory<FollowPublicationUseCase> {
  /**
   * The same repository type feeds GetPublicationFollowUseCase_Factory, so both use cases work on
   * what that binding supplies.
   */
  private final Provider<CatalogFavoriteRepository> repositoryProvider;

  public FollowPublicationUseCase_Factory(Provider<CatalogFavoriteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public FollowPublicationUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static FollowPublicationUseCase_Factory create(Provider<CatalogFavoriteRepository> repositoryProvider) {
    return new FollowPublicationUseCase_Factory(repositoryProvider);
  }

  public static FollowPublicationUseCase newInstance(CatalogFavoriteRepository repository) {
    // A new use case is built on every call.
    return new FollowPublicationUseCase(repository);
  }
}
