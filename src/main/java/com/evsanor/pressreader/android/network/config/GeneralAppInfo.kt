/*
 * Holds app and device details, several of which DqRequest HTML-encodes into the client-info and
 * authentication XML of each request.
 */
package com.evsanor.pressreader.android.network.config

data class GeneralAppInfo(
        val codeVersion: String,
        val appVersion: String?,
        val systemManufacturer: String,
        val systemModel: String,
        val affiliation: String,
        val serviceName: String,
        val deviceUserName: String?,
        val networkOperatorName: String,
        val clientNumber: Int
)
