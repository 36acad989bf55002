/*
 * Builds a BrowseTree through RadioModule.provideBrowseTree from seven inputs, each taken from its
 * own provider. The constructor and create only store the module and providers, and nothing is
 * resolved until get() runs. DaggerRadioComponent instead calls the static provideBrowseTree
 * directly, passing values it has fetched itself, so both routes end in the same null-checked
 * module call.
 */
package com.evsanor.pressreader.android.radio.v2.di;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.analytics.AnalyticsService;
import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter;
import com.evsanor.pressreader.android.core.crashreporting.FabricCrashReportService;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.radio.net.RadioRepository;
import com.evsanor.pressreader.android.radio.v2.service.BrowseTree;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RadioModule_ProvideBrowseTreeFactory implements Factory<BrowseTree> {
    private final RadioModule module;

    private final Provider<Context> applicationContextProvider;

    private final Provider<RadioRepository> radioRepositoryProvider;

    private final Provider<ServiceManager> serviceManagerProvider;

    private final Provider<MyLibraryCatalog> myLibraryCatalogProvider;

    /**
     * Supplies the NewspaperDbAdapter that is passed to the module as its newspaper argument.
     */
    private final Provider<NewspaperDbAdapter> newspaperProvider;

    private final Provider<AnalyticsService> analyticsServiceProvider;

    private final Provider<FabricCrashReportService> fabricCrashReportServiceProvider;


    public RadioModule_ProvideBrowseTreeFactory(RadioModule module,
                                                Provider<Context> applicationContextProvider,
                                                Provider<RadioRepository> radioRepositoryProvider,
                                                Provider<ServiceManager> serviceManagerProvider,
                                                Provider<MyLibraryCatalog> myLibraryCatalogProvider,
                                                Provider<NewspaperDbAdapter> newspaperProvider,
                                                Provider<AnalyticsService> analyticsServiceProvider,
                                                Provider<FabricCrashReportService> fabricCrashReportServiceProvider) {
        this.module = module;

        this.applicationContextProvider = applicationContextProvider;

        this.radioRepositoryProvider = radioRepositoryProvider;

        this.serviceManagerProvider = serviceManagerProvider;

        this.myLibraryCatalogProvider = myLibraryCatalogProvider;

        this.newspaperProvider = newspaperProvider;

        this.analyticsServiceProvider = analyticsServiceProvider;

        this.fabricCrashReportServiceProvider = fabricCrashReportServiceProvider;
    }

    @Override
    public BrowseTree get() {
        // Every call fetches all seven values again, in parameter order, and calls the module, so
        // each call yields a newly provided tree. Whether the inputs are shared instances depends
        // only on how each provider was built.
        return provideBrowseTree(module, applicationContextProvider.get(), radioRepositoryProvider.get(), serviceManagerProvider.get(), myLibraryCatalogProvider.get(), newspaperProvider.get(), analyticsServiceProvider.get(), fabricCrashReportServiceProvider.get());
    }

    /**
     * Gives the same result as the constructor, with the providers in the same order.
     */
    public static RadioModule_ProvideBrowseTreeFactory create(RadioModule module,
                                                              Provider<Context> applicationContextProvider, Provider<RadioRepository> radioRepositoryProvider, Provider<ServiceManager> serviceManagerProvider, Provider<MyLibraryCatalog> myLibraryCatalogProvider, Provider<NewspaperDbAdapter> newspaperProvider, Provider<AnalyticsService> analyticsServiceProvider, Provider<FabricCrashReportService> fabricCrashReportServiceProvider) {
        return new RadioModule_ProvideBrowseTreeFactory(module, applicationContextProvider, radioRepositoryProvider, serviceManagerProvider, myLibraryCatalogProvider, newspaperProvider, analyticsServiceProvider, fabricCrashReportServiceProvider);
    }

    public static BrowseTree provideBrowseTree(RadioModule instance,
                                               Context applicationContext, RadioRepository radioRepository, ServiceManager serviceManager, MyLibraryCatalog myLibraryCatalog, NewspaperDbAdapter newspaper, AnalyticsService analyticsService, FabricCrashReportService fabricCrashReportService) {
        // Throws a NullPointerException if RadioModule.provideBrowseTree returns null, so callers
        // never receive a null tree.
        return Preconditions.checkNotNullFromProvides(instance.provideBrowseTree(applicationContext, radioRepository, serviceManager, myLibraryCatalog, newspaper, analyticsService, fabricCrashReportService));
    }
}
