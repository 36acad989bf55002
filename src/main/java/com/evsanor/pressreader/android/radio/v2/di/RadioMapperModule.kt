/*
 * Provides one mapper per component that turns XML nodes into radio items, built with the
 * newspaper adapter from ServiceLocator rather than from the Dagger graph.
 */
package com.evsanor.pressreader.android.radio.v2.di

import com.evsanor.pressreader.android.core.catalog.trx.NewspaperDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.radio.mapper.XmlNodeToRadioItemMapper

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RadioMapperModule {
    @Singleton
    @Provides
    fun providesXmlNodeToRadioItemMapper(): XmlNodeToRadioItemMapper {
        val newspaperProvider: NewspaperDbAdapter = ServiceLocator.getInstance().newspaperProvider
        return XmlNodeToRadioItemMapper(newspaperProvider = newspaperProvider)
    }
}
