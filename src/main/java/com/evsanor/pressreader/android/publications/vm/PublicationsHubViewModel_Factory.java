/*
 * Builds PublicationsHubViewModel objects for Dagger from eighteen providers. They cover
 * configuration, book and featured-content data, Braze cards, deep links, permissions, trial
 * eligibility, hotzone data and control, co-branding, user settings, service access and
 * reachability, analytics, the newspaper database adapter and ads. The constructor and create only
 * store the providers, and nothing is resolved until get runs. get asks each provider for a value
 * in parameter order and hands the eighteen results to newInstance, which makes the single
 * constructor call. Every get call returns a new view model; whether its dependencies are shared
 * with other view models depends only on what each provider returns.
 */
package com.evsanor.pressreader.android.publications.vm;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.books.data.BooksRepository;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.cobranding.domain.GetCoBrandingUseCases;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.subscription.TrialEligibilityDelegate;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;
import com.evsanor.pressreader.android.publications.domain.ShowRequestNotificationPermissionUseCase;
import com.evsanor.pressreader.android.publications.repository.BrazeRepository;
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository;
import com.evsanor.pressreader.android.v3.featured.data.FeaturedContentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublicationsHubViewModel_Factory implements Factory<PublicationsHubViewModel> {
  /**
   * All eighteen fields are final and set once in the constructor, so the providers a factory uses
   * cannot change after it is created.
   */
  private final Provider<AppConfiguration> appConfigProvider;

  private final Provider<BooksRepository> booksRepositoryProvider;

  private final Provider<ResourcesManager> resourcesManagerProvider;

  private final Provider<PermissionHelperWrapper> permissionHelperWrapperProvider;

  private final Provider<BrazeRepository> brazeRepositoryProvider;

  private final Provider<DeepLinking> deepLinkingProvider;

  /**
   * The same use-case type is also requested by PublicationDetailsViewModel_Factory; each factory
   * holds its own provider for it.
   */
  private final Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider;

  private final Provider<TrialEligibilityDelegate> trialEligibilityDelegateProvider;

  /**
   * HotzoneRepository and HotzoneController come from separate providers and go to different
   * constructor positions, ninth and fifteenth.
   */
  private final Provider<HotzoneRepository> hotzoneRepositoryProvider;

  private final Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<FeaturedContentRepository> featuredContentRepositoryProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<ServiceReachability> serviceReachabilityProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  /**
   * Despite its name, this provider supplies an AnalyticsService; the value fills the
   * analyticsTracker parameter, sixteenth in order.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  /**
   * This provider supplies a NewspaperDbAdapter, which fills the newspaper parameter, seventeenth
   * in order.
   */
  private final Provider<NewspaperDbAdapter> newspaperProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  /**
   * Parameters match the fields one to one, in the same order that get and newInstance use. Adding
   * a dependency means extending the fields, this constructor, create, get and newInstance
   * together, or the code will not compile.
   */
  public PublicationsHubViewModel_Factory(Provider<AppConfiguration> appConfigProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<PermissionHelperWrapper> permissionHelperWrapperProvider,
      Provider<BrazeRepository> brazeRepositoryProvider,
      Provider<DeepLinking> deepLinkingProvider,
      Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider,
      Provider<TrialEligibilityDelegate> trialEligibilityDelegateProvider,
      Provider<HotzoneRepository> hotzoneRepositoryProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    this.appConfigProvider = appConfigProvider;
    this.booksRepositoryProvider = booksRepositoryProvider;
    this.resourcesManagerProvider = resourcesManagerProvider;
    this.permissionHelperWrapperProvider = permissionHelperWrapperProvider;
    this.brazeRepositoryProvider = brazeRepositoryProvider;
    this.deepLinkingProvider = deepLinkingProvider;
    this.showRequestNotificationPermissionUseCaseProvider = showRequestNotificationPermissionUseCaseProvider;
    this.trialEligibilityDelegateProvider = trialEligibilityDelegateProvider;
    this.hotzoneRepositoryProvider = hotzoneRepositoryProvider;
    this.getCoBrandingUseCasesProvider = getCoBrandingUseCasesProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.featuredContentRepositoryProvider = featuredContentRepositoryProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.serviceReachabilityProvider = serviceReachabilityProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.newspaperProvider = newspaperProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  @Override
  public PublicationsHubViewModel get() {
    // The eighteen get calls run left to right, so appConfigProvider is queried first and
    // adsRepositoryProvider last. If any provider throws, the later ones are never queried and no
    // view model is built. Every call repeats all eighteen lookups, so a provider that creates a
    // new object per call does so again for each view model.
    return newInstance(appConfigProvider.get(), booksRepositoryProvider.get(), resourcesManagerProvider.get(), permissionHelperWrapperProvider.get(), brazeRepositoryProvider.get(), deepLinkingProvider.get(), showRequestNotificationPermissionUseCaseProvider.get(), trialEligibilityDelegateProvider.get(), hotzoneRepositoryProvider.get(), getCoBrandingUseCasesProvider.get(), userSettingsProvider.get(), featuredContentRepositoryProvider.get(), serviceManagerProvider.get(), serviceReachabilityProvider.get(), hotzoneControllerProvider.get(), analyticsTrackerProvider.get(), newspaperProvider.get(), adsRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call rather than a shared one. Two factories built from the same
   * providers still yield separate view models.
   */
  public static PublicationsHubViewModel_Factory create(
      Provider<AppConfiguration> appConfigProvider,
      Provider<BooksRepository> booksRepositoryProvider,
      Provider<ResourcesManager> resourcesManagerProvider,
      Provider<PermissionHelperWrapper> permissionHelperWrapperProvider,
      Provider<BrazeRepository> brazeRepositoryProvider,
      Provider<DeepLinking> deepLinkingProvider,
      Provider<ShowRequestNotificationPermissionUseCase> showRequestNotificationPermissionUseCaseProvider,
      Provider<TrialEligibilityDelegate> trialEligibilityDelegateProvider,
      Provider<HotzoneRepository> hotzoneRepositoryProvider,
      Provider<GetCoBrandingUseCases> getCoBrandingUseCasesProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<FeaturedContentRepository> featuredContentRepositoryProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<ServiceReachability> serviceReachabilityProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<NewspaperDbAdapter> newspaperProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    return new PublicationsHubViewModel_Factory(appConfigProvider, booksRepositoryProvider, resourcesManagerProvider, permissionHelperWrapperProvider, brazeRepositoryProvider, deepLinkingProvider, showRequestNotificationPermissionUseCaseProvider, trialEligibilityDelegateProvider, hotzoneRepositoryProvider, getCoBrandingUseCasesProvider, userSettingsProvider, featuredContentRepositoryProvider, serviceManagerProvider, serviceReachabilityProvider, hotzoneControllerProvider, analyticsTrackerProvider, newspaperProvider, adsRepositoryProvider);
  }

  /**
   * All eighteen parameter types differ, so a misplaced argument is a compile error rather than a
   * silent swap. Nulls are not checked here and reach the view model constructor as given. Callers
   * that already hold every dependency can call this directly and skip the providers.
   */
  public static PublicationsHubViewModel newInstance(AppConfiguration appConfig,
      BooksRepository booksRepository, ResourcesManager resourcesManager,
      PermissionHelperWrapper permissionHelperWrapper, BrazeRepository brazeRepository,
      DeepLinking deepLinking,
      ShowRequestNotificationPermissionUseCase showRequestNotificationPermissionUseCase,
      TrialEligibilityDelegate trialEligibilityDelegate, HotzoneRepository hotzoneRepository,
      GetCoBrandingUseCases getCoBrandingUseCases, UserSettings userSettings,
      FeaturedContentRepository featuredContentRepository, ServiceManager serviceManager,
      ServiceReachability serviceReachability, HotzoneController hotzoneController,
      AnalyticsService analyticsTracker, NewspaperDbAdapter newspaper,
      AdsRepository adsRepository) {
    return new PublicationsHubViewModel(appConfig, booksRepository, resourcesManager, permissionHelperWrapper, brazeRepository, deepLinking, showRequestNotificationPermissionUseCase, trialEligibilityDelegate, hotzoneRepository, getCoBrandingUseCases, userSettings, featuredContentRepository, serviceManager, serviceReachability, hotzoneController, analyticsTracker, newspaper, adsRepository);
  }
}
