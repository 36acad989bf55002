/*
 * Builds XML bodies for the server's get-issues action and sends them through DqRequestHelper with
 * the service's activation info. Every body starts with the issue's CID and a yyyy-MM-dd date, and
 * each method then adds its own flags. requestIssue adds supplement, message-queue and Google Play
 * purchase data. The three access-status calls switch purchase confirmation on or off, or ask for
 * an emulated check. For a PressDisplay service, each call also appends advertising and device
 * identifiers. The first request that finds the force-update-ids flag set in
 * BranchAnalyticsDqHelper sends it and clears it, so later requests omit it until it is set again.
 */
package com.evsanor.pressreader.android.core.net.datasource

import android.content.Context
import android.text.TextUtils

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.analytics.branch.BranchAnalyticsDqHelper
import com.evsanor.pressreader.android.core.configuration.AppConfiguration
import com.evsanor.pressreader.android.core.configuration.GeneralInfo
import com.evsanor.pressreader.android.iap.IapData
import com.evsanor.pressreader.android.network.request.DqRequest
import com.evsanor.pressreader.android.network.request.DqResponse
import com.evsanor.pressreader.android.network.requesthelper.DqRequestHelper

import io.reactivex.Single

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IssueDataSource(
    private val appConfiguration: AppConfiguration,
    private val requestHelper: DqRequestHelper,
    private val isGooglePlayEnabled: Boolean,
    private val generalInfo: GeneralInfo,
    private val context: Context
) {

    companion object {
        /**
         * This is a getter, not a stored field, so every access builds a new SimpleDateFormat and
         * no instance of that non-thread-safe class is shared between calls. Locale.US keeps the
         * digits ASCII whatever the device locale is. Dates are formatted in the device's default
         * time zone.
         */
        private val dateFormat: SimpleDateFormat
            get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    fun requestIssue(
        cid: String,
        date: Date,
        includeSupplement: Boolean,
        service: Service,
        iapData: IapData?,
        skipDownload: Boolean
    ): Single<DqResponse> {
        // The supplement and skip flags are exclusive. (true, true) gives only
        // include-supplements, (false, true) gives skip-message-queue, and (false, false) adds
        // neither.
        var postData =
            "<CID>" + cid + "</CID><issueDate>" + dateFormat.format(date) + "</issueDate>" +
                    (if (includeSupplement) "<include-supplements>1</include-supplements>" else if (skipDownload) "<skip-message-queue>1</skip-message-queue>" else "")

        // Purchase data is sent only together with the google-store flag. A null iapData, or one
        // missing either sku or token, leaves just that flag. userid is added only when it is
        // non-null and non-empty.
        if (isGooglePlayEnabled) {
            postData += "<google-store>1</google-store>"
            iapData?.apply {
                if (iapData.sku != null && iapData.token != null) {
                    postData += String.format("<sku>%s</sku>", iapData.sku)
                    postData += String.format("<token>%s</token>", iapData.token)
                    if (!TextUtils.isEmpty(iapData.userId)) {
                        postData += String.format("<userid>%s</userid>", iapData.userId)
                    }
                }
            }
        }

        if (service.isPressDisplay) {
            postData += "<advertising-id>" + generalInfo.aAId + "</advertising-id>"
            postData += "<vendor-id>" + generalInfo.androidId + "</vendor-id>"

            val analyticsDqHelper = BranchAnalyticsDqHelper(context)
            // The flag is read and reset while the body is built, before the request is sent, so
            // it is cleared even if the request later fails.
            if (analyticsDqHelper.forceUpdatingIds()) {
                postData += "<force-update-ids>1</force-update-ids>"
                analyticsDqHelper.setForceUpdatingIds(false)
            }
        }
        return DqRequest(service.dqActivationInfo, "get-issues", postData)
            .let { requestHelper.sendRequestAsync(it) }
    }

    /**
     * Sends enable-purchase-confirmed as 1, with no Google Play or supplement data. The identifier
     * block is the same as in requestIssue.
     */
    fun requestAccessStatusWithPurchaseAttempt(
        cid: String,
        date: Date,
        service: Service
    ): Single<DqResponse> {
        val postData = StringBuilder()
        postData.append("<CID>" + cid + "</CID><issueDate>" + dateFormat.format(date) + "</issueDate>")

        postData.append("<enable-purchase-confirmed>1</enable-purchase-confirmed>")
        if (service.isPressDisplay) {
            postData.append("<advertising-id>" + generalInfo.aAId + "</advertising-id>")
            postData.append("<vendor-id>" + generalInfo.androidId + "</vendor-id>")

            val analyticsDqHelper = BranchAnalyticsDqHelper(context)
            if (analyticsDqHelper.forceUpdatingIds()) {
                postData.append("<force-update-ids>1</force-update-ids>")
                analyticsDqHelper.setForceUpdatingIds(false)
            }
        }

        return DqRequest(service.dqActivationInfo, "get-issues", postData.toString())
            .let { requestHelper.sendRequestAsync(it) }
    }

    /**
     * Differs from requestAccessStatusWithPurchaseAttempt only in sending
     * enable-purchase-confirmed as 0.
     */
    fun requestAccessStatusWithConfirmation(
        cid: String,
        date: Date,
        service: Service
    ): Single<DqResponse> {
        val postData = StringBuilder()
        postData.append("<CID>" + cid + "</CID><issueDate>" + dateFormat.format(date) + "</issueDate>")

        postData.append("<enable-purchase-confirmed>0</enable-purchase-confirmed>")
        if (service.isPressDisplay) {
            postData.append("<advertising-id>" + generalInfo.aAId + "</advertising-id>")
            postData.append("<vendor-id>" + generalInfo.androidId + "</vendor-id>")

            val analyticsDqHelper = BranchAnalyticsDqHelper(context)
            if (analyticsDqHelper.forceUpdatingIds()) {
                postData.append("<force-update-ids>1</force-update-ids>")
                analyticsDqHelper.setForceUpdatingIds(false)
            }
        }

        return DqRequest(service.dqActivationInfo, "get-issues", postData.toString())
            .let { requestHelper.sendRequestAsync(it) }
    }

    /**
     * Always sends emulate as 1. google-store is added only when direct payment is disabled in the
     * app configuration, whereas requestIssue keys that flag off isGooglePlayEnabled.
     */
    fun requestAccessStatus(cid: String, date: Date, service: Service): Single<DqResponse> {
        val postData = StringBuilder()
        postData.append(
            "<CID>" + cid + "</CID><issueDate>" + dateFormat.format(date) + "</issueDate>" +
                    "<emulate>1</emulate>"
        )
        if (!appConfiguration.features.enableDirectPayment) {
            postData.append("<google-store>1</google-store>")
        }
        if (service.isPressDisplay) {
            postData.append("<advertising-id>" + generalInfo.aAId + "</advertising-id>")
            postData.append("<vendor-id>" + generalInfo.androidId + "</vendor-id>")

            val analyticsDqHelper = BranchAnalyticsDqHelper(context)
            if (analyticsDqHelper.forceUpdatingIds()) {
                postData.append("<force-update-ids>1</force-update-ids>")
                analyticsDqHelper.setForceUpdatingIds(false)
            }
        }

        return DqRequest(service.dqActivationInfo, "get-issues", postData.toString())
            .let { requestHelper.sendRequestAsync(it) }
    }
}
