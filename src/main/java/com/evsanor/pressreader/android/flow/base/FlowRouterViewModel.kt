package com.evsanor.pressreader.android.flow.base

import androidx.lifecycle.ViewModel

import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.layout.Article
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.translation.TranslationController
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.FlowRouterListener
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.views.adapters.FlowAdapter

import ep.odyssey.PdfDocumentController

import javax.inject.Inject
import javax.inject.Named

/**
 * Shared state for the flow router, built by Dagger through the view model map so it survives
 * configuration changes while its fields stay set.
 */
class FlowRouterViewModel @Inject constructor(
    @Named("UiLayoutManager")
    val articlePreviewLayoutManager: ArticlePreviewLayoutManager,
    val appConfiguration: AppConfiguration
) : ViewModel() {

    var myLibraryItem: MyLibraryItem? = null
    var listener: FlowRouterListener? = null
    var popupPresenter: ArticlePopupPresenter? = null
    var article: Article? = null
    var issueFlowAdapter: FlowAdapter? = null
    var pdfDocumentController: PdfDocumentController? = null
    val translationController: TranslationController = ServiceLocator.getInstance().translationController
    /**
     * Must be assigned before first read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var internalListener: FlowListener

    /**
     * The presenter outlives any single view, so it is torn down only when the view model itself
     * is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        popupPresenter?.destroy()
    }

}
