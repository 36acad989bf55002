/*
 * Builds radio playlists for an issue, either from a server request or from the issue layout
 * stored with a library item. The request path maps a successful XML reply to a RadioItem and
 * fails when that item has no articles. The layout path groups page articles into sections by
 * section name. Both paths end in restoreState, which overlays the saved playback position and
 * opened-article list from the local database.
 */
package com.evsanor.pressreader.android.radio.net

import android.text.TextUtils

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.layout.IssueLayout
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.network.request.DqRequest
import com.evsanor.pressreader.android.network.request.Error
import com.evsanor.pressreader.android.network.request.Success
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper
import com.evsanor.pressreader.android.radio.mapper.XmlNodeToRadioItemMapper
import com.evsanor.pressreader.android.radio.model.RadioArticle
import com.evsanor.pressreader.android.radio.model.RadioItem
import com.evsanor.pressreader.android.radio.model.RadioPage
import com.evsanor.pressreader.android.radio.model.RadioSection
import com.evsanor.pressreader.android.radio.repository.RadioItemDbAdapter
import com.evsanor.pressreader.android.reading.nativeflow.model.SmartFlowConfig

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RadioRepository(
    private val requestHelper: DqRequestHelper,
    private val mapper: XmlNodeToRadioItemMapper
) {

    /**
     * Sends the get-newspaper-radio request with the service's activation info; with a null date
     * the body is empty.
     */
    fun getNewspaperRadio(cid: String?, issueDate: Date?, service: Service?): Single<RadioItem> {
        val request = DqRequest(
            service?.dqActivationInfo,
            "get-newspaper-radio",
            buildRequestBody(cid, issueDate)
        )

        return requestHelper.sendRequestAsync(request)
            .map {
                when {
                    // Only a successful reply with both cid and date reaches the mapper; every
                    // other case goes to the error branch, whose exception becomes the Single's
                    // error.
                    it.response is Success && cid != null && issueDate != null -> {
                        mapper.map((it.response as Success).xml, cid, issueDate, service)
                    }
                    else -> throw (it.response as Error).exception
                }
            }
            .observeOn(Schedulers.computation())
            .doOnSuccess {
                // Throwing inside doOnSuccess turns the Single into an error, so an item with zero
                // articles never reaches restoreState or subscribers.
                if (it.articlesCount == 0) {
                    throw NoArticlesForRadioException()
                }
            }
            .compose(restoreState())
    }

    /**
     * Builds the item locally on the computation scheduler and fails with "No data" when no page
     * has articles.
     */
    fun getNewspaperRadio(item: MyLibraryItem?, service: Service?): Single<RadioItem> {
        return Single
            .fromCallable {
                // A missing layout is loaded and stored back on the item, so later calls reuse it.
                if (item?.layout == null) {
                    item?.layout = IssueLayout.load(item)
                }

                val radioItem = RadioItem.create()
                radioItem.mIssueId = item?.issueId
                radioItem.mService = service
                radioItem.mFreePlayDuration = 0
                radioItem.mFreeArticles = 0
                radioItem.mVoteDisabled = (item?.isVoteDisabled ?: false)
                radioItem.mBasePageImageUrl = ""
                val sectionsMap = mutableMapOf<String, RadioSection>()

                item?.layout?.pages?.let { pages ->
                    pages
                        .filter { page ->
                            // Every page is registered, only pages with articles are turned into sections
                            radioItem.mPages.put(
                                page.number,
                                RadioPage(
                                    page.number.toString(),
                                    page.name,
                                    page.rect.width,
                                    page.rect.height
                                )
                            )
                            // A null article list compares as null rather than false, so such
                            // pages are dropped like empty ones.
                            page?.articles?.isEmpty() == false
                        }
                        .forEach { page ->
                            val newSection = sectionsMap[page.section]
                            // Pages that share a section name merge: the first creates the section
                            // and later ones append to it, so pages 1 and 3 in section A with 2
                            // articles each give one section A of 4.
                            with(
                                page.articles
                                    .map { RadioArticle(SmartFlowConfig.getInstance().value?.radioAudioUrl, it).apply { this.displaySection = newSection?.title } }
                            ) {
                                if (isNotEmpty()) {
                                    if (newSection == null) {
                                        sectionsMap[page.section] = RadioSection(page.section, mutableListOf<RadioArticle>().apply { addAll(this@with) })
                                    } else {
                                        newSection.articles.addAll(this@with)
                                    }
                                }
                            }
                        }
                }

                // mutableMapOf keeps insertion order, so sections appear in the order their names
                // first occur among the pages.
                radioItem.mSections.addAll(sectionsMap.values)
                if (radioItem.mSections.isEmpty()) {
                    throw RuntimeException("No data")
                }

                radioItem
            }
            .subscribeOn(Schedulers.computation())
            .compose(restoreState())
    }

    /**
     * Formats the date as yyyy-MM-dd with Locale.US so the digits stay ASCII whatever the device
     * locale.
     */
    private fun buildRequestBody(cid: String?, date: Date?): String {
        if (date == null) {
            return ""
        }

        return String.format(
            "<cid>%s</cid><issueDate>%s</issueDate>", cid,
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        )
    }

    /**
     * Looks up saved state by service id; with no service, id or stored row, the item passes
     * through unchanged.
     */
    private fun restoreState() = SingleTransformer<RadioItem, RadioItem> { single ->
        single.doOnSuccess { radio ->
            radio.mService?.id?.let { itemId ->
                RadioItemDbAdapter.getData(itemId, radio)?.use {
                    var articleNumber = it.getColumnIndex("current_article")
                    var sectionNumber = it.getColumnIndex("current_section")
                    var openedArticles = it.getColumnIndex("opened_articles")
                    // Each row overwrites the current article and section, so the last row wins,
                    // while opened article ids from all rows accumulate.
                    while (it.moveToNext()) {
                        radio.mCurrentArticle = it.getInt(articleNumber)
                        radio.mCurrentSection = it.getInt(sectionNumber)

                        it.getString(openedArticles).let {
                            // The stored list is bracketed and comma separated: [12,34] loses its
                            // outer characters and splits into 12 and 34, and a length above 2
                            // skips bare brackets.
                            if (!TextUtils.isEmpty(it) && it.length > 2) {
                                radio.mLicenseOpenedArticles.addAll(
                                    it.substring(1, it.length - 1).split(",")
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
