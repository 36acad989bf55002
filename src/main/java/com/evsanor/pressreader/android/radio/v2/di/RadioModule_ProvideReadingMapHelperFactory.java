/*
 * Supplies a ReadingMapHelper by calling RadioModule.provideReadingMapHelper, which needs no other
 * dependencies. The static form lets callers skip the factory object.
 */
package com.evsanor.pressreader.android.radio.v2.di;

import com.evsanor.pressreader.android.core.analytics.readingmap.ReadingMapHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RadioModule_ProvideReadingMapHelperFactory implements Factory<ReadingMapHelper> {
    private final RadioModule module;


    public RadioModule_ProvideReadingMapHelperFactory(RadioModule module) {
        this.module = module;
    }

    @Override
    public ReadingMapHelper get() {
        // Not cached: DaggerRadioComponent passes this factory unwrapped, so each RadioViewModel
        // it creates triggers a fresh module call.
        return provideReadingMapHelper(module);
    }

    public static RadioModule_ProvideReadingMapHelperFactory create(RadioModule module) {
        return new RadioModule_ProvideReadingMapHelperFactory(module);
    }

    public static ReadingMapHelper provideReadingMapHelper(RadioModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideReadingMapHelper());
    }
}
