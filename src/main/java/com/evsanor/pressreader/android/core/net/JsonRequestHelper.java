package com.evsanor.pressreader.android.core.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Language;
import com.evsanor.pressreader.android.core.net.exception.JsonException;
import com.evsanor.pressreader.android.core.resources.ResourceUrl;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.file.FileUtil;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * JSON REST client of the OnlineServices API. A request is built fluently and sent when the Single
 * returned by get, post, put or delete is subscribed, on the io scheduler.
 * <p>
 * The address is the base (ResourceUrl.ONLINE_SERVICES for the service, or the base given to the
 * constructor or to setBaseUrl) followed by the path, then accessToken (the service's online token,
 * the token given to setToken, or none after setNoToken), then the query parameters in the order
 * they were appended. An HTTP status outside 2xx fails the Single with a JsonException carrying the
 * status and the error body; an empty body succeeds with JsonNull.
 */
public class JsonRequestHelper {
    private static final String TAG = "JsonRequestHelper";
    private static final int CONNECTION_CONNECT_TIMEOUT = 30000;
    private static final int CONNECTION_READ_TIMEOUT = 30000;
    private static final String CONTENT_TYPE_JSON = "application/json";

    private final Service mService;
    private String mBaseUrl;
    private final String mPath;
    private final Uri mUri;
    /**
     * A list of pairs rather than a map keeps the append order and allows repeated keys.
     */
    private final List<Pair<String, String>> mQueryParameters = new ArrayList<>();
    private String mRequestBody;
    private String mContentType = CONTENT_TYPE_JSON;
    private String mToken;
    private boolean mUseToken = true;
    private boolean mPrVerification = true;
    private boolean m404isEmpty;

    public JsonRequestHelper(Service service, String path) {
        this(null, service, path);
    }

    /**
     * The path is appended to baseUrl as given, so the base must end with a separator.
     */
    public JsonRequestHelper(String baseUrl, Service service, String path) {
        mBaseUrl = baseUrl;
        mService = service;
        mPath = path;
        mUri = null;
    }

    /**
     * The uri is used as the whole address; no base or path is added.
     */
    public JsonRequestHelper(Service service, Uri uri) {
        mService = service;
        mPath = null;
        // mBaseUrl stays null; buildUrl never reads it when mUri is set.
        mUri = uri;
    }

    public JsonRequestHelper setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    /**
     * A null value is appended as given; use appendQueryParameterIfNotNull to skip it.
     */
    public JsonRequestHelper appendQueryParameter(String key, String value) {
        mQueryParameters.add(new Pair<>(key, value));
        return this;
    }

    public JsonRequestHelper appendQueryParameterIfNotNull(String key, String value) {
        if (value != null) {
            appendQueryParameter(key, value);
        }
        return this;
    }

    public JsonRequestHelper setRequestBody(String body) {
        mRequestBody = body;
        return this;
    }

    public JsonRequestHelper setRequestBody(JsonElement body) {
        mRequestBody = body == null ? null : body.toString();
        return this;
    }

    public JsonRequestHelper setRequestBody(Gson gson, Object body) {
        mRequestBody = gson.toJson(body);
        return this;
    }

    public JsonRequestHelper setContentType(String contentType) {
        mContentType = contentType;
        return this;
    }

    /**
     * Sends the given token instead of fetching the service's online token.
     */
    public JsonRequestHelper setToken(String token) {
        mToken = token;
        // Also re-enables the token after an earlier setNoToken.
        mUseToken = true;
        return this;
    }

    /**
     * No accessToken is sent, and none is fetched.
     */
    public JsonRequestHelper setNoToken() {
        mToken = null;
        mUseToken = false;
        return this;
    }

    /**
     * On by default: the request identifies itself as the PressReader client (its User-Agent);
     * turned off for addresses outside the PressReader services.
     */
    public JsonRequestHelper enablePrVerificationWithKey(boolean enable) {
        mPrVerification = enable;
        return this;
    }

    /**
     * When set, a 404 answer succeeds with JsonNull instead of failing.
     */
    public JsonRequestHelper set404isEmpty(boolean value) {
        m404isEmpty = value;
        return this;
    }

    public Single<JsonElement> get() {
        return send("GET");
    }

    public Single<JsonElement> post() {
        return send("POST");
    }

    public Single<JsonElement> put() {
        return send("PUT");
    }

    public Single<JsonElement> delete() {
        return send("DELETE");
    }

    /**
     * Hash of the address (without the token) and the body, so the same request for the same
     * service hashes the same; null when no base address is known.
     */
    public String getRequestHash() {
        // Built without accessToken, so the hash does not change when the token does. The same
        // address, parameters and body always give the same CRC32.
        String url = buildUrl(null);
        if (url == null) {
            return null;
        }
        return FileUtil.computeCRC32(url + (mRequestBody == null ? "" : mRequestBody));
    }

    private Single<JsonElement> send(String method) {
        // Deferred: the token, the connection and the request all happen per subscription, so
        // subscribing twice sends twice.
        return Single.fromCallable(() -> execute(method)).subscribeOn(Schedulers.io());
    }

    private String getBaseUrl() {
        if (mBaseUrl != null) {
            return mBaseUrl;
        }
        return ResourceUrl.ONLINE_SERVICES.getOnlineViewUrl(mService);
    }

    private String buildUrl(String token) {
        Uri.Builder builder;
        if (mUri != null) {
            builder = mUri.buildUpon();
        } else {
            String baseUrl = getBaseUrl();
            // A null or empty base gives null. execute turns that into an IOException, and
            // getRequestHash returns null.
            if (TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            builder = Uri.parse(baseUrl + mPath).buildUpon();
        }
        // An empty token adds no accessToken. When one is sent, it comes before the appended
        // parameters.
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("accessToken", token);
        }
        for (Pair<String, String> parameter : mQueryParameters) {
            builder.appendQueryParameter(parameter.first, parameter.second);
        }
        return builder.build().toString();
    }

    private JsonElement execute(String method) throws Exception {
        String token = null;
        if (mUseToken) {
            // The service's online token is fetched at send time, on the io thread.
            token = mToken != null ? mToken : AuthService.getOnlineToken(mService);
        }

        String urlString = buildUrl(token);
        if (urlString == null) {
            throw new IOException("No online services url");
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        try {
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(CONNECTION_CONNECT_TIMEOUT);
            connection.setReadTimeout(CONNECTION_READ_TIMEOUT);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json, text/javascript, */*; q=0.01");
            connection.setRequestProperty("Accept-Language", getAcceptLanguage(Locale.getDefault()));
            // No User-Agent is set while GeneralInfo is not available.
            if (mPrVerification && ServiceLocator.getInstance().getGeneralInfo() != null) {
                connection.setRequestProperty("User-Agent", ServiceLocator.getInstance().getGeneralInfo().getPressReaderBrowserString());
            }

            // The log line leaves out the token.
            Timber.tag(TAG).d("%s %s [RQ]: %s", method, buildUrl(null), mRequestBody);

            // A body is never written for GET, even when one was set.
            if (mRequestBody != null && !"GET".equals(method)) {
                connection.setRequestProperty("Content-Type", mContentType);
                connection.setDoOutput(true);
                try (OutputStream outputStream = connection.getOutputStream()) {
                    outputStream.write(mRequestBody.getBytes(StandardCharsets.UTF_8));
                }
            }

            int responseCode = connection.getResponseCode();
            // Checked before the 2xx test, so a 404 succeeds only when set404isEmpty was called.
            if (m404isEmpty && responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                return JsonNull.INSTANCE;
            }
            // Redirects were followed already, so only the final status decides; any status
            // outside 200–299 fails.
            if (responseCode < 200 || responseCode >= 300) {
                String error = getErrorMessage(connection);
                Timber.tag(TAG).e("%s %s [RS]: %d %s", method, buildUrl(null), responseCode, error);
                // The error body may be empty when the server sent none.
                throw new JsonException(error, responseCode);
            }

            String response;
            try (InputStream inputStream = connection.getInputStream()) {
                response = readStream(inputStream);
            }
            Timber.tag(TAG).d("%s %s [RS]: %d %s", method, buildUrl(null), responseCode, response);

            // A body of only whitespace, or none (e.g. 204), gives JsonNull rather than a parse
            // error.
            if (TextUtils.isEmpty(response) || response.trim().isEmpty()) {
                return JsonNull.INSTANCE;
            }
            // Malformed JSON throws here and fails the Single.
            return JsonParser.parseString(response);
        } finally {
            // In finally, so the connection is released on errors and thrown exceptions too.
            connection.disconnect();
        }
    }

    private static String readStream(InputStream inputStream) throws IOException {
        // getErrorStream gives null when there is no error body.
        if (inputStream == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with "\n", so "a\r\nb\n" reads as "a\nb".
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        }
        return sb.toString();
    }

    /**
     * The body of an error response; empty when there is none or it cannot be read.
     */
    public static String getErrorMessage(HttpURLConnection connection) {
        try {
            return readStream(connection.getErrorStream());
        } catch (IOException e) {
            Timber.tag(TAG).e(e);
            return "";
        }
    }

    /**
     * The locale as the services expect it: the .NET language code, then the country when there
     * is one, e.g. "he-IL" for the Java locale iw_IL.
     */
    public static String getAcceptLanguage(Locale locale) {
        String language = Language.convertIsoJava2Net(locale.getLanguage());
        // Without a country only the language code is sent, e.g. "he".
        return TextUtils.isEmpty(locale.getCountry()) ? language : language + "-" + locale.getCountry();
    }
}
