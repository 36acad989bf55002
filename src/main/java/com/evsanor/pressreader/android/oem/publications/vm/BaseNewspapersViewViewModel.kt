/*
 * Shared state for newspaper-list view models: the base URL for thumbnails, the thumbnail page
 * size, and a disposable container that subclasses fill and that is cleared in onCleared. A
 * subclass sets pageWidth first. calculatePageSize then derives the height from an issue's preview
 * aspect ratio, caps it to part of the screen height, and stores the final height in user
 * settings.
 */
package com.evsanor.pressreader.android.oem.publications.vm

import android.graphics.Point
import androidx.lifecycle.ViewModel
import com.evsanor.pressreader.android.core.NewspaperIssueDescription
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.v2.thumbnail.vm.ThumbnailViewVM
import io.reactivex.disposables.CompositeDisposable

abstract class BaseNewspapersViewViewModel : ViewModel() {
    protected var baseUrl = ""

    abstract fun buildThumbnailViewVM(newspaper: NewspaperIssueDescription, subscription: CompositeDisposable): ThumbnailViewVM

    protected val subscription = CompositeDisposable()

    /*
        Size of newspaper thumbnail on the screen, the height is saved in user settings
        Capped with a part of the screen height
     */
    protected var pageWidth = 0
    protected var pageHeight = 0

    fun calculatePageSize(newspaper: NewspaperIssueDescription, totalWidth : Int, totalHeight : Int) {
        pageHeight = (newspaper.previewHeight.toFloat() / newspaper.previewWidth * pageWidth).toInt()

        // Tablets held in portrait are capped at a third of the screen height; everything else is
        // capped at half.
        val maxHeight = if (GlobalConfiguration.isTablet() && totalHeight > totalWidth) {
                totalHeight * 0.33
            }
            else {
                totalHeight * 0.5
            }

        // Shrinking keeps the aspect ratio: a 600x800 preview at pageWidth 300 gives height 400,
        // and with totalHeight 700 on a phone the cap is 350, so the width becomes 262 and the
        // height 350.
        if (pageHeight > maxHeight) {
            pageWidth = (pageWidth * (maxHeight / pageHeight)).toInt()
            pageHeight = maxHeight.toInt()
        }

        ServiceLocator.getInstance().userSettings.savePublicationsLastCalculatedHeight(pageHeight)
    }

    fun pageSize() = Point(pageWidth, pageHeight)

    override fun onCleared() {
        super.onCleared()
        subscription.clear()
    }
}
