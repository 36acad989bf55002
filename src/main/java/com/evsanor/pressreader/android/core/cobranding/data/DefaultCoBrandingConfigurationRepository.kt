/*
 * Serves co-branding configuration and notification titles from in-memory fields, and asks the
 * remote data source only when the matching field is empty. Each remote flow is mapped from DTO to
 * entity through mapResult, and onEach stores every successful entity as the collector receives
 * it. The cache is therefore filled only when the returned flow is collected. A hotzone observer
 * clears both fields together.
 */
package com.evsanor.pressreader.android.core.cobranding.data

import com.evsanor.pressreader.android.core.cobranding.data.datasource.CoBrandingConfigurationRemoteDataSource
import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity
import com.evsanor.pressreader.android.core.cobranding.domain.model.NotificationTitlesEntity
import com.evsanor.pressreader.android.core.hotzone.HotzoneController
import com.evsanor.pressreader.android.utils.extensions.mapResult
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

class DefaultCoBrandingConfigurationRepository @Inject constructor(
    hotzoneController: HotzoneController,
    private val coBrandingConfigurationRemote: CoBrandingConfigurationRemoteDataSource,
) : CoBrandingConfigurationRepository {

    private var coBrandingConfigurationEntity: CoBrandingConfigurationEntity? = null
    private var notificationTitlesEntity: NotificationTitlesEntity? = null

    init {
        // Cached values are dropped whenever the hotzone reports a change
        hotzoneController.registerObserver { pair ->
            if (pair.second!!) {
                clearCache()
            }
        }
    }

    override suspend fun getCoBrandingConfiguration(): Flow<Result<CoBrandingConfigurationEntity>> {
        val cachedEntity = coBrandingConfigurationEntity
        // The field is copied to a local so the null check can smart-cast it; a hit emits one
        // success with no remote call.
        if (cachedEntity != null) return flowOf(Result.success(cachedEntity))

        return coBrandingConfigurationRemote.getCoBrandingConfiguration().mapResult { coBrandingDto ->
            coBrandingDto.toEntity()
        }.onEach {
            // A failed Result reaches the collector unchanged and leaves the cached value as it
            // was.
            val entity = it.getOrNull()
            if (entity != null) {
                coBrandingConfigurationEntity = entity
            }
        }
    }

    override suspend fun getNotificationTitles(): Flow<Result<NotificationTitlesEntity>> {
        val cachedEntity = notificationTitlesEntity
        if (cachedEntity != null) return flowOf(Result.success(cachedEntity))

        return coBrandingConfigurationRemote.getNotificationTitles().mapResult { coBrandingDto ->
            coBrandingDto.toEntity()
        }.onEach {
            val entity = it.getOrNull()
            if (entity != null) {
                notificationTitlesEntity = entity
            }
        }
    }

    /**
     * After this, the next call to either getter goes back to the remote source.
     */
    private fun clearCache() {
        coBrandingConfigurationEntity = null
        notificationTitlesEntity = null
    }
}
