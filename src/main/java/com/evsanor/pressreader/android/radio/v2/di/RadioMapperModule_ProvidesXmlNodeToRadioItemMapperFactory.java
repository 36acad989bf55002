/*
 * Supplies the XML-node-to-radio-item mapper by calling
 * RadioMapperModule.providesXmlNodeToRadioItemMapper on each get(). The static method gives the
 * same result without a factory object, and both paths reject a null from the module.
 */
package com.evsanor.pressreader.android.radio.v2.di;

import com.evsanor.pressreader.android.radio.mapper.XmlNodeToRadioItemMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RadioMapperModule_ProvidesXmlNodeToRadioItemMapperFactory implements Factory<XmlNodeToRadioItemMapper> {
    private final RadioMapperModule module;


    public RadioMapperModule_ProvidesXmlNodeToRadioItemMapperFactory(RadioMapperModule module) {
        this.module = module;
    }

    @Override
    public XmlNodeToRadioItemMapper get() {
        // Keeps no instance itself; DaggerRadioComponent wraps this factory in DoubleCheck to keep
        // one mapper.
        return providesXmlNodeToRadioItemMapper(module);
    }

    public static RadioMapperModule_ProvidesXmlNodeToRadioItemMapperFactory create(RadioMapperModule module) {
        return new RadioMapperModule_ProvidesXmlNodeToRadioItemMapperFactory(module);
    }

    public static XmlNodeToRadioItemMapper providesXmlNodeToRadioItemMapper(RadioMapperModule instance) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null.
        return Preconditions.checkNotNullFromProvides(instance.providesXmlNodeToRadioItemMapper());
    }
}
