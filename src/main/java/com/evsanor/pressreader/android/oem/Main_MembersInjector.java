/*
 * Fills sixteen fields of an already constructed Main with values taken from providers. The
 * constructor or create stores one provider per field. injectMembers asks each provider for one
 * value and hands it to a matching static inject method, which writes it straight into the field
 * on Main. Because the values are assigned to fields and not passed to a constructor, they stay
 * unset until injectMembers runs. Those fields must also be visible from this class in the same
 * package. Each static inject method can be called on its own to set or replace a single field.
 */
package com.evsanor.pressreader.android.oem;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.net.repository.UserProfileRepository;
import com.evsanor.pressreader.android.core.repository.ClientConfigRepository;
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader;
import com.evsanor.pressreader.android.deeplinking.DeepLinking;
import com.evsanor.pressreader.android.navigation.NavigationBarController;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.permissions.PermissionHelperWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps only providers and no reference to any Main, so one injector can fill any number of Main
 * instances, each getting whatever the providers return at the moment of injection.
 */
public final class Main_MembersInjector implements MembersInjector<Main> {
  /**
   * Supplies a ViewModelProvider.Factory, the androidx type that ViewModelProvider uses to build
   * view model instances.
   */
  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<UserProfileRepository> userProfileRepositoryProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider;

  private final Provider<DeepLinking> deepLinkingProvider;

  /**
   * Named for an analytics tracker but typed AnalyticsService; its value ends up in Main's
   * analyticsTracker field.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<GeneralInfo> generalInfoProvider;

  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<PermissionHelperWrapper> permissionHelperProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  private final Provider<NavigationBarController> navBarControllerProvider;

  private final Provider<ClientConfigRepository> clientConfigRepositoryProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is created before
   * injectMembers runs.
   */
  public Main_MembersInjector(Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider,
      Provider<DeepLinking> deepLinkingProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<PermissionHelperWrapper> permissionHelperProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<NavigationBarController> navBarControllerProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.userProfileRepositoryProvider = userProfileRepositoryProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.resourceUrlDownloaderProvider = resourceUrlDownloaderProvider;
    this.deepLinkingProvider = deepLinkingProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.generalInfoProvider = generalInfoProvider;
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.navBarControllerProvider = navBarControllerProvider;
    this.clientConfigRepositoryProvider = clientConfigRepositoryProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
  }

  /**
   * Returns the injector under the MembersInjector<Main> interface; parameter order must match the
   * constructor, and several parameters share no type with their neighbours, so a swap of
   * differently typed providers fails to compile.
   */
  public static MembersInjector<Main> create(
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<UserProfileRepository> userProfileRepositoryProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<ResourceUrlDownloader> resourceUrlDownloaderProvider,
      Provider<DeepLinking> deepLinkingProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<GeneralInfo> generalInfoProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<PermissionHelperWrapper> permissionHelperProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<NavigationBarController> navBarControllerProvider,
      Provider<ClientConfigRepository> clientConfigRepositoryProvider,
      Provider<AdsRepository> adsRepositoryProvider) {
    return new Main_MembersInjector(viewModelProvider, userProfileRepositoryProvider, userSettingsProvider, appConfigurationProvider, resourceUrlDownloaderProvider, deepLinkingProvider, analyticsTrackerProvider, serviceManagerProvider, generalInfoProvider, myLibraryCatalogProvider, hotzoneControllerProvider, permissionHelperProvider, navigationControllerProvider, navBarControllerProvider, clientConfigRepositoryProvider, adsRepositoryProvider);
  }

  @Override
  public void injectMembers(Main instance) {
    // The sixteen writes run in this fixed order, and each provider is asked exactly once per
    // call. If any provider throws, the fields written before it keep their new values and the
    // rest keep whatever they held before.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectUserProfileRepository(instance, userProfileRepositoryProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectResourceUrlDownloader(instance, resourceUrlDownloaderProvider.get());
    injectDeepLinking(instance, deepLinkingProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
    injectServiceManager(instance, serviceManagerProvider.get());
    injectGeneralInfo(instance, generalInfoProvider.get());
    injectMyLibraryCatalog(instance, myLibraryCatalogProvider.get());
    injectHotzoneController(instance, hotzoneControllerProvider.get());
    injectPermissionHelper(instance, permissionHelperProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
    injectNavBarController(instance, navBarControllerProvider.get());
    injectClientConfigRepository(instance, clientConfigRepositoryProvider.get());
    injectAdsRepository(instance, adsRepositoryProvider.get());
  }

  /**
   * Each static inject method is a single field write with no null check, so passing null sets
   * that field to null.
   */
  public static void injectViewModelProvider(Main instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectUserProfileRepository(Main instance,
      UserProfileRepository userProfileRepository) {
    instance.userProfileRepository = userProfileRepository;
  }

  public static void injectUserSettings(Main instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }

  public static void injectAppConfiguration(Main instance, AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }

  /**
   * Like its neighbours, this overwrites any value the field already held, so calling
   * injectMembers twice replaces every field with fresh provider output.
   */
  public static void injectResourceUrlDownloader(Main instance,
      ResourceUrlDownloader resourceUrlDownloader) {
    instance.resourceUrlDownloader = resourceUrlDownloader;
  }

  public static void injectDeepLinking(Main instance, DeepLinking deepLinking) {
    instance.deepLinking = deepLinking;
  }

  /**
   * The method is named after the field analyticsTracker, not after its AnalyticsService type.
   */
  public static void injectAnalyticsTracker(Main instance, AnalyticsService analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectServiceManager(Main instance, ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  public static void injectGeneralInfo(Main instance, GeneralInfo generalInfo) {
    instance.generalInfo = generalInfo;
  }

  public static void injectMyLibraryCatalog(Main instance, MyLibraryCatalog myLibraryCatalog) {
    instance.myLibraryCatalog = myLibraryCatalog;
  }

  public static void injectHotzoneController(Main instance, HotzoneController hotzoneController) {
    instance.hotzoneController = hotzoneController;
  }

  public static void injectPermissionHelper(Main instance, PermissionHelperWrapper permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }

  /**
   * Sets the navigation controller on its own, without touching the other fifteen fields.
   */
  public static void injectNavigationController(Main instance,
      NavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectNavBarController(Main instance,
      NavigationBarController navBarController) {
    instance.navBarController = navBarController;
  }

  public static void injectClientConfigRepository(Main instance,
      ClientConfigRepository clientConfigRepository) {
    instance.clientConfigRepository = clientConfigRepository;
  }

  /**
   * Last write in injectMembers. A new injected field on Main needs a provider field, a
   * constructor and create parameter, a call in injectMembers and a static method like this one.
   */
  public static void injectAdsRepository(Main instance, AdsRepository adsRepository) {
    instance.adsRepository = adsRepository;
  }
}
