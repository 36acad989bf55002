/*
 * Supplies a RadioServiceConnection from RadioModule.providesRadioServiceConnection, using a
 * Context taken from its provider only when get() runs. The constructor and create just store the
 * module and the context provider. The static method takes a ready Context and rejects a null
 * result.
 */
package com.evsanor.pressreader.android.radio.v2.di;

import android.content.Context;

import com.evsanor.pressreader.android.radio.v2.service.RadioServiceConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RadioModule_ProvidesRadioServiceConnectionFactory implements Factory<RadioServiceConnection> {
    private final RadioModule module;

    private final Provider<Context> applicationContextProvider;


    public RadioModule_ProvidesRadioServiceConnectionFactory(RadioModule module,
                                                             Provider<Context> applicationContextProvider) {
        this.module = module;

        this.applicationContextProvider = applicationContextProvider;
    }

    @Override
    public RadioServiceConnection get() {
        // The Context is fetched on each call. In DaggerRadioComponent that provider asks
        // CoreDependencies every time and throws on null, and this factory is not wrapped in
        // DoubleCheck, so every get() calls the module again.
        return providesRadioServiceConnection(module, applicationContextProvider.get());
    }

    public static RadioModule_ProvidesRadioServiceConnectionFactory create(RadioModule module,
                                                                           Provider<Context> applicationContextProvider) {
        return new RadioModule_ProvidesRadioServiceConnectionFactory(module, applicationContextProvider);
    }

    public static RadioServiceConnection providesRadioServiceConnection(RadioModule instance,
                                                                        Context applicationContext) {
        // Throws a NullPointerException if the module returns a null connection.
        return Preconditions.checkNotNullFromProvides(instance.providesRadioServiceConnection(applicationContext));
    }
}
