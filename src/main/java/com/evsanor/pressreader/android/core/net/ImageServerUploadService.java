/*
 * Uploads an image to the image server in three dependent steps: create a file entry in a folder,
 * send the bytes as multipart, then commit the entry. Each step's id feeds the next through
 * flatMap, so the order cannot change. The whole chain runs on the io scheduler, and any step's
 * failure ends the Single with that error.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.utils.file.FileUtil;
import com.evsanor.pressreader.android.utils.multipart.MultipartUtility;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import timber.log.Timber;

public class ImageServerUploadService {

    /**
     * Folder names used both as the request path and as the prefix of the uploaded file name.
     */
    public static final String PROFILE_COVER = "channel-bg-images";

    public static final String ARTICLE_IMAGE = "article-images";

    public static Single<String> upload(Service service,
                                        String folder,
                                        String contentType,
                                        InputStream fileData,
                                        MultipartUtility.UploadListener listener) {

        // The id from createFileEntry is passed to uploadFile, and the fileId from the upload
        // reply is the one committed, so the emitted string is the id returned by the commit call.
        return createFileEntry(service, folder, contentType)
                .flatMap(id -> uploadFile(service, folder, fileData, id, listener))
                .flatMap(id -> commitFileEntry(service, folder, id))
                .subscribeOn(Schedulers.io());
    }

    private static Single<String> createFileEntry(Service service,
                                           String folder,
                                           String contentType) {
        // setBaseUrl points the request at the upload server instead of the service's usual base,
        // with the folder as the path; the reply's id names the new entry.
        return new JsonRequestHelper(service, folder)
                .setBaseUrl(ClientConfigService.getImageServerUploadUrl())
                .appendQueryParameter("contentType", contentType)
                .get()
                .map(el -> el.getAsJsonObject().get("id").getAsString());
    }

    private static Single<String> commitFileEntry(Service service,
                                           String folder,
                                           String fileId) {
        // The form-encoded body "=" + fileId is a single pair with an empty name whose value is
        // the id.
        return new JsonRequestHelper(service, folder)
                .setBaseUrl(ClientConfigService.getImageServerUploadUrl())
                .setContentType("application/x-www-form-urlencoded; charset=UTF-8")
                .setRequestBody("=" + fileId)
                .put()
                .map(el -> el.getAsJsonObject().get("id").getAsString());
    }

    private static Single<String> uploadFile(Service service,
                                      String folder,
                                      InputStream fileData,
                                      String fileId,
                                      MultipartUtility.UploadListener listener) {

        // Runs the blocking upload inside fromCallable, so IO and token errors become errors of
        // the Single.
        return Single.fromCallable(() -> doFileUpload(service, folder, fileData, fileId, listener).get("fileId").getAsString()).subscribeOn(Schedulers.io());
    }

    private static JsonObject doFileUpload(Service service,
                                           String folder,
                                           InputStream fileData,
                                           String fileId,
                                           MultipartUtility.UploadListener listener) throws IOException, AuthService.TokenRetrievalException {
        MultipartUtility multipart = null;
        try {
            // The folder is appended straight to the configured upload URL, and the entry id
            // travels in the X-File-Identifier header alongside the access token.
            URL url = new URL(ClientConfigService.getImageServerUploadUrl() + folder);
            HashMap<String, String> headers = new HashMap<>(2);
            headers.put("X-File-Identifier", fileId);
            headers.put("ND-Access-Token", AuthService.getOnlineToken(service));
            multipart = new MultipartUtility(url, true, headers);
            // The file name is the folder plus the current time in milliseconds with a .jpg
            // suffix, whatever content type was given to createFileEntry.
            multipart.addFilePart("fileToUpload", folder + System.currentTimeMillis() + ".jpg", fileData, listener);

            HttpURLConnection connection = multipart.getConnection();

            // Any status other than 200 has its error body read line by line and logged before an
            // IOException with no message is thrown.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                StringBuilder error = new StringBuilder();
                String line;
                while((line = reader.readLine()) != null) {
                    error.append(line);
                }
                Timber.tag("ImageServerUpload").e(error.toString());
                throw new IOException();
            }

            return new JsonParser().parse(FileUtil.readStream(connection.getInputStream()).toString()).getAsJsonObject();
        } finally {
            // Closes the multipart helper on success and on every error path; multipart stays null
            // only if setup failed before it was created.
            if (multipart != null) {
                multipart.close();
            }
        }
    }
}
