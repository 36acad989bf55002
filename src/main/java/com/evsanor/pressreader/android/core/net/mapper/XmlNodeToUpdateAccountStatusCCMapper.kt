/*
 * Builds an UpdateAccountStatus from a credit-card update reply. A status not starting with OK
 * adds an error under code 606, and the challenge URL and pending order id are always copied.
 */
package com.evsanor.pressreader.android.core.net.mapper

import android.util.Pair

import com.evsanor.pressreader.android.core.net.AccountManagmentService
import com.evsanor.pressreader.android.utils.xml.XmlNode

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class XmlNodeToUpdateAccountStatusCCMapper @Inject constructor() {

    fun map(xmlNode: XmlNode): AccountManagmentService.UpdateAccountStatus {
        val status = AccountManagmentService.UpdateAccountStatus().apply {
            errorCodes = arrayListOf()
        }
        val trim = xmlNode.getChild("status").value
        // The check is case-insensitive, so "ok" and "OK-done" pass, while "pending" and an empty
        // status both record an error.
        if (trim.isEmpty() || !trim.uppercase(Locale.ENGLISH).startsWith("OK")) {
            val errorCode = xmlNode.getChild("error-code").value
            val errorMessage = xmlNode.getChild("error-message").value
            if (errorCode == null || errorCode.isEmpty() || errorMessage == null || errorMessage.isEmpty()) {
                status.errorCodes.add(Pair.create(606, "Unable to update credit info"))
            } else {
                status.errorCodes.add(Pair.create(606, errorMessage))
            }
        }
        val challege = xmlNode.getChild("challengeUrl").value
        val orderId = xmlNode.getChild("orderId").value
        status.challengeUrl = challege
        status.pendingOrderId = orderId
        // Any status other than exactly "pending" becomes "ok", even a failed one, so failure
        // shows only in errorCodes.
        status.status = if (trim == "pending") "pending" else "ok"
        return status
    }

}
