/*
 * Copies each boolean from the flow onto the hotspot switch in the fragment's binding. The run
 * function must be called from a coroutine and suspends until the owner's lifecycle is destroyed.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class SettingsAllFragmentHotspotCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<Boolean>,
    private val fragment: SettingsAllFragment
){

    suspend fun run() {
        // Collection is cancelled when the owner drops below RESUMED and starts again on the next
        // resume.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest {
                fragment.binding.sectionHotspot.itemHotSpot.isChecked = it
            }
        }
    }

}
