/*
 * Fills the nine injectable fields of an existing BaseOemHomeFragment, which cover advertising,
 * view model creation, configuration, navigation, hotzone handling, user settings and analytics.
 * The constructor and create take the nine providers in one fixed order. injectMembers reads them
 * in that same order and writes each value into its field through a static inject method. Those
 * static methods can also be called one at a time, for example to replace a single dependency in a
 * fragment set up by hand.
 */
package com.evsanor.pressreader.android.oem.home.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.advertisement.AdsRepository;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.reading.nativeflow.articlesview.advertisement.AdvertisementFramework;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseOemHomeFragment_MembersInjector implements MembersInjector<BaseOemHomeFragment> {
  /**
   * The nine provider fields are final and stay fixed for the life of the injector. Each
   * injectMembers call queries all of them again.
   */
  private final Provider<AdvertisementFramework> advertisementViewBuilderProvider;

  private final Provider<ViewModelProvider.Factory> viewModelProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<AdsRepository> adsRepositoryProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<AnalyticsService> analyticsTrackerProvider;

  /**
   * All nine parameters have different type arguments, so the compiler rejects a swapped pair.
   * Adding a dependency means adding it here, in create, in injectMembers, and as a new static
   * inject method.
   */
  public BaseOemHomeFragment_MembersInjector(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    this.advertisementViewBuilderProvider = advertisementViewBuilderProvider;
    this.viewModelProvider = viewModelProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.adsRepositoryProvider = adsRepositoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
    this.userSettingsProvider = userSettingsProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
  }

  public static MembersInjector<BaseOemHomeFragment> create(
      Provider<AdvertisementFramework> advertisementViewBuilderProvider,
      Provider<ViewModelProvider.Factory> viewModelProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AdsRepository> adsRepositoryProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<HotzoneController> hotzoneControllerProvider,
      Provider<UserSettings> userSettingsProvider,
      Provider<AnalyticsService> analyticsTrackerProvider) {
    // create does nothing beyond calling the constructor, and it keeps the same argument order.
    return new BaseOemHomeFragment_MembersInjector(advertisementViewBuilderProvider, viewModelProvider, appConfigurationProvider, adsRepositoryProvider, navigationControllerProvider, serviceManagerProvider, hotzoneControllerProvider, userSettingsProvider, analyticsTrackerProvider);
  }

  @Override
  public void injectMembers(BaseOemHomeFragment instance) {
    // The fields are set in this order, and if a provider throws, every field after it keeps its
    // previous value. For example, a failure in serviceManagerProvider leaves the first five
    // fields written, while the hotzone controller, user settings and analytics tracker are not
    // set.
    injectAdvertisementViewBuilder(instance, advertisementViewBuilderProvider.get());
    // The value here is a ViewModelProvider.Factory, stored in the fragment field named
    // viewModelProvider.
    injectViewModelProvider(instance, viewModelProvider.get());
    injectAppConfiguration(instance, appConfigurationProvider.get());
    injectAdsRepository(instance, adsRepositoryProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
    injectServiceManager(instance, serviceManagerProvider.get());
    injectHotzoneController(instance, hotzoneControllerProvider.get());
    injectUserSettings(instance, userSettingsProvider.get());
    injectAnalyticsTracker(instance, analyticsTrackerProvider.get());
  }

  public static void injectAdvertisementViewBuilder(BaseOemHomeFragment instance,
      AdvertisementFramework advertisementViewBuilder) {
    // The AdvertisementFramework goes into a field named advertisementViewBuilder. Every inject
    // method here is a plain assignment with no null check, so the fragment's fields must be
    // visible from this package.
    instance.advertisementViewBuilder = advertisementViewBuilder;
  }

  public static void injectViewModelProvider(BaseOemHomeFragment instance,
      ViewModelProvider.Factory viewModelProvider) {
    instance.viewModelProvider = viewModelProvider;
  }

  public static void injectAppConfiguration(BaseOemHomeFragment instance,
      AppConfiguration appConfiguration) {
    instance.appConfiguration = appConfiguration;
  }

  public static void injectAdsRepository(BaseOemHomeFragment instance, AdsRepository adsRepository) {
    instance.adsRepository = adsRepository;
  }

  public static void injectNavigationController(BaseOemHomeFragment instance,
      NavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectServiceManager(BaseOemHomeFragment instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  public static void injectHotzoneController(BaseOemHomeFragment instance,
      HotzoneController hotzoneController) {
    instance.hotzoneController = hotzoneController;
  }

  public static void injectUserSettings(BaseOemHomeFragment instance, UserSettings userSettings) {
    instance.userSettings = userSettings;
  }

  public static void injectAnalyticsTracker(BaseOemHomeFragment instance,
      AnalyticsService analyticsTracker) {
    // The AnalyticsService goes into the field named analyticsTracker.
    instance.analyticsTracker = analyticsTracker;
  }
}
