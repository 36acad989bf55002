package com.evsanor.pressreader.android.core.net.repository

import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.datasource.IssueDataSource
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToGetIssuesMapper
import com.evsanor.pressreader.android.core.net.mapper.XmlNodeToIssueAccessStatusMapper
import com.evsanor.pressreader.android.core.net.model.IssueAccessStatus
import com.evsanor.pressreader.android.iap.IapData
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.request.Error
import com.evsanor.pressreader.android.network.request.Success
import com.evsanor.pressreader.android.utils.xml.XmlNode
import io.reactivex.Single
import java.util.Date

/**
 * The DQ get-issues command in its four forms: the issue itself (GetIssuesResponse) and the
 * access status with emulation, purchase confirmation or a purchase attempt (IssueAccessStatus).
 * A failed request, or a response carrying a non-zero error-code, fails the Single.
 */
class IssueRepository(
    private val dqDataSource: IssueDataSource,
    private val xmlNodeToGetIssuesMapper: XmlNodeToGetIssuesMapper,
    private val xmlNodeToIssueAccessStatusMapper: XmlNodeToIssueAccessStatusMapper
) {

    /**
     * forceUpdate asks again only for the issue's status and products, so the issue is not queued
     * for download (skip-message-queue).
     */
    fun requestIssue(
        cid: String,
        date: Date,
        includeSupplement: Boolean,
        service: Service,
        iapData: IapData? = null,
        forceUpdate: Boolean = false
    ): Single<GetIssuesResponse> =
        dqDataSource.requestIssue(cid, date, includeSupplement, service, iapData, forceUpdate)
            .map {
                // The mapper gets the date, purchase data and flags of the request, not values
                // read back from the response.
                xmlNodeToGetIssuesMapper.map(
                    responseXml(it), date, iapData?.sku, iapData?.token, service, includeSupplement, forceUpdate
                )
            }

    /**
     * A null date asks for the issue of today (the moment of the call).
     */
    fun requestAccessStatus(cid: String, date: Date?, service: Service): Single<IssueAccessStatus> =
        dqDataSource.requestAccessStatus(cid, date ?: Date(), service)
            .map { xmlNodeToIssueAccessStatusMapper.map(responseXml(it)) }

    /**
     * Same decoding as requestAccessStatus, but the date is required here.
     */
    fun requestIssueWithConfirmation(cid: String, date: Date, service: Service): Single<IssueAccessStatus> =
        dqDataSource.requestAccessStatusWithConfirmation(cid, date, service)
            .map { xmlNodeToIssueAccessStatusMapper.map(responseXml(it)) }

    fun requestIssueWithPurchaseAttempt(cid: String, date: Date, service: Service): Single<IssueAccessStatus> =
        dqDataSource.requestAccessStatusWithPurchaseAttempt(cid, date, service)
            .map { xmlNodeToIssueAccessStatusMapper.map(responseXml(it)) }

    private fun responseXml(dqResponse: DqResponse): XmlNode {
        val response = dqResponse.response
        // A transport failure is rethrown as it came, so subscribers see the data source's
        // exception rather than a ResponseException.
        if (response is Error) {
            throw response.exception
        }
        // Any response that is not Error must be Success; another subtype would fail the cast with
        // ClassCastException.
        val xml = (response as Success).xml
        if (xml.hasChild("error-code")) {
            // An error-code that does not parse as an integer counts as 0 and passes, e.g. "" or
            // "none". A value of "-1" or "12" fails.
            val errorCode = xml.getChild("error-code").value.toIntOrNull() ?: 0
            if (errorCode != 0) {
                // error-message is optional; without it the exception's message is null.
                val message = if (xml.hasChild("error-message")) xml.getChild("error-message").value else null
                throw ResponseException(errorCode, message)
            }
        }
        return xml
    }
}
