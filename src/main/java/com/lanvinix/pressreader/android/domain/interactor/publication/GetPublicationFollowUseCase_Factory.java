/*
 * Supplies GetPublicationFollowUseCase, built around a CatalogFavoriteRepository pulled from the
 * provider on each get. newInstance lets callers that hold a repository construct it directly.
 */
package com.lanvinix.pressreader.android.domain.interactor.publication;

import com.lanvinix.pressreader.android.domain.repository.CatalogFavoriteRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetPublicationFollowUseCase_Factory implements Factory<GetPublicationFollowUseCase> {
  /**
   * Shares the CatalogFavoriteRepository type with FollowPublicationUseCase_Factory, so both
   * resolve the same binding.
   */
  private final Provider<CatalogFavoriteRepository> repositoryProvider;

  public GetPublicationFollowUseCase_Factory(Provider<CatalogFavoriteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetPublicationFollowUseCase get() {
    // The lookup happens here rather than at factory construction.
    return newInstance(repositoryProvider.get());
  }

  public static GetPublicationFollowUseCase_Factory create(Provider<CatalogFavoriteRepository> repositoryProvider) {
    return new GetPublicationFollowUseCase_Factory(repositoryProvider);
  }

  public static GetPublicationFollowUseCase newInstance(CatalogFavoriteRepository repository) {
    return new GetPublicationFollowUseCase(repository);
  }
}
