/*
 * Declares suspend access to co-branding configuration and notification titles, each delivered as
 * a flow of Result values.
 */
package com.evsanor.pressreader.android.core.cobranding.data

import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity
import com.evsanor.pressreader.android.core.cobranding.domain.model.NotificationTitlesEntity
import kotlinx.coroutines.flow.Flow

interface CoBrandingConfigurationRepository {

    /**
     * Callers collect the returned flow, and each emitted item is a success or a failure Result.
     */
    suspend fun getCoBrandingConfiguration(): Flow<Result<CoBrandingConfigurationEntity>>

    suspend fun getNotificationTitles(): Flow<Result<NotificationTitlesEntity>>

}
