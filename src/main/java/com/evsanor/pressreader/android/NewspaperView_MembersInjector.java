/*
 * Fills a NewspaperView's fields from dependency providers after the activity exists. The instance
 * keeps one javax.inject Provider per dependency, taken through create or the constructor in one
 * fixed order. injectMembers asks each provider for a value and passes it to a static setter that
 * writes one field of the activity. The setters are public and static, so a component can also set
 * a single field without building an injector. Nothing is cached or checked here: each call to
 * injectMembers asks every provider again.
 */
package com.evsanor.pressreader.android;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.navigation.NavigationController;
import com.evsanor.pressreader.android.radio.net.RadioRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for NewspaperView: the activity is created by Android, so its fourteen
 * fields are filled after construction.
 */
public final class NewspaperView_MembersInjector implements MembersInjector<NewspaperView> {
  /**
   * Supplies the activity's mUserSettings. Each provider field is final and set once in the
   * constructor, so an injector always feeds the same providers to every activity it fills.
   */
  private final Provider<UserSettings> userSettingsProvider;

  private final Provider<NavigationController> navigationControllerProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<AnalyticTrackerService> customAnalyticsProvider;

  /**
   * The name is kept as it stands: this provider yields a NewspaperDbAdapter, which lands in
   * mNewspaperProvider.
   */
  private final Provider<NewspaperDbAdapter> newspaperProviderProvider;

  /**
   * Yields an AnalyticsService for mAnalyticsTracker. mCustomAnalytics takes the
   * AnalyticTrackerService from customAnalyticsProvider, so go by the types, not the field names.
   */
  private final Provider<AnalyticsService> analyticsTrackerProvider;

  private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

  /**
   * Feeds mServiceReachibility; the spelling must match the activity's field name, because the
   * setter writes that field directly.
   */
  private final Provider<ServiceReachability> serviceReachibilityProvider;

  private final Provider<CrashReportService> crashReportServiceProvider;

  private final Provider<TranslationController> translationControllerProvider;

  private final Provider<ReadingMapService> readingMapServiceProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<RadioRepository> radioRepositoryProvider;

  private final Provider<HotzoneController> hotzoneControllerProvider;

  /**
   * The parameters come in the same order as in create. Each has its own type argument, so passing
   * two providers in swapped places fails to compile.
   */
  public NewspaperView_MembersInjector(
      Provider<UserSettings> userSettingsProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<AnalyticTrackerService> customAnalyticsProvider,
      Provider<NewspaperDbAdapter> newspaperProviderProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ServiceReachability> serviceReachibilityProvider,
      Provider<CrashReportService> crashReportServiceProvider,
      Provider<TranslationController> translationControllerProvider,
      Provider<ReadingMapService> readingMapServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<HotzoneController> hotzoneControllerProvider) {
    // Only stores the providers; no provider is asked for a value until injectMembers runs.
    this.userSettingsProvider = userSettingsProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.customAnalyticsProvider = customAnalyticsProvider;
    this.newspaperProviderProvider = newspaperProviderProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.myLibraryCatalogProvider = myLibraryCatalogProvider;
    this.serviceReachibilityProvider = serviceReachibilityProvider;
    this.crashReportServiceProvider = crashReportServiceProvider;
    this.translationControllerProvider = translationControllerProvider;
    this.readingMapServiceProvider = readingMapServiceProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.radioRepositoryProvider = radioRepositoryProvider;
    this.hotzoneControllerProvider = hotzoneControllerProvider;
  }

  /**
   * A static factory with the same parameter list as the constructor, so a component can build the
   * injector by calling this method.
   */
  public static MembersInjector<NewspaperView> create(
      Provider<UserSettings> userSettingsProvider,
      Provider<NavigationController> navigationControllerProvider,
      Provider<ServiceManager> serviceManagerProvider,
      Provider<AnalyticTrackerService> customAnalyticsProvider,
      Provider<NewspaperDbAdapter> newspaperProviderProvider,
      Provider<AnalyticsService> analyticsTrackerProvider,
      Provider<MyLibraryCatalog> myLibraryCatalogProvider,
      Provider<ServiceReachability> serviceReachibilityProvider,
      Provider<CrashReportService> crashReportServiceProvider,
      Provider<TranslationController> translationControllerProvider,
      Provider<ReadingMapService> readingMapServiceProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<RadioRepository> radioRepositoryProvider,
      Provider<HotzoneController> hotzoneControllerProvider) {
    return new NewspaperView_MembersInjector(userSettingsProvider, navigationControllerProvider, serviceManagerProvider, customAnalyticsProvider, newspaperProviderProvider, analyticsTrackerProvider, myLibraryCatalogProvider, serviceReachibilityProvider, crashReportServiceProvider, translationControllerProvider, readingMapServiceProvider, appConfigurationProvider, radioRepositoryProvider, hotzoneControllerProvider);
  }

  /**
   * Call it after the activity exists and before any injected field is read. Otherwise those
   * fields are still unset.
   */
  @Override
  public void injectMembers(NewspaperView instance) {
    // Each provider's get() is called once per injection, so injecting two activities calls each
    // provider twice. If a get() throws, the fields after it in this list stay unset.
    injectMUserSettings(instance, userSettingsProvider.get());
    injectMNavigationController(instance, navigationControllerProvider.get());
    injectMServiceManager(instance, serviceManagerProvider.get());
    injectMCustomAnalytics(instance, customAnalyticsProvider.get());
    injectMNewspaperProvider(instance, newspaperProviderProvider.get());
    injectMAnalyticsTracker(instance, analyticsTrackerProvider.get());
    // The fields are written in a fixed order, but none of these writes reads another field, so
    // reordering them changes nothing here.
    injectMMyLibraryCatalog(instance, myLibraryCatalogProvider.get());
    injectMServiceReachibility(instance, serviceReachibilityProvider.get());
    injectMCrashReportService(instance, crashReportServiceProvider.get());
    injectMTranslationController(instance, translationControllerProvider.get());
    injectMReadingMapService(instance, readingMapServiceProvider.get());
    injectMAppConfiguration(instance, appConfigurationProvider.get());
    injectMRadioRepository(instance, radioRepositoryProvider.get());
    // After this last write, all fourteen fields of the activity hold whatever their providers
    // returned.
    injectMHotzoneController(instance, hotzoneControllerProvider.get());
  }

  /**
   * A plain field write with no check: a null argument is stored as null. The field must be
   * visible from this package, or this assignment would not compile.
   */
  public static void injectMUserSettings(NewspaperView instance, UserSettings userSettings) {
    instance.mUserSettings = userSettings;
  }

  public static void injectMNavigationController(NewspaperView instance, NavigationController navigationController) {
    instance.mNavigationController = navigationController;
  }

  public static void injectMServiceManager(NewspaperView instance, ServiceManager serviceManager) {
    instance.mServiceManager = serviceManager;
  }

  public static void injectMCustomAnalytics(NewspaperView instance, AnalyticTrackerService customAnalytics) {
    instance.mCustomAnalytics = customAnalytics;
  }

  /**
   * Stores the NewspaperDbAdapter under the activity's mNewspaperProvider name.
   */
  public static void injectMNewspaperProvider(NewspaperView instance, NewspaperDbAdapter newspaperProvider) {
    instance.mNewspaperProvider = newspaperProvider;
  }

  public static void injectMAnalyticsTracker(NewspaperView instance, AnalyticsService analyticsTracker) {
    instance.mAnalyticsTracker = analyticsTracker;
  }

  public static void injectMMyLibraryCatalog(NewspaperView instance, MyLibraryCatalog myLibraryCatalog) {
    instance.mMyLibraryCatalog = myLibraryCatalog;
  }

  /**
   * Uses the same spelling as the activity field it writes.
   */
  public static void injectMServiceReachibility(NewspaperView instance, ServiceReachability serviceReachibility) {
    instance.mServiceReachibility = serviceReachibility;
  }

  public static void injectMCrashReportService(NewspaperView instance, CrashReportService crashReportService) {
    instance.mCrashReportService = crashReportService;
  }

  public static void injectMTranslationController(NewspaperView instance, TranslationController translationController) {
    instance.mTranslationController = translationController;
  }

  public static void injectMReadingMapService(NewspaperView instance, ReadingMapService readingMapService) {
    instance.mReadingMapService = readingMapService;
  }

  public static void injectMAppConfiguration(NewspaperView instance, AppConfiguration appConfiguration) {
    instance.mAppConfiguration = appConfiguration;
  }

  public static void injectMRadioRepository(NewspaperView instance, RadioRepository radioRepository) {
    instance.mRadioRepository = radioRepository;
  }

  public static void injectMHotzoneController(NewspaperView instance, HotzoneController hotzoneController) {
    // The last of the fourteen setters; each of them writes exactly one field and returns nothing.
    instance.mHotzoneController = hotzoneController;
  }
}
