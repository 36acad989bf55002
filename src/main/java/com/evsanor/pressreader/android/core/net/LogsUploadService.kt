/*
 * Uploads a log file as a multipart request authorized by an OAuth client-credentials token. The
 * token and its expiry live in the companion object and are shared by every instance. uploadLogs
 * reuses the token while it is valid; otherwise it requests a new one, then uploads. The result is
 * the URL from the upload response's location header.
 */
package com.evsanor.pressreader.android.core.net

import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.resources.ResourceUrl
import com.evsanor.pressreader.android.utils.multipart.MultipartUtility
import io.reactivex.Single
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.HashMap
import timber.log.Timber

class LogsUploadService {
    companion object {
        /**
         * Sent unchanged as the Authorization header. The expiry is kept in epoch seconds, as
         * received in expires_on.
         */
        var accessToken = ""
        var accessTokenExpiresOn = 0L

        private const val OAUTH_BASE_URL = "https://login.microsoftonline.com:443/"
        private const val OAUTH_TENANT_ID = "YOUR_TENANT_ID"
        private const val OAUTH_CLIENT_ID = "YOUR_CLIENT_ID"
        private const val OAUTH_CLIENT_SECRET = "YOUR_CLIENT_SECRET"
        private const val OAUTH_PATH = "$OAUTH_TENANT_ID/oauth2/token"
        private const val OAUTH_REQUEST = "client_id=$OAUTH_CLIENT_ID" +
          "&client_secret=$OAUTH_CLIENT_SECRET" +
          "&grant_type=client_credentials"
    }

    fun uploadLogs(file: File?): Single<String> = if (isAccessTokenValid()) {
        // defer postpones the blocking upload until subscription instead of running it when
        // uploadLogs is called.
        Single.defer { uploadLogs(accessToken, file) }
    } else {
        sendTokenRequest()
          .flatMap {
              // Catches a token response whose expires_on is already past, which doOnSuccess would
              // otherwise store without complaint.
              if (!isAccessTokenValid()) {
                  throw Exception("Cannot get access token to upload logs")
              }
              uploadLogs(accessToken, file)
          }
    }

    private fun uploadLogs(accessToken: String, file: File?): Single<String> {
        var uploadedFileURL = ""
        var multipart: MultipartUtility? = null
        try {
            val url = URL(ResourceUrl.LOGS_UPLOAD.logsUploadUrl)
            val headers = HashMap<String, String>()
            headers["Authorization"] = accessToken
            multipart = MultipartUtility(url, true, headers)
            multipart.addFilePart(file?.name, file, false)
            // Read after the file part is written. A missing header becomes empty and leads to the
            // IOException below.
            uploadedFileURL = multipart.connection.getHeaderField("location") ?: ""
        } catch (ex: Exception) {
            Timber.e(ex)
        } finally {
            // Closed on both success and failure so the connection is released.
            multipart?.close()
        }

        // This throws from the method itself, not inside the returned Single; inside defer or the
        // flatMap it still becomes an error.
        if (uploadedFileURL.isEmpty())
            throw IOException("Error uploading file")
        return Single.just(uploadedFileURL)
    }

    private fun sendTokenRequest(): Single<JsonElement> {
        // Posts form-encoded client credentials without any existing token. On success it
        // overwrites the shared token and expiry before flatMap checks them.
        return JsonRequestHelper(OAUTH_BASE_URL, null, OAUTH_PATH)
          .setContentType("application/x-www-form-urlencoded; charset=UTF-8")
          .setRequestBody(OAUTH_REQUEST)
          .enablePrVerificationWithKey(false)
          .setNoToken()
          .post()
          .doOnSuccess { jsonElement ->
              val jsonObject = jsonElement.asJsonObject
              accessToken = jsonObject.get("access_token").asString
              accessTokenExpiresOn = jsonObject.get("expires_on").asLong
          }
    }

    /**
     * Compares seconds with seconds: with expires_on 5000, now at 4_999_999 ms is 4999 s and still
     * valid, while 5_000_000 ms is 5000 s and invalid.
     */
    private fun isAccessTokenValid(): Boolean =
      accessToken.isNotEmpty() && accessTokenExpiresOn > System.currentTimeMillis() / 1000
}
