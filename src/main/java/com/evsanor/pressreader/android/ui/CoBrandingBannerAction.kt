/*
 * On success, replaces only the co-branding configuration item in the view model's current state
 * with one converted from the entity, and does that write on the main dispatcher. A failed result
 * is ignored, so the state stays unchanged.
 */
package com.evsanor.pressreader.android.ui

import com.evsanor.pressreader.android.core.cobranding.domain.model.CoBrandingConfigurationEntity
import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CoBrandingBannerAction(
    private val model: NewOrderViewModel,
) {
    suspend operator fun invoke(result: Result<CoBrandingConfigurationEntity>) {
        result.getOrNull()?.let { coBrandingConfigurationEntity ->
            withContext(Dispatchers.Main) {
                model.setState(
                    model.viewState.value.copy(coBrandingConfigurationItem = CoBrandingConfigurationItem.fromEntity(
                        entity = coBrandingConfigurationEntity))
                )
            }
        }
    }
}
