/*
 * Supplies the RadioRepository from RadioNetworkModule.providesRadioRepository, using a
 * DqRequestHelper and an XmlNodeToRadioItemMapper taken from their providers. Nothing is resolved
 * until get() runs, and the static method accepts ready values instead.
 */
package com.evsanor.pressreader.android.radio.v2.di;

import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper;
import com.evsanor.pressreader.android.radio.mapper.XmlNodeToRadioItemMapper;
import com.evsanor.pressreader.android.radio.net.RadioRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RadioNetworkModule_ProvidesRadioRepositoryFactory implements Factory<RadioRepository> {
    private final RadioNetworkModule module;

    private final Provider<DqRequestHelper> requestHelperProvider;

    private final Provider<XmlNodeToRadioItemMapper> mapperProvider;


    public RadioNetworkModule_ProvidesRadioRepositoryFactory(RadioNetworkModule module,
                                                             Provider<DqRequestHelper> requestHelperProvider,
                                                             Provider<XmlNodeToRadioItemMapper> mapperProvider) {
        this.module = module;

        this.requestHelperProvider = requestHelperProvider;

        this.mapperProvider = mapperProvider;
    }

    @Override
    public RadioRepository get() {
        // Fetches the helper first and then the mapper. DaggerRadioComponent wraps this factory in
        // DoubleCheck, so there it runs at most once per component: it reads the helper from
        // CoreDependencies and reuses the cached mapper.
        return providesRadioRepository(module, requestHelperProvider.get(), mapperProvider.get());
    }

    public static RadioNetworkModule_ProvidesRadioRepositoryFactory create(RadioNetworkModule module,
                                                                           Provider<DqRequestHelper> requestHelperProvider, Provider<XmlNodeToRadioItemMapper> mapperProvider) {
        return new RadioNetworkModule_ProvidesRadioRepositoryFactory(module, requestHelperProvider, mapperProvider);
    }

    public static RadioRepository providesRadioRepository(RadioNetworkModule instance,
                                                          DqRequestHelper requestHelper, XmlNodeToRadioItemMapper mapper) {
        // Throws a NullPointerException if the module returns null, so a repository handed out
        // here is never null.
        return Preconditions.checkNotNullFromProvides(instance.providesRadioRepository(requestHelper, mapper));
    }
}
