/*
 * Defines every state the radio screen can be given. One object stands for having no radio data,
 * and each data class carries the single value that changed. Because the interface is sealed, a
 * `when` over ViewState can cover all cases without an else branch.
 */
package com.evsanor.pressreader.android.radio.v2.ui

import android.graphics.Bitmap
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.radio.model.IssueBuyingRequest
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioData
import com.evsanor.pressreader.android.radio.model.RadioDataType
import com.evsanor.pressreader.android.radio.model.RadioSection
import ep.odyssey.PdfDocumentController

sealed interface ViewState {
    object NoRadioData : ViewState
    /**
     * Only radioData is required. The library item, PDF controller and article may each be null.
     */
    data class NewRadioData(
        val radioData: RadioData,
        val libraryItem: MyLibraryItem?,
        val pdfController: PdfDocumentController?,
        val radioItem: RadioArticle?
    ) : ViewState

    data class RadioTypeDetected(val dataType: RadioDataType) : ViewState
    data class ArticleImageChanged(val bitmap: Bitmap?) : ViewState
    data class ToolbarCurrentPositionLabel(val value: String) : ViewState
    data class IssueBuyingRequired(val request: IssueBuyingRequest): ViewState
    /**
     * A null section is a valid value for this state.
     */
    data class SectionChanged(val section: RadioSection?) : ViewState
}
