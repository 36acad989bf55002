/*
 * Stores a co-branding configuration result on the view model, whether it succeeded or failed, and
 * then rebuilds the sections.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.cobranding.presentation.model.CoBrandingConfigurationItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Updates the cached co-branding configuration and triggers section rebuild.
 */
class CoBrandingCacheUpdater(
    private val model: PublicationsHubViewModel
) {
    suspend operator fun invoke(result: Result<CoBrandingConfigurationItem>) {
        // Switches to the main dispatcher, where both the write and the rebuild that follows run.
        withContext(Dispatchers.Main) {
            model.cachedCoBrandingConfiguration = result
            model.rebuildSections()
        }
    }
}
