/*
 * Keeps the flow router screen's shared objects across configuration changes. It holds two
 * injected values and a set of nullable references that callers set and read through explicit get
 * and set methods. The translation controller is fetched from the service locator once, when the
 * view model is built. The internal listener is lateinit, so setInternalListener must run before
 * getInternalListener, or Kotlin throws UninitializedPropertyAccessException. When the view model
 * is cleared, it destroys the popup presenter if one was set.
 */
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
 * The layout manager is the binding qualified by the name UiLayoutManager, and both constructor
 * values stay fixed for the life of the view model.
 */
class FlowRouterViewModel @Inject constructor(
    @Named("UiLayoutManager")
    private val articlePreviewLayoutManager: ArticlePreviewLayoutManager,
    private val appConfiguration: AppConfiguration
) : ViewModel() {

    // Callers use the accessor form (getX()/setX()).
    private var myLibraryItem: MyLibraryItem? = null
    /**
     * These nullable fields start empty and change only through their setters, so a getter returns
     * null until a caller has set the value.
     */
    private var listener: FlowRouterListener? = null
    private var popupPresenter: ArticlePopupPresenter? = null
    private var article: Article? = null
    private var issueFlowAdapter: FlowAdapter? = null
    private var pdfDocumentController: PdfDocumentController? = null
    /**
     * This lookup runs during construction, so the service locator must already be set up when
     * Dagger creates this view model.
     */
    private val translationController: TranslationController = ServiceLocator.getInstance().translationController
    private lateinit var internalListener: FlowListener

    fun getArticlePreviewLayoutManager() = articlePreviewLayoutManager
    fun getAppConfiguration() = appConfiguration
    fun getListener() = listener
    fun setListener(value: FlowRouterListener?) { listener = value }
    fun getPopupPresenter() = popupPresenter
    fun setPopupPresenter(value: ArticlePopupPresenter?) { popupPresenter = value }
    fun getArticle() = article
    fun setArticle(value: Article?) { article = value }
    fun getIssueFlowAdapter() = issueFlowAdapter
    fun setIssueFlowAdapter(value: FlowAdapter?) { issueFlowAdapter = value }
    fun getPdfDocumentController() = pdfDocumentController
    fun setPdfDocumentController(value: PdfDocumentController?) { pdfDocumentController = value }
    fun getTranslationController() = translationController
    fun getInternalListener() = internalListener
    fun setInternalListener(value: FlowListener) { internalListener = value }

    override fun onCleared() {
        super.onCleared()
        // The safe call skips this step when no presenter was set; the other references keep their
        // values.
        popupPresenter?.destroy()
    }

}
