/*
 * Builds the object graph for NewspaperView and fills that view's fields. A caller gets a Builder
 * from builder(), must supply a CoreDependencies, may supply the two radio modules, and calls
 * build(). The resulting component's inject then sets fourteen fields on the given view. Most
 * values come straight from CoreDependencies each time they are asked for. The analytics tracker,
 * reachability, translation, reading-map, radio mapper and radio repository objects are wrapped in
 * DoubleCheck providers, so each is made once per component and shared by every view that
 * component injects.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.NewspaperView_MembersInjector;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;
import com.evsanor.pressreader.android.core.ServiceReachability_Factory;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService;
import com.evsanor.pressreader.android.core.analytics.customprofiles.AnalyticTrackerService_Factory;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapService_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.hotzone.HotzoneController;
import com.evsanor.pressreader.android.core.net.ReachabilityService;
import com.evsanor.pressreader.android.core.net.ReachabilityService_Factory;
import com.evsanor.pressreader.android.core.net.ReadArticlesApi;
import com.evsanor.pressreader.android.core.net.ReadArticlesApi_Factory;
import com.evsanor.pressreader.android.core.net.di.ApiModule;
import com.evsanor.pressreader.android.core.translation.AutoTranslationRepository;
import com.evsanor.pressreader.android.core.translation.TranslationController;
import com.evsanor.pressreader.android.core.translation.TranslationController_Factory;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.radio.mapper.XmlNodeToRadioItemMapper;
import com.evsanor.pressreader.android.radio.net.RadioRepository;
import com.evsanor.pressreader.android.radio.v2.di.RadioMapperModule;
import com.evsanor.pressreader.android.radio.v2.di.RadioMapperModule_ProvidesXmlNodeToRadioItemMapperFactory;
import com.evsanor.pressreader.android.radio.v2.di.RadioNetworkModule;
import com.evsanor.pressreader.android.radio.v2.di.RadioNetworkModule_ProvidesRadioRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerNewspaperViewComponent {
  private DaggerNewspaperViewComponent() {
  }

  // Each call returns a fresh, empty Builder, and no state is shared between builders.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays null until set, and build() then puts a default-constructed module here;
     * radioMapperModule below works the same way.
     */
    private RadioNetworkModule radioNetworkModule;

    private RadioMapperModule radioMapperModule;

    /**
     * This one is required, and build() throws IllegalStateException while it is still null.
     */
    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null module is rejected
     * at once rather than later replaced by a default. Calling this a second time overwrites the
     * first module.
     */
    public Builder radioNetworkModule(RadioNetworkModule radioNetworkModule) {
      this.radioNetworkModule = Preconditions.checkNotNull(radioNetworkModule);
      return this;
    }

    public Builder radioMapperModule(RadioMapperModule radioMapperModule) {
      this.radioMapperModule = Preconditions.checkNotNull(radioMapperModule);
      return this;
    }

    /**
     * @deprecated The given module is not used by this component; it is only checked for null.
     */
    @Deprecated
    public Builder apiModule(ApiModule apiModule) {
      Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Defaults are filled in before the requirement check. For example,
     * builder().coreDependencies(deps).build() yields a component backed by new RadioNetworkModule
     * and RadioMapperModule instances. Each call makes a new component with its own cached
     * providers, so instances cached by one component are not shared with another built from the
     * same Builder.
     */
    public NewspaperViewComponent build() {
      if (radioNetworkModule == null) {
        this.radioNetworkModule = new RadioNetworkModule();
      }
      if (radioMapperModule == null) {
        this.radioMapperModule = new RadioMapperModule();
      }
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new NewspaperViewComponentImpl(radioNetworkModule, radioMapperModule, coreDependencies);
    }
  }

  // Holds the provider graph for one component. The constructor keeps CoreDependencies for direct
  // use during injection and then wires every provider in initialize, so all provider fields are
  // set before inject can run.
  private static final class NewspaperViewComponentImpl implements NewspaperViewComponent {
    private final CoreDependencies coreDependencies;

    private final NewspaperViewComponentImpl newspaperViewComponentImpl = this;

    /**
     * Each provider field is assigned once in initialize and only read afterward. Those wrapped in
     * DoubleCheck return the same instance on every get() after the first.
     */
    private Provider<Context> provideContextProvider;

    private Provider<AnalyticTrackerService> analyticTrackerServiceProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<ReachabilityService> reachabilityServiceProvider;

    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<ServiceReachability> serviceReachabilityProvider;

    private Provider<HotzoneController> provideHotzoneControllerProvider;

    private Provider<AutoTranslationRepository> provideAutoTranslationRepositoryProvider;

    private Provider<TranslationController> translationControllerProvider;

    private Provider<ReadArticlesApi> readArticlesApiProvider;

    private Provider<ReadingMapService> readingMapServiceProvider;

    private Provider<DqRequestHelper> provideDqRequestHelperProvider;

    private Provider<XmlNodeToRadioItemMapper> providesXmlNodeToRadioItemMapperProvider;

    private Provider<RadioRepository> providesRadioRepositoryProvider;

    private NewspaperViewComponentImpl(RadioNetworkModule radioNetworkModuleParam,
        RadioMapperModule radioMapperModuleParam, CoreDependencies coreDependenciesParam) {
      this.coreDependencies = coreDependenciesParam;

      initialize(radioNetworkModuleParam, radioMapperModuleParam, coreDependenciesParam);

    }

    /**
     * Order matters because each factory's create receives the current value of the provider
     * fields it depends on, so a field must be assigned before any line that passes it. For
     * example, serviceReachabilityProvider needs reachabilityServiceProvider and
     * provideServiceManagerProvider from the lines above it, and is itself passed to the
     * translation controller and ReadArticlesApi factories below; moving it later would hand those
     * factories null. Nothing is constructed here, since objects are built on the first get().
     */
    private void initialize(final RadioNetworkModule radioNetworkModuleParam,
        final RadioMapperModule radioMapperModuleParam, final CoreDependencies coreDependenciesParam) {
      this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
      // DoubleCheck caches the first AnalyticTrackerService built from the context, so later
      // injections reuse it.
      this.analyticTrackerServiceProvider = DoubleCheck.provider(AnalyticTrackerService_Factory.create(provideContextProvider));
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      this.reachabilityServiceProvider = DoubleCheck.provider(ReachabilityService_Factory.create(provideAppConfigurationProvider));
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      this.serviceReachabilityProvider = DoubleCheck.provider(ServiceReachability_Factory.create(reachabilityServiceProvider, provideServiceManagerProvider));
      this.provideHotzoneControllerProvider = new ProvideHotzoneControllerProvider(coreDependenciesParam);
      this.provideAutoTranslationRepositoryProvider = new ProvideAutoTranslationRepositoryProvider(coreDependenciesParam);
      this.translationControllerProvider = DoubleCheck.provider(TranslationController_Factory.create(serviceReachabilityProvider, provideHotzoneControllerProvider, provideAppConfigurationProvider, provideAutoTranslationRepositoryProvider));
      // This provider is not wrapped in DoubleCheck, so this component does not cache
      // ReadArticlesApi. It is requested only when the cached ReadingMapService is first built.
      this.readArticlesApiProvider = ReadArticlesApi_Factory.create(serviceReachabilityProvider);
      this.readingMapServiceProvider = DoubleCheck.provider(ReadingMapService_Factory.create(readArticlesApiProvider));
      this.provideDqRequestHelperProvider = new ProvideDqRequestHelperProvider(coreDependenciesParam);
      // The radio mapper and repository use the module instances passed to build(), whether the
      // caller supplied them or build() created defaults.
      this.providesXmlNodeToRadioItemMapperProvider = DoubleCheck.provider(RadioMapperModule_ProvidesXmlNodeToRadioItemMapperFactory.create(radioMapperModuleParam));
      this.providesRadioRepositoryProvider = DoubleCheck.provider(RadioNetworkModule_ProvidesRadioRepositoryFactory.create(radioNetworkModuleParam, provideDqRequestHelperProvider, providesXmlNodeToRadioItemMapperProvider));
    }

    @Override
    public void inject(NewspaperView newspaperView) {
      injectNewspaperView(newspaperView);
    }

    /**
     * Fields are set in this order, and provider values are built lazily here. On the first call,
     * serviceReachabilityProvider.get() builds ReachabilityService and ServiceReachability, and
     * the later translationControllerProvider.get() reuses that cached ServiceReachability instead
     * of making another. If a CoreDependencies accessor returns null, checkNotNullFromComponent
     * throws NullPointerException, and the fields set before that point stay set.
     */
    private NewspaperView injectNewspaperView(NewspaperView instance) {
      NewspaperView_MembersInjector.injectMUserSettings(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideUserSettings()));
      NewspaperView_MembersInjector.injectMNavigationController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNavigationController()));
      // This reads CoreDependencies directly rather than through provideServiceManagerProvider.
      // Both paths call the same accessor, so the view gets whatever that accessor returns at this
      // moment.
      NewspaperView_MembersInjector.injectMServiceManager(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()));
      NewspaperView_MembersInjector.injectMCustomAnalytics(instance, analyticTrackerServiceProvider.get());
      NewspaperView_MembersInjector.injectMNewspaperProvider(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideNewspaperDbAdapter()));
      NewspaperView_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()));
      NewspaperView_MembersInjector.injectMMyLibraryCatalog(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideMyLibraryCatalog()));
      NewspaperView_MembersInjector.injectMServiceReachibility(instance, serviceReachabilityProvider.get());
      NewspaperView_MembersInjector.injectMCrashReportService(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideCrashReportService()));
      NewspaperView_MembersInjector.injectMTranslationController(instance, translationControllerProvider.get());
      NewspaperView_MembersInjector.injectMReadingMapService(instance, readingMapServiceProvider.get());
      NewspaperView_MembersInjector.injectMAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      NewspaperView_MembersInjector.injectMRadioRepository(instance, providesRadioRepositoryProvider.get());
      NewspaperView_MembersInjector.injectMHotzoneController(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController()));
      return instance;
    }

    /**
     * Adapts one CoreDependencies accessor to the Provider interface so that factories can depend
     * on it. Nothing is cached, so every get() calls the accessor again and throws
     * NullPointerException if it returns null. The other nested providers below follow the same
     * pattern, each for its own accessor.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final CoreDependencies coreDependencies;

      ProvideContextProvider(CoreDependencies coreDependenciesParam) {
        this.coreDependencies = coreDependenciesParam;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideContext());
      }
    }

    private static final class ProvideAppConfigurationProvider implements Provider<AppConfiguration> {
      private final CoreDependencies coreDependencies;

      ProvideAppConfigurationProvider(CoreDependencies coreDependenciesParam) {
        this.coreDependencies = coreDependenciesParam;
      }

      @Override
      public AppConfiguration get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration());
      }
    }

    private static final class ProvideServiceManagerProvider implements Provider<ServiceManager> {
      private final CoreDependencies coreDependencies;

      ProvideServiceManagerProvider(CoreDependencies coreDependenciesParam) {
        this.coreDependencies = coreDependenciesParam;
      }

      @Override
      public ServiceManager get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager());
      }
    }

    private static final class ProvideHotzoneControllerProvider implements Provider<HotzoneController> {
      private final CoreDependencies coreDependencies;

      ProvideHotzoneControllerProvider(CoreDependencies coreDependenciesParam) {
        this.coreDependencies = coreDependenciesParam;
      }

      @Override
      public HotzoneController get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideHotzoneController());
      }
    }

    private static final class ProvideAutoTranslationRepositoryProvider implements Provider<AutoTranslationRepository> {
      private final CoreDependencies coreDependencies;

      ProvideAutoTranslationRepositoryProvider(CoreDependencies coreDependenciesParam) {
        this.coreDependencies = coreDependenciesParam;
      }

      @Override
      public AutoTranslationRepository get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideAutoTranslationRepository());
      }
    }

    /**
     * Only the radio repository factory uses this provider. Because that repository provider is
     * cached, this one is read when the repository is first built.
     */
    private static final class ProvideDqRequestHelperProvider implements Provider<DqRequestHelper> {
      private final CoreDependencies coreDependencies;

      ProvideDqRequestHelperProvider(CoreDependencies coreDependenciesParam) {
        this.coreDependencies = coreDependenciesParam;
      }

      @Override
      public DqRequestHelper get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideDqRequestHelper());
      }
    }
  }
}
