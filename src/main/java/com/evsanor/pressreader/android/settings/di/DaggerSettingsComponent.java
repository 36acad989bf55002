/*
 * Builds the dependency graph for the settings screens on top of an externally supplied
 * CoreDependencies object and injects three fragment types from it. The Builder must receive
 * CoreDependencies before build(); the component then wires every provider once in initialize().
 * Core services are fetched on demand through small adapter providers, while the settings, hotzone
 * and debug repositories and the ViewModelFactory are each cached once per component by
 * DoubleCheck. Each fragment's inject call hands it the shared ViewModelFactory, which picks one
 * of three view model providers by class; SettingsAllFragment also gets freshly built helpers and
 * some core objects.
 */
package com.evsanor.pressreader.android.settings.di;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.auth.DeviceAuthorizationManager;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.configuration.UserSettings;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.resources.ResourceUrlDownloader;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository;
import com.evsanor.pressreader.android.di.CoreDependencies;
import com.evsanor.pressreader.android.di.ViewModelFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory_Factory;
import com.evsanor.pressreader.android.network.requesthelper.ServiceMapper;
import com.evsanor.pressreader.android.settings.repository.DebugDataRepository;
import com.evsanor.pressreader.android.settings.repository.DebugDataRepository_Factory;
import com.evsanor.pressreader.android.settings.repository.DebugRepository;
import com.evsanor.pressreader.android.settings.repository.HotzoneDataRepository;
import com.evsanor.pressreader.android.settings.repository.HotzoneDataRepository_Factory;
import com.evsanor.pressreader.android.settings.repository.HotzoneRepository;
import com.evsanor.pressreader.android.settings.repository.SettingsDataRepository;
import com.evsanor.pressreader.android.settings.repository.SettingsDataRepository_Factory;
import com.evsanor.pressreader.android.settings.repository.SettingsRepository;
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment;
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsFragment_MembersInjector;
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsViewModel;
import com.evsanor.pressreader.android.settings.ui.fragment.SettingsViewModel_Factory;
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllFragment;
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllFragment_MembersInjector;
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllViewModel;
import com.evsanor.pressreader.android.settings.ui.fragment.all.SettingsAllViewModel_Factory;
import com.evsanor.pressreader.android.settings.ui.fragment.all.helper.DebugCommandHelper;
import com.evsanor.pressreader.android.settings.ui.fragment.all.helper.SettingsStorageHelper;
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsFragment;
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsFragment_MembersInjector;
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsViewModel;
import com.evsanor.pressreader.android.settings.ui.fragment.translate.AutoTranslateSettingsViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The raw Provider casts below, used to widen concrete repository providers to their interface
 * types and to fill the class-keyed map, need this suppression.
 */
@SuppressWarnings("unchecked")
public final class DaggerSettingsComponent {
  /**
   * Instances come only through builder(); the outer class itself holds no state.
   */
  private DaggerSettingsComponent() {
  }

  /**
   * Each call returns an independent Builder, so separate build() calls yield separate graphs with
   * separate cached singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds one wired graph; all provider fields are set once in initialize() from the constructor
   * and only read afterwards.
   */
  private static final class SettingsComponentImpl implements SettingsComponent {
    private final SettingsComponentImpl settingsComponentImpl = this;

    /**
     * Fields named provide...Provider forward to CoreDependencies on every get(); the bind...
     * fields are DoubleCheck wrappers that create their repository once and reuse it.
     */
    private Provider<UserSettings> provideUserSettingsProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<MyLibraryCatalog> provideMyLibraryCatalogProvider;

    private Provider<AutoTranslationRepository> provideAutoTranslationRepositoryProvider;

    private Provider<GeneralInfo> provideGeneralInfoProvider;

    private Provider<SettingsDataRepository> settingsDataRepositoryProvider;

    private Provider<SettingsRepository> bindSettingsRepository$settings_releaseProvider;

    private Provider<AnalyticsService> provideAnalyticsServiceProvider;

    private Provider<HotzoneController> provideHotzoneControllerProvider;

    private Provider<HotzoneDataRepository> hotzoneDataRepositoryProvider;

    private Provider<HotzoneRepository> bindHotzoneRepository$settings_releaseProvider;

    private Provider<ServiceMapper> provideServiceMapperProvider;

    private Provider<ResourceUrlDownloader> provideResourceUrlDownloaderProvider;

    private Provider<DeviceAuthorizationManager> provideDeviceAuthorizationManagerProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<DebugDataRepository> debugDataRepositoryProvider;

    private Provider<DebugRepository> bindDebugRepository$settings_releaseProvider;

    private Provider<SettingsAllViewModel> settingsAllViewModelProvider;

    private Provider<AutoTranslateSettingsViewModel> autoTranslateSettingsViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    /**
     * Raw map provider keyed by view model class; ViewModelFactory_Factory receives it to look up
     * which provider builds a requested view model.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Cached, so every fragment injected from this component receives the same ViewModelFactory
     * instance.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Kept so the helper methods and member injection can pull objects from the core directly,
     * outside the provider graph.
     */
    private final CoreDependencies coreDependencies;

    /**
     * The field is assigned before initialize() runs, so any later call that reads
     * coreDependencies sees it set.
     */
    private SettingsComponentImpl(CoreDependencies coreDependenciesParam) {

      this.coreDependencies = coreDependenciesParam;
      initialize(coreDependenciesParam);

    }

    /**
     * Builds a new helper on each call, but the repository it receives is the one cached settings
     * repository, shared with the view models.
     */
    private SettingsStorageHelper settingsStorageHelper() {
      return new SettingsStorageHelper(Preconditions.checkNotNullFromComponent(coreDependencies.provideContext()), bindSettingsRepository$settings_releaseProvider.get());
    }

    /**
     * Like settingsStorageHelper(), a fresh instance per call; a null context or navigation
     * controller from the core throws instead of reaching the helper.
     */
    private DebugCommandHelper debugCommandHelper() {
      return new DebugCommandHelper(Preconditions.checkNotNullFromComponent(coreDependencies.provideContext()), Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationController()), bindSettingsRepository$settings_releaseProvider.get());
    }

    /**
     * Order matters: each factory captures the provider fields passed to it at this moment, so a
     * field used as an argument must be assigned on an earlier line or the factory would hold
     * null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CoreDependencies coreDependenciesParam) {
      this.provideUserSettingsProvider = new ProvideUserSettingsProvider(coreDependenciesParam);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      this.provideMyLibraryCatalogProvider = new ProvideMyLibraryCatalogProvider(coreDependenciesParam);
      this.provideAutoTranslationRepositoryProvider = new ProvideAutoTranslationRepositoryProvider(coreDependenciesParam);
      this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
      // The five core providers feed the data repository; it is not cached itself, only through
      // the DoubleCheck wrapper on the next line.
      this.settingsDataRepositoryProvider = SettingsDataRepository_Factory.create(provideUserSettingsProvider, provideAppConfigurationProvider, provideMyLibraryCatalogProvider, provideAutoTranslationRepositoryProvider, provideGeneralInfoProvider);
      // DoubleCheck builds the repository on the first get() and returns that same object
      // afterwards; the raw cast lets it serve as a SettingsRepository provider.
      this.bindSettingsRepository$settings_releaseProvider = DoubleCheck.provider((Provider) settingsDataRepositoryProvider);
      this.provideAnalyticsServiceProvider = new ProvideAnalyticsServiceProvider(coreDependenciesParam);
      this.provideHotzoneControllerProvider = new ProvideHotzoneControllerProvider(coreDependenciesParam);
      this.hotzoneDataRepositoryProvider = HotzoneDataRepository_Factory.create(provideHotzoneControllerProvider);
      this.bindHotzoneRepository$settings_releaseProvider = DoubleCheck.provider((Provider) hotzoneDataRepositoryProvider);
      this.provideServiceMapperProvider = new ProvideServiceMapperProvider(coreDependenciesParam);
      this.provideResourceUrlDownloaderProvider = new ProvideResourceUrlDownloaderProvider(coreDependenciesParam);
      this.provideDeviceAuthorizationManagerProvider = new ProvideDeviceAuthorizationManagerProvider(coreDependenciesParam);
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      // The debug repository draws on five core services, including UserSettings, which is also an
      // input of the settings repository.
      this.debugDataRepositoryProvider = DebugDataRepository_Factory.create(provideUserSettingsProvider, provideServiceMapperProvider, provideResourceUrlDownloaderProvider, provideDeviceAuthorizationManagerProvider, provideServiceManagerProvider);
      this.bindDebugRepository$settings_releaseProvider = DoubleCheck.provider((Provider) debugDataRepositoryProvider);
      // All view models get the cached repository wrappers, so a SettingsAllViewModel and a
      // SettingsViewModel share one settings repository within a component.
      this.settingsAllViewModelProvider = SettingsAllViewModel_Factory.create(bindSettingsRepository$settings_releaseProvider, provideAnalyticsServiceProvider, bindHotzoneRepository$settings_releaseProvider, bindDebugRepository$settings_releaseProvider);
      this.autoTranslateSettingsViewModelProvider = AutoTranslateSettingsViewModel_Factory.create(provideAutoTranslationRepositoryProvider, provideAnalyticsServiceProvider);
      this.settingsViewModelProvider = SettingsViewModel_Factory.create(bindSettingsRepository$settings_releaseProvider);
      // The size hint of 3 matches the three put calls; a view model class not listed here has no
      // provider in the map.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(3).put(SettingsAllViewModel.class, (Provider) settingsAllViewModelProvider).put(AutoTranslateSettingsViewModel.class, (Provider) autoTranslateSettingsViewModelProvider).put(SettingsViewModel.class, (Provider) settingsViewModelProvider).build();
      // Cached because the map provider and its entries never change after initialization.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Each inject entry point delegates to a private method that sets fields on the given fragment
     * instance.
     */
    @Override
    public void inject(SettingsAllFragment settingsAllFragment) {
      injectSettingsAllFragment(settingsAllFragment);
    }

    @Override
    public void inject(AutoTranslateSettingsFragment fragment) {
      injectAutoTranslateSettingsFragment(fragment);
    }

    @Override
    public void inject(SettingsFragment fragment) {
      injectSettingsFragment(fragment);
    }

    /**
     * Every injection creates new storage and debug helpers, while the view model factory is the
     * shared cached one; the hotzone controller and permission helper are read straight from the
     * core and fail fast if it returns null.
     */
    private SettingsAllFragment injectSettingsAllFragment(SettingsAllFragment instance) {
      SettingsAllFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      SettingsAllFragment_MembersInjector.injectSettingsStorageHelper(instance, settingsStorageHelper());
      SettingsAllFragment_MembersInjector.injectDebugCommandHelper(instance, debugCommandHelper());
      SettingsAllFragment_MembersInjector.injectHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
      SettingsAllFragment_MembersInjector.injectPermissionHelper(instance, Preconditions.checkNotNullFromComponent(coreDependencies.providePermissionHelperWrapper()));
      return instance;
    }

    /**
     * Only the shared view model factory is injected; its map provides
     * AutoTranslateSettingsViewModel from the translation repository and analytics.
     */
    private AutoTranslateSettingsFragment injectAutoTranslateSettingsFragment(AutoTranslateSettingsFragment instance) {
      AutoTranslateSettingsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Receives the same factory; its map builds SettingsViewModel from the cached settings
     * repository.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
      SettingsFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapter from CoreDependencies to a Dagger Provider; get() asks the core each time with no
     * caching, and a null return throws rather than being passed on.
     */
    private static final class ProvideUserSettingsProvider implements Provider<UserSettings> {
      private final CoreDependencies coreDependencies;

      ProvideUserSettingsProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public UserSettings get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings());
      }
    }

    /**
     * Same adapter pattern as ProvideUserSettingsProvider, for the app configuration.
     */
    private static final class ProvideAppConfigurationProvider implements Provider<AppConfiguration> {
      private final CoreDependencies coreDependencies;

      ProvideAppConfigurationProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AppConfiguration get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration());
      }
    }

    /**
     * Same adapter pattern, for the library catalog used by the settings repository.
     */
    private static final class ProvideMyLibraryCatalogProvider implements Provider<MyLibraryCatalog> {
      private final CoreDependencies coreDependencies;

      ProvideMyLibraryCatalogProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public MyLibraryCatalog get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideMyLibraryCatalog());
      }
    }

    /**
     * Used twice: by the settings repository and by the auto-translate view model.
     */
    private static final class ProvideAutoTranslationRepositoryProvider implements Provider<AutoTranslationRepository> {
      private final CoreDependencies coreDependencies;

      ProvideAutoTranslationRepositoryProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AutoTranslationRepository get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAutoTranslationRepository());
      }
    }

    /**
     * Same adapter pattern, for general info consumed by the settings repository.
     */
    private static final class ProvideGeneralInfoProvider implements Provider<GeneralInfo> {
      private final CoreDependencies coreDependencies;

      ProvideGeneralInfoProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public GeneralInfo get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideGeneralInfo());
      }
    }

    /**
     * Analytics is not cached here, so the settings-all and auto-translate view models each get
     * whatever the core returns at their creation.
     */
    private static final class ProvideAnalyticsServiceProvider implements Provider<AnalyticsService> {
      private final CoreDependencies coreDependencies;

      ProvideAnalyticsServiceProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public AnalyticsService get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService());
      }
    }

    /**
     * Feeds only HotzoneDataRepository; SettingsAllFragment reads its controller from the core
     * directly instead of through this provider.
     */
    private static final class ProvideHotzoneControllerProvider implements Provider<HotzoneController> {
      private final CoreDependencies coreDependencies;

      ProvideHotzoneControllerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public HotzoneController get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController());
      }
    }

    /**
     * Consumed only by the debug repository, as are the next three adapters.
     */
    private static final class ProvideServiceMapperProvider implements Provider<ServiceMapper> {
      private final CoreDependencies coreDependencies;

      ProvideServiceMapperProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ServiceMapper get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceMapper());
      }
    }

    /**
     * Same adapter pattern, for the resource downloader.
     */
    private static final class ProvideResourceUrlDownloaderProvider implements Provider<ResourceUrlDownloader> {
      private final CoreDependencies coreDependencies;

      ProvideResourceUrlDownloaderProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ResourceUrlDownloader get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideResourceUrlDownloader());
      }
    }

    /**
     * Same adapter pattern, for the device authorization manager.
     */
    private static final class ProvideDeviceAuthorizationManagerProvider implements Provider<DeviceAuthorizationManager> {
      private final CoreDependencies coreDependencies;

      ProvideDeviceAuthorizationManagerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public DeviceAuthorizationManager get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideDeviceAuthorizationManager());
      }
    }

    /**
     * Same adapter pattern, for the service manager.
     */
    private static final class ProvideServiceManagerProvider implements Provider<ServiceManager> {
      private final CoreDependencies coreDependencies;

      ProvideServiceManagerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ServiceManager get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager());
      }
    }
  }

  /**
   * Collects the single required input; nothing else needs setting before build().
   */
  public static final class Builder {
    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * Throws if coreDependencies was never set; each successful call returns a new component with
     * its own cached repositories and factory.
     */
    public SettingsComponent build() {
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new SettingsComponentImpl(coreDependencies);
    }

    /**
     * Rejects null at once rather than at build(); a repeated call replaces the earlier value, and
     * returning this allows chaining into build().
     */
    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }
  }
}
