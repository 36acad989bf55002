/*
 * Builds a dependency graph that gives fragments a shared ViewModelFactory. A caller gets a
 * Builder from builder(), must pass CoreDependencies, may pass a CustomViewModelModule, and then
 * calls build(). build() wires the graph once in FragmentComponentImpl.initialize. Small providers
 * read services from CoreDependencies on each get(), and per-ViewModel factories are built on top
 * of them. All seven factories are collected into a class-keyed map that backs one cached
 * ViewModelFactory, which each inject method hands to its fragment's members injector, while
 * HotspotWelcomeFragment receives nothing.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.autodelivery.ui.AutoDeliveryFragment;
import com.evsanor.pressreader.android.core.autodelivery.ui.AutoDeliveryFragment_MembersInjector;
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel;
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementFragment_MembersInjector;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel;
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment;
import com.evsanor.pressreader.android.fragment.ArticleDetailsFragment_MembersInjector;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel_Factory;
import com.evsanor.pressreader.android.fragment.HotspotWelcomeFragment;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationFragment;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationFragment_MembersInjector;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationViewModel;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationViewModel_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogFragment_MembersInjector;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogViewModel;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogViewModel_Factory;
import com.evsanor.pressreader.android.ui.about.AboutFragment;
import com.evsanor.pressreader.android.ui.about.AboutFragment_MembersInjector;
import com.evsanor.pressreader.android.ui.about.AboutViewModel;
import com.evsanor.pressreader.android.ui.about.AboutViewModel_Factory;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsFragment;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsFragment_MembersInjector;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsViewModel;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The private constructor blocks instances, so builder() is the only way in.
 */
public final class DaggerFragmentComponent {
  private DaggerFragmentComponent() {
  }

  /**
   * Returns a fresh Builder on each call; separate builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules that build() passes to the component; the setters return this, so calls
   * can be chained in any order.
   */
  public static final class Builder {
    /**
     * Optional; left null until build() fills in a default.
     */
    private CustomViewModelModule customViewModelModule;

    private CoreDependencies coreDependencies;

    private Builder() {
    }

    /**
     * Optional setter; a null argument throws NullPointerException here instead of failing later
     * inside the graph.
     */
    public Builder customViewModelModule(CustomViewModelModule customViewModelModule) {
      this.customViewModelModule = Preconditions.checkNotNull(customViewModelModule);
      return this;
    }

    @Deprecated
    public Builder paymentFlowModule(PaymentFlowModule paymentFlowModule) {
      Preconditions.checkNotNull(paymentFlowModule);
      return this;
    }

    /**
     * Required setter; a null argument throws NullPointerException here, and never calling it
     * makes build() throw.
     */
    public Builder coreDependencies(CoreDependencies coreDependencies) {
      this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
      return this;
    }

    /**
     * Each call creates a new component, so two calls give two graphs, each with its own cached
     * ViewModelFactory.
     */
    public FragmentComponent build() {
      // When no module was supplied, a default instance is created so the
      // DeviceManagementViewModel factory still has a module to call.
      if (customViewModelModule == null) {
        this.customViewModelModule = new CustomViewModelModule();
      }
      // Throws IllegalStateException if coreDependencies() was never called, because all six
      // service providers read from it.
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new FragmentComponentImpl(customViewModelModule, coreDependencies);
    }
  }

  /**
   * Holds the wired graph; its provider fields are set once in initialize and afterwards only read
   * by the inject helpers.
   */
  private static final class FragmentComponentImpl implements FragmentComponent {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    /**
     * This is the first of six service providers (ServiceManager, GeneralInfo, AppConfiguration,
     * CrashReportService, ResourcesManager, Context); each forwards to CoreDependencies and is
     * shared by the view model factories that need that service.
     */
    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<GeneralInfo> provideGeneralInfoProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<CrashReportService> provideCrashReportServiceProvider;

    /**
     * One factory per view model; each is also stored in the map below under its view model class.
     */
    private Provider<AutoDeliveryViewModel> autoDeliveryViewModelProvider;

    private Provider<ResourcesManager> provideResourcesManagerProvider;

    private Provider<Context> provideContextProvider;

    private Provider<DeviceManagementViewModel> providesDeviceManagementViewModelProvider;

    private Provider<ArticleDetailsViewModel> articleDetailsViewModelProvider;

    private Provider<AboutViewModel> aboutViewModelProvider;

    private Provider<CommentsThreadDialogViewModel> commentsThreadDialogViewModelProvider;

    /**
     * Raw type because the map's values have different view model types; it maps each of the seven
     * view model classes to its provider.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Wrapped in DoubleCheck, so get() yields one ViewModelFactory for the lifetime of this
     * component.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private FragmentComponentImpl(CustomViewModelModule customViewModelModuleParam,
        CoreDependencies coreDependenciesParam) {
      // Wiring runs in the constructor, so every provider field is set before any inject call can
      // read it.
      initialize(customViewModelModuleParam, coreDependenciesParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CustomViewModelModule customViewModelModuleParam,
        final CoreDependencies coreDependenciesParam) {
      // Service providers are assigned first: each create call below keeps the provider reference
      // it is given, so building a factory before its provider field is set would capture null.
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      this.provideCrashReportServiceProvider = new ProvideCrashReportServiceProvider(coreDependenciesParam);
      this.provideResourcesManagerProvider = new ProvideResourcesManagerProvider(coreDependenciesParam);
      // AutoDeliveryViewModel needs only ResourcesManager, so its factory takes just that one
      // provider.
      this.autoDeliveryViewModelProvider = AutoDeliveryViewModel_Factory.create(provideResourcesManagerProvider);
      this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
      // Unlike the other view models, DeviceManagementViewModel comes from a method on
      // CustomViewModelModule that also receives the Context provider; this is why build() must
      // supply a module.
      this.providesDeviceManagementViewModelProvider = CustomViewModelModule_ProvidesDeviceManagementViewModelFactory.create(customViewModelModuleParam, provideContextProvider);
      // ArticleDetailsViewModel takes CrashReportService and ServiceManager;
      // CommentsThreadDialogViewModel reuses the same ServiceManager provider.
      this.articleDetailsViewModelProvider = ArticleDetailsViewModel_Factory.create(provideCrashReportServiceProvider, provideServiceManagerProvider);
      this.aboutViewModelProvider = AboutViewModel_Factory.create(provideGeneralInfoProvider, provideAppConfigurationProvider);
      this.commentsThreadDialogViewModelProvider = CommentsThreadDialogViewModel_Factory.create(provideServiceManagerProvider);
      // The map builder is sized for 7 entries, one per put call, keyed by view model class.
      // EmptyUserInterestsViewModel and PremiumConfirmationViewModel take no dependencies, so
      // their factories are created inline. The raw Provider casts are the reason initialize
      // suppresses unchecked warnings.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(7).put(DeviceManagementViewModel.class, (Provider) providesDeviceManagementViewModelProvider).put(ArticleDetailsViewModel.class, (Provider) articleDetailsViewModelProvider).put(AutoDeliveryViewModel.class, (Provider) autoDeliveryViewModelProvider).put(EmptyUserInterestsViewModel.class, (Provider) EmptyUserInterestsViewModel_Factory.create()).put(AboutViewModel.class, (Provider) aboutViewModelProvider).put(PremiumConfirmationViewModel.class, (Provider) PremiumConfirmationViewModel_Factory.create()).put(CommentsThreadDialogViewModel.class, (Provider) commentsThreadDialogViewModelProvider).build();
      // DoubleCheck creates the ViewModelFactory from the map on the first get() and returns that
      // same instance afterwards, so the seven injecting helpers all receive one shared factory.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Each inject override forwards to the private helper for its fragment type.
     */
    @Override
    public void inject(DeviceManagementFragment deviceManagementFragment) {
      injectDeviceManagementFragment(deviceManagementFragment);
    }

    @Override
    public void inject(ArticleDetailsFragment articleDetailsFragment) {
      injectArticleDetailsFragment(articleDetailsFragment);
    }

    @Override
    public void inject(AboutFragment aboutFragment) {
      injectAboutFragment(aboutFragment);
    }

    @Override
    public void inject(AutoDeliveryFragment autoDeliveryFragment) {
      injectAutoDeliveryFragment(autoDeliveryFragment);
    }

    @Override
    public void inject(EmptyUserInterestsFragment emptyUserInterestsFragment) {
      injectEmptyUserInterestsFragment(emptyUserInterestsFragment);
    }

    @Override
    public void inject(PremiumConfirmationFragment premiumConfirmationFragment) {
      injectPremiumConfirmationFragment(premiumConfirmationFragment);
    }

    @Override
    public void inject(CommentsThreadDialogFragment commentsThreadDialogFragment) {
      injectCommentsThreadDialogFragment(commentsThreadDialogFragment);
    }

    /**
     * Intentionally empty: HotspotWelcomeFragment receives no members from this component.
     */
    @Override
    public void inject(HotspotWelcomeFragment hotspotWelcomeFragment) {
    }

    /**
     * Fetches the cached factory and sets it on the fragment through its members injector; the six
     * helpers below repeat this pattern, each for its own fragment type.
     */
    private DeviceManagementFragment injectDeviceManagementFragment(DeviceManagementFragment instance) {
      DeviceManagementFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      return instance;
    }

    private ArticleDetailsFragment injectArticleDetailsFragment(ArticleDetailsFragment instance) {
      ArticleDetailsFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      return instance;
    }

    private AboutFragment injectAboutFragment(AboutFragment instance) {
      AboutFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      return instance;
    }

    private AutoDeliveryFragment injectAutoDeliveryFragment(AutoDeliveryFragment instance) {
      AutoDeliveryFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      return instance;
    }

    private EmptyUserInterestsFragment injectEmptyUserInterestsFragment(
        EmptyUserInterestsFragment instance) {
      EmptyUserInterestsFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      return instance;
    }

    private PremiumConfirmationFragment injectPremiumConfirmationFragment(
        PremiumConfirmationFragment instance) {
      PremiumConfirmationFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      return instance;
    }

    private CommentsThreadDialogFragment injectCommentsThreadDialogFragment(
        CommentsThreadDialogFragment instance) {
      CommentsThreadDialogFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      return instance;
    }

    /**
     * get() asks CoreDependencies again on each call with no caching, so whether callers share one
     * instance depends on CoreDependencies; a null result throws NullPointerException via
     * checkNotNullFromComponent.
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

    /**
     * Same forwarding pattern, for GeneralInfo; only the AboutViewModel factory consumes it.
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
     * Same forwarding pattern, for AppConfiguration; only the AboutViewModel factory consumes it.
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
     * Same forwarding pattern, for CrashReportService; only the ArticleDetailsViewModel factory
     * consumes it.
     */
    private static final class ProvideCrashReportServiceProvider implements Provider<CrashReportService> {
      private final CoreDependencies coreDependencies;

      ProvideCrashReportServiceProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public CrashReportService get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideCrashReportService());
      }
    }

    /**
     * Same forwarding pattern, for ResourcesManager; only the AutoDeliveryViewModel factory
     * consumes it.
     */
    private static final class ProvideResourcesManagerProvider implements Provider<ResourcesManager> {
      private final CoreDependencies coreDependencies;

      ProvideResourcesManagerProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public ResourcesManager get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideResourcesManager());
      }
    }

    /**
     * Same forwarding pattern, for Context; it is handed to CustomViewModelModule to build
     * DeviceManagementViewModel.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final CoreDependencies coreDependencies;

      ProvideContextProvider(CoreDependencies coreDependencies) {
        this.coreDependencies = coreDependencies;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(coreDependencies.provideContext());
      }
    }
  }
}
