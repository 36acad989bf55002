/*
 * Creates PublicationsIssuesViewModel objects for Dagger from a ResourcesManager provider and a
 * PublicationsSearchRepository provider. get resolves both on each call and passes them, in that
 * order, to newInstance.
 */
package com.evsanor.pressreader.android.publications.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.publications.repository.PublicationsSearchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsIssuesViewModel_Factory implements Factory<PublicationsIssuesViewModel> {
  private final Provider<ResourcesManager> resourcesManagerProvider;

  /**
   * PublicationsSearchViewModel_Factory also takes this repository type, with its own provider;
   * whether the two view models share one repository depends on what those providers return.
   */
  private final Provider<PublicationsSearchRepository> searchRepositoryProvider;

  public PublicationsIssuesViewModel_Factory(Provider<ResourcesManager> resourcesManagerProvider,
      Provider<PublicationsSearchRepository> searchRepositoryProvider) {
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public PublicationsIssuesViewModel get() {
    return newInstance(resourcesManagerProvider.get(), searchRepositoryProvider.get());
  }

  public static PublicationsIssuesViewModel_Factory create(
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<PublicationsSearchRepository> searchRepositoryProvider) {
    return new PublicationsIssuesViewModel_Factory(resourcesManagerProvider, searchRepositoryProvider);
  }

  /**
   * The resources manager comes first here, the reverse of the search view model factory's order.
   * Both values are passed to the constructor unchecked.
   */
  public static PublicationsIssuesViewModel newInstance(ResourcesManager resourcesManager,
      PublicationsSearchRepository searchRepository) {
    return new PublicationsIssuesViewModel(resourcesManager, searchRepository);
  }
}
