/*
 * Supplies the comments dialog with the current primary service, which is passed to the thread
 * view along with the article.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments.ui

import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.di.ServiceLocator
import javax.inject.Inject

class CommentsThreadDialogViewModel @Inject constructor() : ViewModel() {

    @Inject
    lateinit var serviceManager: ServiceManager

    /**
     * Fetched from the global service locator on every access; may be null.
     */
    val currentService: Service?
        get() = ServiceLocator.getInstance().serviceManager.primaryService
}
