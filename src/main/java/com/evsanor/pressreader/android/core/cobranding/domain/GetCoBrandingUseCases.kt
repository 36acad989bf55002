/*
 * Gates co-branding data on the hotzone state. Each call checks HotzoneController.isEnabled(): if
 * it is enabled, the call returns the repository's flow; otherwise it returns a one-item flow
 * holding a failed Result with HotSpotNotEnabledException. Callers see the disabled case as a
 * Result failure, not as a thrown exception.
 */
package com.evsanor.pressreader.android.core.cobranding.domain

import com.evsanor.pressreader.android.core.cobranding.data.CoBrandingConfigurationRepository
import com.evsanor.pressreader.android.core.cobranding.domain.exception.HotSpotNotEnabledException
import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity
import com.evsanor.pressreader.android.core.cobranding.domain.model.NotificationTitlesEntity
import com.evsanor.pressreader.android.core.hotzone.HotzoneController

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetCoBrandingUseCases @Inject constructor(private val coBrandingConfigurationRepository : CoBrandingConfigurationRepository,
                                                private val hotzoneController: HotzoneController) {

    suspend fun getCoBrandingConfiguration() : Flow<Result<CoBrandingConfigurationEntity>> {
        // The check runs once per call, when the flow is built, not each time the returned flow is
        // collected.
        return if (hotzoneController.isEnabled()){
            coBrandingConfigurationRepository.getCoBrandingConfiguration()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }
    }
    suspend fun getNotificationTitles() : Flow<Result<NotificationTitlesEntity>>{
        return if (hotzoneController.isEnabled()){
            coBrandingConfigurationRepository.getNotificationTitles()
        } else {
            flowOf(Result.failure(HotSpotNotEnabledException()))
        }
    }
}
