/*
 * Builds the XML body of a request. String.format fills a template, with or without a client-info
 * block, using the request type and a payload made of optional authentication XML followed by the
 * caller's body. Each value taken from app info, locale, package name, push id and activation goes
 * through encode, which turns null into an empty string. buildRequestBody does no validation
 * itself, so only check rejects a service flagged invalid.
 */
package com.evsanor.pressreader.android.network.request

import android.text.TextUtils

import com.evsanor.pressreader.android.network.config.GeneralAppInfo

import java.util.Locale

class DqRequest(
        val service: DqActivation?,
        val requestType: String,
        val requestBody: String = "",
        private val appendAuthInfo: Boolean = true,
        private val appendClientInfo: Boolean = true
) {

    private fun getRequestTemplate(
            generalInfo: GeneralAppInfo,
            pushId: String,
            locale: Locale,
            packageName: String
    ): String {
        // Both templates keep exactly two %s slots, type first and payload second, so adding any
        // literal percent sign to the template text would break String.format.
        return if (appendClientInfo) {
            "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                    "<client-info>" +
                    "<software>PRAndroid</software>" +
                    "<version>${encode(generalInfo.codeVersion)}</version>" +
                    "<app-version>${encode(generalInfo.appVersion)}</app-version>" +
                    "<client-type>PC</client-type>" +
                    "<client-subtype>Tablet</client-subtype>" +
                    "<system-manufacturer>${encode(generalInfo.systemManufacturer)}</system-manufacturer>" +
                    "<system-model>${encode(generalInfo.systemModel)}</system-model>" +
                    "<installkey1>${encode(generalInfo.affiliation)}</installkey1>" +
                    "<client-locale-language>${encode(locale.language)}</client-locale-language>" +
                    "<client-locale-country>${encode(locale.country)}</client-locale-country>" +
                    "<client-locale-variant>${encode(locale.variant)}</client-locale-variant>" +
                    "<application-id>${encode(packageName)}</application-id>" +
                    "<default-service-name>${encode(generalInfo.serviceName)}</default-service-name>" +
                    "<device-token>${encode(pushId)}</device-token>" +
                    "</client-info>" +
                    "<request id='0' type='%s'>%s</request>" +
                    "</nd>"
        } else {
            "<?xml version='1.0' encoding='UTF-8'?>" +
                    "<nd version='1.0'>" +
                    "<request id='0' type='%s'>%s</request>" +
                    "</nd>"
        }
    }

    fun check() {
        // This throws only when auth info is wanted and the service is present but flagged
        // invalid. A null service passes, because service?.isValid then yields null, not false.
        if (appendAuthInfo && service?.isValid == false) {
            throw IllegalArgumentException("Service is not valid")
        }
    }

    /**
     * additionalAuthInfo defaults to empty and is inserted raw, without encoding, just before the
     * closing authentication tag.
     */
    private fun buildAuthInfo(generalInfo: GeneralAppInfo, additionalAuthInfo: String = ""): String {
        return "<service-name>${encode(service?.serviceName)}</service-name>" +
                "<authentication>" +
                "<user-name>${encode(service?.userName)}</user-name>" +
                "<activation-number>${service?.activationNumber?.let { encode(it) }}</activation-number>" +
                "<client-number>${generalInfo.clientNumber}</client-number>" +
                additionalAuthInfo +
                "</authentication>"
    }

    fun buildRequestBody(
            generalInfo: GeneralAppInfo,
            pushId: String,
            locale: Locale,
            packageName: String
    ): String {
        return String.format(
                getRequestTemplate(generalInfo, pushId, locale, packageName),
                requestType,
                StringBuilder().apply {
                    if (appendAuthInfo) append(buildAuthInfo(generalInfo))
                    append(requestBody)
                }.toString()
        )
    }

    /**
     * Null becomes an empty string before TextUtils.htmlEncode escapes markup characters, so for
     * example A&B becomes A&amp;B.
     */
    private fun encode(text: String?): String = TextUtils.htmlEncode(text.orEmpty())
}
