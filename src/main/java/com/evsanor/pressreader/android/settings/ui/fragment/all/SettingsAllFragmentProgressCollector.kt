/*
 * Turns a loading flag into show or hide calls for the fragment's progress dialog. The run
 * function suspends in the caller's coroutine until the owner is destroyed, and starts collecting
 * again each time the owner resumes.
 */
package com.evsanor.pressreader.android.settings.ui.fragment.all

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Listens to the given loading flow while resumed and shows or hides
 * the progress dialog accordingly.
 */
internal class SettingsAllFragmentProgressCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<Boolean>,
    private val fragment: SettingsAllFragment
){

    suspend fun run() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { isLoading ->
                if (isLoading) {
                    // Requested as non-cancelable, so hiding it is left to a later false emission.
                    fragment.showProgressDialog(cancelable = false)
                } else {
                    // A false value calls hide even if no dialog was shown first, for example when
                    // the first value is false.
                    fragment.hideProgressDialog()
                }
            }
        }
    }

}
