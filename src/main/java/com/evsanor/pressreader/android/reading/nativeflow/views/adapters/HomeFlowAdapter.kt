/*
 * Extends the flow adapter with one operation that drops an onboarding-finished banner from the
 * top of the list. The operation edits the inherited data list directly and notifies the adapter
 * of the removal itself. It then reports the banner close to the analytics tracker taken from the
 * service locator.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views.adapters

import com.evsanor.pressreader.android.core.analytics.AnalyticsTracker
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.reading.nativeflow.FlowMode
import com.evsanor.pressreader.android.reading.nativeflow.adapters.DataProvider
import com.evsanor.pressreader.android.reading.nativeflow.blocks.OnboardingFinishedView
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticlePreviewLayoutManager

import ep.odyssey.PdfDocumentController

open class HomeFlowAdapter(provider: DataProvider, listener: FlowListener, pdf : PdfDocumentController?, articlePreviewLayoutManager: ArticlePreviewLayoutManager?, mode: FlowMode?, loadDataOnInit: Boolean, doOnComplete: Runnable?): FlowAdapter(provider, listener, pdf, articlePreviewLayoutManager, mode,loadDataOnInit,doOnComplete ) {


    fun removeOnboardingFinishedCell() {
        // Only index 0 is checked, so the banner is removed only when it is the first item. On an
        // empty list, or when any other item is first, nothing changes and no analytics event is
        // sent.
        if (mData.size > 0 && mData[0] is OnboardingFinishedView) {
            mData.removeAt(0)
            notifyItemRemoved(0)
            // The event is sent only after an actual removal, so repeated calls with no banner
            // left log nothing further.
            ServiceLocator.getInstance().analyticsTracker.PR_Banner(AnalyticsTracker.BannerType.PersonalizationCompleted, AnalyticsTracker.BannerAction.Close, AnalyticsTracker.BannerContext.ForYou)
        }
    }
}
