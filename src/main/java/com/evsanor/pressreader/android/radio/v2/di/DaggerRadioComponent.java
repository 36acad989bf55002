/*
 * Builds and wires the radio feature's object graph. A Builder collects three modules, creating a
 * default for any that is unset, plus a required CoreDependencies. RadioComponentImpl then creates
 * all providers once in initialize and uses them to fill the fields of a RadioFragment or
 * RadioService whenever inject is called. Providers that read from CoreDependencies call it again
 * on every get() and check the result for null. Those wrapped in DoubleCheck.provider keep their
 * first result, so the ViewModelFactory, the XML mapper, the repository and the crash-report
 * service are each single per component, while a new BrowseTree is built for every RadioService
 * injection.
 */
package com.evsanor.pressreader.android.radio.v2.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper;
import com.evsanor.pressreader.android.core.configuration.AppConfiguration;
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService;
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService_Factory;
import com.evsanor.pressreader.android.di.CoreDependencies;
import com.evsanor.pressreader.android.di.ViewModelFactory;
import com.evsanor.pressreader.android.di.ViewModelFactory_Factory;
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.radio.mapper.XmlNodeToRadioItemMapper;
import com.evsanor.pressreader.android.radio.net.RadioRepository;
import com.evsanor.pressreader.android.radio.v2.service.BrowseTree;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import com.evsanor.pressreader.android.radio.v2.service.RadioServiceConnection;
import com.evsanor.pressreader.android.radio.v2.service.RadioService_MembersInjector;
import com.evsanor.pressreader.android.radio.v2.ui.RadioFragment;
import com.evsanor.pressreader.android.radio.v2.ui.RadioFragment_MembersInjector;
import com.evsanor.pressreader.android.radio.v2.ui.RadioViewModel;
import com.evsanor.pressreader.android.radio.v2.ui.RadioViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DaggerRadioComponent {
    private DaggerRadioComponent() {
    }

    /**
     * Creates a builder for the {@link RadioComponent} component.
     */
    public static Builder builder() {
        // Each call returns a new, empty builder, so modules set on one builder are never seen by
        // another.
        return new Builder();
    }

    /**
     * Builder class for the {@link RadioComponent} component.
     */
    public static final class Builder {
        /**
         * Stays null until its setter is called or until build() fills in a default instance.
         */
        private RadioModule radioModule;

        private RadioMapperModule radioMapperModule;

        private RadioNetworkModule radioNetworkModule;

        /**
         * Required: build() fails when this was never set, because no default exists for it.
         */
        private CoreDependencies coreDependencies;

        private Builder() {
        }

        /**
         * Sets the given module for the component being built.
         */
        public Builder radioModule(RadioModule radioModule) {
            // checkNotNull throws on a null argument right away, so passing null here does not
            // fall back to the default module that build() would create.
            this.radioModule = Preconditions.checkNotNull(radioModule);
            return this;
        }

        /**
         * Sets the given module for the component being built.
         */
        public Builder radioMapperModule(RadioMapperModule radioMapperModule) {
            this.radioMapperModule = Preconditions.checkNotNull(radioMapperModule);
            return this;
        }

        /**
         * Sets the given module for the component being built.
         */
        public Builder radioNetworkModule(RadioNetworkModule radioNetworkModule) {
            this.radioNetworkModule = Preconditions.checkNotNull(radioNetworkModule);
            return this;
        }

        /**
         * Sets the given {@link CoreDependencies} for the component being built.
         */
        public Builder coreDependencies(CoreDependencies coreDependencies) {
            this.coreDependencies = Preconditions.checkNotNull(coreDependencies);
            return this;
        }

        /**
         * Creates a new instance of {@link RadioComponent} with the given configuration.
         *
         * <p>If {@code radioModule} and/or {@code radioMapperModule} and/or {@code radioNetworkModule} are is
         * not set, they will use default instances.
         */
        public RadioComponent build() {
            // A default is made with the no-argument constructor only when the setter was not
            // called. Because the field is then non-null, a second build() on the same builder
            // reuses these same module instances.
            if (radioModule == null) {
                this.radioModule = new RadioModule();
            }
            if (radioMapperModule == null) {
                this.radioMapperModule = new RadioMapperModule();
            }
            if (radioNetworkModule == null) {
                this.radioNetworkModule = new RadioNetworkModule();
            }
            // Throws an IllegalStateException naming CoreDependencies if coreDependencies() was
            // never called on this builder.
            Preconditions.checkBuilderRequirement(coreDependencies, CoreDependencies.class);
            return new RadioComponentImpl(radioModule, radioMapperModule, radioNetworkModule, coreDependencies);
        }
    }

    /**
     * Holds every provider for one component instance, so anything cached by DoubleCheck is shared
     * only among the objects injected through this instance.
     */
    private static final class RadioComponentImpl implements RadioComponent {
        private final CoreDependencies coreDependencies;

        private final RadioModule radioModule;

        private final RadioComponentImpl radioComponentImpl = this;

        private Provider<Context> provideContextProvider;

        private Provider<RadioServiceConnection> providesRadioServiceConnectionProvider;

        private Provider<ServiceManager> provideServiceManagerProvider;

        private Provider<ReadingMapHelper> provideReadingMapHelperProvider;

        private Provider<AnalyticsService> provideAnalyticsServiceProvider;

        private Provider<RadioViewModel> radioViewModelProvider;

        private Provider<ViewModelFactory> viewModelFactoryProvider;

        private Provider<DqRequestHelper> provideDqRequestHelperProvider;

        private Provider<XmlNodeToRadioItemMapper> providesXmlNodeToRadioItemMapperProvider;

        private Provider<RadioRepository> providesRadioRepositoryProvider;

        private Provider<FabricCrashReportService> fabricCrashReportServiceProvider;

        private Provider<AppConfiguration> provideAppConfigurationProvider;

        /**
         * Keeps the one-entry map, from RadioViewModel.class to its provider, that the
         * ViewModelFactory is built from.
         */
        private Provider viewModelProviders;

        private RadioComponentImpl(RadioModule radioModuleParam,
                RadioMapperModule radioMapperModule, RadioNetworkModule radioNetworkModule,
                CoreDependencies coreDependenciesParam) {

            // Stored as fields because browseTree() and injectRadioService read radioModule and
            // coreDependencies directly rather than through a provider.
            this.radioModule = radioModuleParam;
            this.coreDependencies = coreDependenciesParam;
            initialize(radioModuleParam, radioMapperModule, radioNetworkModule, coreDependenciesParam);
        }

        /**
         * Calls the module's static form with values fetched now, so every call builds a new
         * BrowseTree. The repository and crash-report service come from cached providers, and the
         * other inputs are read from CoreDependencies each time, where a null result throws. The
         * method needs initialize to have run, since it reads two of the providers that initialize
         * sets.
         */
        private BrowseTree browseTree() {
            return RadioModule_ProvideBrowseTreeFactory.provideBrowseTree(radioModule, Preconditions.checkNotNullFromComponent(coreDependencies.provideContext()), providesRadioRepositoryProvider.get(), Preconditions.checkNotNullFromComponent(coreDependencies.provideServiceManager()), Preconditions.checkNotNullFromComponent(coreDependencies.provideMyLibraryCatalog()), Preconditions.checkNotNullFromComponent(coreDependencies.provideNewspaperDbAdapter()), Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()), fabricCrashReportServiceProvider.get());
        }

        @SuppressWarnings("unchecked")
        private void initialize(final RadioModule radioModuleParam,
                final RadioMapperModule radioMapperModule,
                final RadioNetworkModule radioNetworkModule,
                final CoreDependencies coreDependenciesParam) {
            // Assignment order matters: each factory takes provider objects, so a provider must be
            // assigned before the factory that receives it. For example, the context provider
            // comes before the service-connection provider, and the request helper and mapper come
            // before the repository.
            this.provideContextProvider = new ProvideContextProvider(coreDependenciesParam);
            this.providesRadioServiceConnectionProvider = RadioModule_ProvidesRadioServiceConnectionFactory.create(radioModuleParam, provideContextProvider);
            this.provideServiceManagerProvider = new ProvideServiceManagerProvider(coreDependenciesParam);
            this.provideReadingMapHelperProvider = RadioModule_ProvideReadingMapHelperFactory.create(radioModuleParam);
            this.provideAnalyticsServiceProvider = new ProvideAnalyticsServiceProvider(coreDependenciesParam);
            // Not wrapped in DoubleCheck, so nothing in this component caches the view model or
            // the connection and helper providers it is built from.
            this.radioViewModelProvider = RadioViewModel_Factory.create(providesRadioServiceConnectionProvider, provideServiceManagerProvider, provideReadingMapHelperProvider, provideAnalyticsServiceProvider);
            // The raw Provider cast lets the typed view-model provider be put into the class-keyed
            // map. DoubleCheck then makes a single ViewModelFactory that is shared by every
            // RadioFragment injected through this component.
            this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(viewModelProviders = MapProviderFactory.builder(1).put(RadioViewModel.class, (Provider) radioViewModelProvider).build()));
            this.provideDqRequestHelperProvider = new ProvideDqRequestHelperProvider(coreDependenciesParam);
            // DoubleCheck calls the module once, on the first get(), and returns that same mapper
            // on every later call.
            this.providesXmlNodeToRadioItemMapperProvider = DoubleCheck.provider(RadioMapperModule_ProvidesXmlNodeToRadioItemMapperFactory.create(radioMapperModule));
            // Cached, so the request helper is fetched from CoreDependencies only on the first
            // get(), and every user of this component shares one repository.
            this.providesRadioRepositoryProvider = DoubleCheck.provider(RadioNetworkModule_ProvidesRadioRepositoryFactory.create(radioNetworkModule, provideDqRequestHelperProvider, providesXmlNodeToRadioItemMapperProvider));
            this.provideAppConfigurationProvider = new ProvideAppConfigurationProvider(coreDependenciesParam);
            // Used only by browseTree(). It is cached, so every tree shares one crash-report
            // service, built from the AppConfiguration read on first use.
            this.fabricCrashReportServiceProvider = DoubleCheck.provider(FabricCrashReportService_Factory.create(provideAppConfigurationProvider));
        }

        @Override
        public void inject(RadioFragment radioFragment) {
            injectRadioFragment(radioFragment);
        }

        @Override
        public void inject(RadioService radioService) {
            injectRadioService(radioService);
        }

        private RadioFragment injectRadioFragment(RadioFragment instance) {
            // Passes the ViewModelFactory instance rather than a provider, and every fragment gets
            // the same cached one.
            RadioFragment_MembersInjector.injectViewModelProvider(instance, viewModelFactoryProvider.get());
            return instance;
        }

        private RadioService injectRadioService(RadioService instance) {
            // The repository injected here is the same cached instance that browseTree() passes
            // into the new tree on the next line.
            RadioService_MembersInjector.injectRadioRepository(instance, providesRadioRepositoryProvider.get());
            RadioService_MembersInjector.injectBrowseTree(instance, browseTree());
            // Analytics and the permission helper are read straight from CoreDependencies, and a
            // null from either getter throws before injection finishes.
            RadioService_MembersInjector.injectAnalyticsService(instance, Preconditions.checkNotNullFromComponent(coreDependencies.provideAnalyticsService()));
            RadioService_MembersInjector.injectPermissionHelperWrapper(instance, Preconditions.checkNotNullFromComponent(coreDependencies.providePermissionHelperWrapper()));
            return instance;
        }

        /**
         * Adapts one CoreDependencies getter into a Provider without caching: each get() calls the
         * getter again and throws if it returns null. The four adapters below follow the same
         * pattern for their own getter.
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

        private static final class ProvideDqRequestHelperProvider implements Provider<DqRequestHelper> {
            private final CoreDependencies coreDependencies;

            ProvideDqRequestHelperProvider(CoreDependencies coreDependencies) {
                this.coreDependencies = coreDependencies;
            }

            @Override
            public DqRequestHelper get() {
                return Preconditions.checkNotNullFromComponent(coreDependencies.provideDqRequestHelper());
            }
        }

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
    }
}
