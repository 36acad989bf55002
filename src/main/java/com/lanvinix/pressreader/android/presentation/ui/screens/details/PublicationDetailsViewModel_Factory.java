/*
 * Builds PublicationDetailsViewModel for Dagger from eleven Providers, one for each constructor
 * parameter, in the same order. The constructor and create only store the providers. get() asks
 * every provider for a value and passes the results to newInstance, so each call builds a new view
 * model. Whether two view models share a dependency depends on what its provider returns.
 * newInstance also lets callers that already hold the eleven values build the view model directly.
 */
package com.lanvinix.pressreader.android.presentation.ui.screens.details;

import com.lanvinix.pressreader.android.domain.interactor.issue.GetIssueUseCase;
import com.lanvinix.pressreader.android.domain.interactor.issue.GetLatestIssuesUseCase;
import com.lanvinix.pressreader.android.presentation.ui.mapper.issue.IssueInfoItemMapper;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.lanvinix.pressreader.android.domain.interactor.subscription.GetSubscriptionStatusUseCase;
import com.lanvinix.pressreader.android.domain.interactor.publication.FollowPublicationUseCase;
import com.lanvinix.pressreader.android.domain.interactor.publication.GetPublicationFollowUseCase;
import com.lanvinix.pressreader.android.domain.interactor.issue.ManageSubscriptionUseCase;
import com.lanvinix.pressreader.android.domain.repository.IssueAccessRepository;
import com.lanvinix.pressreader.android.presentation.ui.screens.helper.MyLibraryHelper;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationDetailsViewModel_Factory implements Factory<PublicationDetailsViewModel> {
  /**
   * Providers are kept instead of values, so nothing is resolved until get() runs.
   */
  private final Provider<GetIssueUseCase> getIssueUseCaseProvider;

  private final Provider<GetLatestIssuesUseCase> getLatestIssuesUseCaseProvider;

  private final Provider<IssueInfoItemMapper> issueInfoItemMapperProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<GetSubscriptionStatusUseCase> getSubscriptionStatusUseCaseProvider;

  private final Provider<FollowPublicationUseCase> followPublicationUseCaseProvider;

  private final Provider<GetPublicationFollowUseCase> getPublicationFollowUseCaseProvider;

  private final Provider<ManageSubscriptionUseCase> manageSubscriptionUseCaseProvider;

  private final Provider<IssueAccessRepository> accessRepositoryProvider;

  private final Provider<MyLibraryHelper> myLibraryHelperProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  /**
   * Only stores the providers and resolves none of them, so building the factory does not create
   * any dependency.
   */
  public PublicationDetailsViewModel_Factory(Provider<GetIssueUseCase> getIssueUseCaseProvider,
      Provider<GetLatestIssuesUseCase> getLatestIssuesUseCaseProvider,
      Provider<IssueInfoItemMapper> issueInfoItemMapperProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GetSubscriptionStatusUseCase> getSubscriptionStatusUseCaseProvider,
      Provider<FollowPublicationUseCase> followPublicationUseCaseProvider,
      Provider<GetPublicationFollowUseCase> getPublicationFollowUseCaseProvider,
      Provider<ManageSubscriptionUseCase> manageSubscriptionUseCaseProvider,
      Provider<IssueAccessRepository> accessRepositoryProvider,
      Provider<MyLibraryHelper> myLibraryHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    this.getIssueUseCaseProvider = getIssueUseCaseProvider;
    this.getLatestIssuesUseCaseProvider = getLatestIssuesUseCaseProvider;
    this.issueInfoItemMapperProvider = issueInfoItemMapperProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.getSubscriptionStatusUseCaseProvider = getSubscriptionStatusUseCaseProvider;
    this.followPublicationUseCaseProvider = followPublicationUseCaseProvider;
    this.getPublicationFollowUseCaseProvider = getPublicationFollowUseCaseProvider;
    this.manageSubscriptionUseCaseProvider = manageSubscriptionUseCaseProvider;
    this.accessRepositoryProvider = accessRepositoryProvider;
    this.myLibraryHelperProvider = myLibraryHelperProvider;
    this.appConfigurationProvider = appConfigurationProvider;
  }

  /**
   * Resolves every provider on each call, even when an earlier view model already exists.
   */
  @Override
  public PublicationDetailsViewModel get() {
    // The values are passed in constructor order. The constructor takes them by position, so this
    // order must match its parameter list.
    return newInstance(getIssueUseCaseProvider.get(), getLatestIssuesUseCaseProvider.get(), issueInfoItemMapperProvider.get(), serviceManagerProvider.get(), getSubscriptionStatusUseCaseProvider.get(), followPublicationUseCaseProvider.get(), getPublicationFollowUseCaseProvider.get(), manageSubscriptionUseCaseProvider.get(), accessRepositoryProvider.get(), myLibraryHelperProvider.get(), appConfigurationProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static PublicationDetailsViewModel_Factory create(Provider<GetIssueUseCase> getIssueUseCaseProvider,
      Provider<GetLatestIssuesUseCase> getLatestIssuesUseCaseProvider,
      Provider<IssueInfoItemMapper> issueInfoItemMapperProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GetSubscriptionStatusUseCase> getSubscriptionStatusUseCaseProvider,
      Provider<FollowPublicationUseCase> followPublicationUseCaseProvider,
      Provider<GetPublicationFollowUseCase> getPublicationFollowUseCaseProvider,
      Provider<ManageSubscriptionUseCase> manageSubscriptionUseCaseProvider,
      Provider<IssueAccessRepository> accessRepositoryProvider,
      Provider<MyLibraryHelper> myLibraryHelperProvider,
      Provider<AppConfiguration> appConfigurationProvider) {
    return new PublicationDetailsViewModel_Factory(getIssueUseCaseProvider, getLatestIssuesUseCaseProvider, issueInfoItemMapperProvider, serviceManagerProvider, getSubscriptionStatusUseCaseProvider, followPublicationUseCaseProvider, getPublicationFollowUseCaseProvider, manageSubscriptionUseCaseProvider, accessRepositoryProvider, myLibraryHelperProvider, appConfigurationProvider);
  }

  /**
   * Calls the view model's constructor with the eleven values, in declaration order.
   */
  public static PublicationDetailsViewModel newInstance(GetIssueUseCase getIssueUseCase, GetLatestIssuesUseCase getLatestIssuesUseCase, IssueInfoItemMapper issueInfoItemMapper, ServiceManager serviceManager, GetSubscriptionStatusUseCase getSubscriptionStatusUseCase, FollowPublicationUseCase followPublicationUseCase, GetPublicationFollowUseCase getPublicationFollowUseCase, ManageSubscriptionUseCase manageSubscriptionUseCase, IssueAccessRepository accessRepository, MyLibraryHelper myLibraryHelper, AppConfiguration appConfiguration) {
    return new PublicationDetailsViewModel(getIssueUseCase, getLatestIssuesUseCase, issueInfoItemMapper, serviceManager, getSubscriptionStatusUseCase, followPublicationUseCase, getPublicationFollowUseCase, manageSubscriptionUseCase, accessRepository, myLibraryHelper, appConfiguration);
  }
}
