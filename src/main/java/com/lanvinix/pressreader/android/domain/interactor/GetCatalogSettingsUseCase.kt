/*
 * Supplies catalog display settings as a single-value flow whose number depends on whether the
 * device is a tablet.
 */
package com.lanvinix.pressreader.android.domain.interactor

import com.lanvinix.pressreader.android.domain.model.CatalogSettingsEntity
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetCatalogSettingsUseCase @Inject constructor() {

    operator fun invoke(): Flow<CatalogSettingsEntity> {
        // 3 Cards Mobile
        // 7 Cards Tablet
        return flowOf(if (GlobalConfiguration.isTablet()) CatalogSettingsEntity(7) else CatalogSettingsEntity(3))
    }
}
