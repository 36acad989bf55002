/*
 * Provides one RadioRepository per component, combining the graph's DqRequestHelper with the
 * singleton XML mapper from RadioMapperModule.
 */
package com.evsanor.pressreader.android.radio.v2.di

import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper
import com.evsanor.pressreader.android.radio.mapper.XmlNodeToRadioItemMapper
import com.evsanor.pressreader.android.radio.net.RadioRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RadioNetworkModule {
    @Singleton
    @Provides
    fun providesRadioRepository(
        requestHelper: DqRequestHelper, mapper: XmlNodeToRadioItemMapper
    ): RadioRepository {
        return RadioRepository(requestHelper, mapper)
    }
}
