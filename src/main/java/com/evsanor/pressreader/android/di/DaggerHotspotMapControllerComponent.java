/*
 * Builds the graph for HotspotMapFragment. A Builder that requires CoreDependencies yields a
 * component whose initialize wires six service providers, seven view model factories, a
 * class-keyed map and one cached ViewModelFactory. Its single inject method sets that factory on
 * the fragment and also sets an AppConfiguration read straight from CoreDependencies. Unlike the
 * fragment component, DeviceManagementViewModel here comes from its own factory over the Context
 * provider, and there is no custom module.
 */
package com.evsanor.pressreader.android.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ResourcesManager;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel;
import com.evsanor.pressreader.android.core.autodelivery.viewmodel.AutoDeliveryViewModel_Factory;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.configuration.GeneralInfo;
import com.evsanor.pressreader.android.core.crashreporting.CrashReportService;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel;
import com.evsanor.pressreader.android.devicemanagement.DeviceManagementViewModel_Factory;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel;
import com.evsanor.pressreader.android.fragment.ArticleDetailsViewModel_Factory;
import com.evsanor.pressreader.android.hotspotmap.fragment.HotspotMapFragment;
import com.evsanor.pressreader.android.hotspotmap.fragment.HotspotMapFragment_MembersInjector;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationViewModel;
import com.evsanor.pressreader.android.paymentflow.PremiumConfirmationViewModel_Factory;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogViewModel;
import com.evsanor.pressreader.android.reading.nativeflow.comments.ui.CommentsThreadDialogViewModel_Factory;
import com.evsanor.pressreader.android.ui.about.AboutViewModel;
import com.evsanor.pressreader.android.ui.about.AboutViewModel_Factory;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsViewModel;
import com.evsanor.pressreader.android.userinterests.EmptyUserInterestsViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * The private constructor blocks instances; access goes through builder().
 */
public final class DaggerHotspotMapControllerComponent {
  private DaggerHotspotMapControllerComponent() {
  }

  /**
   * Returns a fresh Builder on each call.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds only CoreDependencies, the one input build() needs.
   */
  public static final class Builder {
    private CoreDependencies coreDependencies;

    private Builder() {
    }

    @Deprecated
    public Builder articleLayoutManagerModule(ArticleLayoutManagerModule articleLayoutManagerModule) {
      Preconditions.checkNotNull(articleLayoutManagerModule);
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
     * Throws IllegalStateException when coreDependencies was not set; each call returns a new
     * component with its own cached factory.
     */
    public HotspotMapControllerComponent build() {
      Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
      return new HotspotMapControllerComponentImpl(coreDependencies);
    }
  }

  /**
   * Unlike FragmentComponentImpl, keeps coreDependencies as a field because
   * injectHotspotMapFragment reads AppConfiguration from it directly rather than through a
   * provider.
   */
  private static final class HotspotMapControllerComponentImpl implements HotspotMapControllerComponent {
    private final CoreDependencies coreDependencies;

    private final HotspotMapControllerComponentImpl hotspotMapControllerComponentImpl = this;

    /**
     * This is the first of six service providers that forward to CoreDependencies and are shared
     * by the view model factories that need them.
     */
    private Provider<ServiceManager> provideServiceManagerProvider;

    private Provider<GeneralInfo> provideGeneralInfoProvider;

    private Provider<AppConfiguration> provideAppConfigurationProvider;

    private Provider<CrashReportService> provideCrashReportServiceProvider;

    private Provider<AutoDeliveryViewModel> autoDeliveryViewModelProvider;

    private Provider<ResourcesManager> provideResourcesManagerProvider;

    private Provider<Context> provideContextProvider;

    private Provider<DeviceManagementViewModel> deviceManagementViewModelProvider;

    private Provider<ArticleDetailsViewModel> articleDetailsViewModelProvider;

    private Provider<AboutViewModel> aboutViewModelProvider;

    private Provider<CommentsThreadDialogViewModel> commentsThreadDialogViewModelProvider;

    /**
     * Raw type because the map's values have different view model types; it maps each of the seven
     * view model classes to its provider.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Wrapped in DoubleCheck, so one ViewModelFactory serves this component for its lifetime.
     */
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    private HotspotMapControllerComponentImpl(CoreDependencies coreDependencies) {
      // Stored before initialize runs, so the field is set by the time any injection reads it.
      this.coreDependencies = coreDependencies;
      initialize(coreDependencies);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final CoreDependencies coreDependenciesParam) {
      // Service providers come first, because each create call below keeps the provider reference
      // it receives and would capture null if the field were still unset.
      this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
      this.provideGeneralInfoProvider = new ProvideGeneralInfoProvider(coreDependenciesParam);
      this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
      this.provideCrashReportServiceProvider = new ProvideCrashReportServiceProvider(coreDependenciesParam);
      this.provideResourcesManagerProvider = new ProvideResourcesManagerProvider(coreDependenciesParam);
      // Example: AutoDeliveryViewModel takes only ResourcesManager, so its factory depends on that
      // single provider.
      this.autoDeliveryViewModelProvider = AutoDeliveryViewModel_Factory.create(provideResourcesManagerProvider);
      this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
      // DeviceManagementViewModel is built by its own factory from the Context provider alone,
      // with no module involved.
      this.deviceManagementViewModelProvider = DeviceManagementViewModel_Factory.create(provideContextProvider);
      // ArticleDetailsViewModel takes CrashReportService and ServiceManager;
      // CommentsThreadDialogViewModel reuses the same ServiceManager provider.
      this.articleDetailsViewModelProvider = ArticleDetailsViewModel_Factory.create(provideCrashReportServiceProvider, provideServiceManagerProvider);
      this.aboutViewModelProvider = AboutViewModel_Factory.create(provideGeneralInfoProvider, provideAppConfigurationProvider);
      this.commentsThreadDialogViewModelProvider = CommentsThreadDialogViewModel_Factory.create(provideServiceManagerProvider);
      // Seven entries, matching the builder size of 7; the two view models whose factories take no
      // dependencies have those factories created inline.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.builder(7).put(DeviceManagementViewModel.class, (Provider) deviceManagementViewModelProvider).put(ArticleDetailsViewModel.class, (Provider) articleDetailsViewModelProvider).put(AutoDeliveryViewModel.class, (Provider) autoDeliveryViewModelProvider).put(EmptyUserInterestsViewModel.class, (Provider) EmptyUserInterestsViewModel_Factory.create()).put(AboutViewModel.class, (Provider) aboutViewModelProvider).put(PremiumConfirmationViewModel.class, (Provider) PremiumConfirmationViewModel_Factory.create()).put(CommentsThreadDialogViewModel.class, (Provider) commentsThreadDialogViewModelProvider).build();
      // DoubleCheck creates the factory on the first get() and returns that instance afterwards.
      this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * The only injection target of this component.
     */
    @Override
    public void inject(HotspotMapFragment hotspotMapFragment) {
      injectHotspotMapFragment(hotspotMapFragment);
    }

    private HotspotMapFragment injectHotspotMapFragment(HotspotMapFragment instance) {
      // The view model factory comes from the cached provider.
      HotspotMapFragment_MembersInjector.injectViewModelProvider(instance, this.viewModelFactoryProvider.get());
      // AppConfiguration is requested from CoreDependencies anew on each injection, bypassing
      // provideAppConfigurationProvider; a null result throws NullPointerException.
      HotspotMapFragment_MembersInjector.injectAppConfiguration(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAppConfiguration()));
      return instance;
    }

    /**
     * get() forwards to CoreDependencies on each call with no caching; a null result throws
     * NullPointerException via checkNotNullFromComponent.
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
     * Same forwarding pattern, for Context; only the DeviceManagementViewModel factory consumes
     * it.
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
