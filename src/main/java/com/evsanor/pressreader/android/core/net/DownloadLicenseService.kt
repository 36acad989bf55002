/*
 * Renews the download license of a library item on the calling thread. It sends the item's CID and
 * formatted issue date to the item's own service and copies the returned expiration date,
 * screenshot flag and text-to-speech flag onto the item. It then saves the item through
 * MyLibraryItemDbAdapter and returns the same object.
 */
package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem
import com.evsanor.pressreader.android.core.mylibrary.trx.MyLibraryItemDbAdapter
import com.evsanor.pressreader.android.di.ServiceLocator
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

object DownloadLicenseService {

    fun renewDownloadLicense(myLibraryItem: MyLibraryItem): MyLibraryItem {
        // The pattern reads UTC times with exactly three millisecond digits and a literal Z, and
        // parse throws ParseException on text that does not match.
        val expirationDateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        expirationDateFormatter.timeZone = TimeZone.getTimeZone("UTC")

        val parser = HttpRequestHelper("renew-download-license", false, true)
        val issueDate = IssueService.getDateFormat().format(myLibraryItem.issueDate ?: "")
        parser.setRequestBody("<CID>" + myLibraryItem.cid + "</CID><issueDate>" + issueDate + "</issueDate>")
        parser.sendRequest(ServiceLocator.getInstance().serviceManager.getByName(myLibraryItem.serviceName))
        parser.responseNode.let { xmlNode ->
            val expirationDate = xmlNode.getChild("expiration-date").value
            myLibraryItem.expirationDate = expirationDateFormatter.parse(expirationDate)
            // Any value above zero allows screenshots: "3" sets disableScreenshot to 0, "0" sets
            // it to 1, and a non-numeric value leaves it unchanged.
            xmlNode.getChild("max-screenshot").value.toIntOrNull()?.let { maxScreenshots ->
                myLibraryItem.disableScreenshot = if (maxScreenshots > 0) 0 else 1
            }
            // Same inversion as above: "1" gives setSoundDisabled(0), "0" gives 1.
            xmlNode.getChild("TTS-enable").value.toIntOrNull()?.let { ttsEnabled ->
                myLibraryItem.setSoundDisabled(if (ttsEnabled > 0) 0 else 1)
            }
            // The update runs only after every field is copied, so the stored row matches the
            // returned item.
            MyLibraryItemDbAdapter.update(myLibraryItem)
        }

        return myLibraryItem
    }
}
