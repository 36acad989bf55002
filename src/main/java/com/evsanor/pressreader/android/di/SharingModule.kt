/*
 * Picks which SharingUseCase to inject from a provider-keyed map, based on whether the OEM
 * parameters set an Appsflyer share url.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.sharing.PressReaderSharingUseCase
import com.evsanor.pressreader.android.core.sharing.SharingUseCase
import dagger.Module
import dagger.Provides

@Module
class SharingModule(
    private val sharingUseCase: Map<SharingProvider, SharingUseCase> = mapOf(
        SharingProvider.PressReader to PressReaderSharingUseCase()
    )
) {

    @Provides
    fun sharingUseCase(appConfiguration: AppConfiguration): SharingUseCase =
        requireNotNull(
            when (appConfiguration.oemParams.appsFlyerShareUrl.isNotEmpty()) {
                true -> sharingUseCase[SharingProvider.Appsflyer]
                else -> sharingUseCase[SharingProvider.PressReader]
            }
        )
}
