/*
 * Base view model for newspaper thumbnail grids. It scales a page to the preview's aspect ratio
 * under a screen-height cap and exposes the result as a Point. Subclasses build the thumbnail view
 * models and share one disposable container, which is cleared with this view model.
 */
package com.evsanor.pressreader.android.mylibrary.vm

import android.graphics.Point
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM
import io.reactivex.disposables.CompositeDisposable

abstract class BaseNewspapersViewViewModel : ViewModel() {
    protected var baseUrl: String = ""

    protected var pageWidth: Int = 0

    protected var pageHeight: Int = 0

    protected val subscription = CompositeDisposable()

    /**
     * pageWidth must already be set, because pageHeight is derived from it. For example, a
     * 800x1200 preview with pageWidth 400 gives height 600. With totalHeight 1000 and a 0.5 cap,
     * the limit is 500, so the width shrinks to 333 and the height becomes 500.
     */
    fun calculatePageSize(newspaper: NewspaperIssueDescription, totalWidth: Int, totalHeight: Int) {
        pageHeight = (newspaper.previewHeight.toFloat() / newspaper.previewWidth * pageWidth).toInt()
        // Big tablets in portrait get a one-third height cap. Every other case gets half the
        // height.
        val maxHeightKoef = if (GlobalConfiguration.isTabletBig() && totalHeight > totalWidth) 0.33 else 0.5
        if (pageHeight > totalHeight * maxHeightKoef) {
            pageWidth = (pageWidth * (totalHeight * maxHeightKoef / pageHeight)).toInt()
            pageHeight = (totalHeight * maxHeightKoef).toInt()
        }
        // The final height is persisted after any capping, so the stored value matches pageSize().
        ServiceLocator.getInstance().userSettings.savePublicationsLastCalculatedHeight(pageHeight)
    }

    fun pageSize() = Point(pageWidth, pageHeight)

    abstract fun buildThumbnailViewVM(newspaper: NewspaperIssueDescription, subscription: CompositeDisposable): ThumbnailViewVM

    override fun onCleared() {
        super.onCleared()
        subscription.clear()
    }
}
