/*
 * Supplies an IssuePagesView with an issue's pages, either straight from the local library catalog
 * or by fetching issue info from the primary service. The fetch subscribes on the IO scheduler,
 * and its subscription goes into the inherited compositeDisposable so unsubscribe() clears it.
 * processResult turns the issue JSON plus a thumbnail base URL into one thumbnail URL per page. It
 * then hands those URLs and the reading direction to the view.
 */
package com.evsanor.pressreader.android.view.presenter

import android.text.TextUtils
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.ThumbnailUrl
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.core.graphics.ImageSizeResolver
import com.evsanor.pressreader.android.core.net.ClientConfigService
import com.evsanor.pressreader.android.core.net.IssueService
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.view.presenter.view.IssuePagesView
import io.reactivex.schedulers.Schedulers

class IssuePagesPresenter(private val issuePagesView: IssuePagesView): SubscribablePresenter() {

    private val thumbnailUrl = ThumbnailUrl()

    fun loadIssue(issueId: String) {
        val catalogItem = ServiceLocator.getInstance().getMyLibraryCatalog().findItem(issueId)

        // A catalog hit goes to the view as-is and skips any network request.
        if (catalogItem != null) {
            issuePagesView.dataReady(catalogItem)
        } else {
            val mainService = ServiceLocator.getInstance()
                .getServiceManager()
                .primaryService
            val issueInfo = IssueService
                .getIssueInfo(mainService, issueId)
                .subscribeOn(Schedulers.io())

            compositeDisposable.add(issueInfo.subscribe { processResult(it, issueId) })
        }
    }

    private fun processResult(issueInfo: JsonElement, issueId: String) {
        val issueJson = issueInfo.asJsonObject
        // The page count drives the 1..pages loop below; a count of zero or less yields an empty
        // URL list.
        val pages = issueJson["Pages"].asInt
        val baseUrl = ServiceLocator.getInstance().getServiceManager().primaryService
            ?.let { ClientConfigService.getThumbnailUrl(it).blockingGet() }

        // With no primary service or an empty base URL, the view is never told about the result.
        if (TextUtils.isEmpty(baseUrl)) return

        val imageUrls = mutableListOf<String>()
        for (i in 1..pages) {
            // The issue id is read as a fixed layout: characters 0–3 are the code and 4–11 the
            // date, so "ABCD12345678" gives cid "ABCD" and date "12345678"; ids shorter than 12
            // characters throw here.
            val issueCode = issueId.substring(0, 4)
            val date = issueId.substring(4, 12)
            val versionId = issueJson["Layout"].asJsonObject["LayoutVersion"].asInt
            // Picks the supported image width nearest to the configured dimension for 140, so
            // every page thumbnail is the same width.
            val requiredSize = ImageSizeResolver.findNearestByWidth(
                GlobalConfiguration.getDimensionSize(140)
            )
            val url = thumbnailUrl.create(
                baseUrl!!,
                ThumbnailUrl.Parameters(
                    cid = issueCode,
                    page = i,
                    dateAsString = date,
                    version = versionId,
                    width = requiredSize
                )
            )
            imageUrls.add(url)
        }

        val newspaperJson = issueInfo.asJsonObject["Newspaper"].asJsonObject
        // The flag is passed along so the view can order pages for right-to-left newspapers.
        val isRightToLeft = newspaperJson["IsRightToLeft"].asBoolean
        issuePagesView.dataReady(
            IssuePagesView.WebIssueData(
                imageUrls,
                isRightToLeft
            )
        )
    }
}
