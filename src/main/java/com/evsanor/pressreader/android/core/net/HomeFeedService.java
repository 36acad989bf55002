/*
 * Reads the home feed, category, similar-article and monitor feeds as JSON, and reads or stores
 * the user's home-feed token. Each method builds a JsonRequestHelper with query parameters and
 * returns its Single, except getPreloadData. getPreloadData blocks the calling thread and keeps
 * the preload reply in PRRequestCache for fifteen minutes under a lock shared by all callers.
 */
package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Date;

import timber.log.Timber;

public class HomeFeedService {

    /**
     * Lock held across the cache lookup, the blocking fetch and the cache store, so concurrent
     * preload callers queue up and later ones find the first caller's cached result instead of
     * fetching again.
     */
    private static final Object mPreloadDataLoading = new Object();

    /**
     * Public feed call with a fixed page size of 20 items.
     */
    public static Single<JsonElement> getFeed(int direction, String token, String injectArticleId, boolean include) {
        return getFeed(direction, token, injectArticleId, 20, include);
    }

    /**
     * Same request with limit 0, so no feed items are asked for and the reply only shows how the
     * server treats the token.
     */
    public static Single<JsonElement> checkTokenIsValid(int direction, String token, String injectArticleId, boolean include) {
        return getFeed(direction, token, injectArticleId, 0, include);
    }

    /**
     * injectArticleId is sent only when non-null; every other parameter is always appended, and
     * articleFields takes its value from ArticleFields.getFeedArticleFields.
     */
    private static Single<JsonElement> getFeed(int direction, String token, String injectArticleId, int limit, boolean include) {
        JsonRequestHelper request = new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "v1/homefeed/items")
                .appendQueryParameter("direction", String.valueOf(direction))
                .appendQueryParameter("token", token)
                .appendQueryParameter("limit", String.valueOf(limit))
                .appendQueryParameter("include", Boolean.toString(include))
                .appendQueryParameterIfNotNull("injectArticleId", injectArticleId)
                .appendQueryParameter("articleFields", Integer.toString(ArticleFields.getFeedArticleFields()));

        return request.get();
    }

    public static Completable submitToken(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        // fromSingle waits for the PUT of {"token": token} and discards the reply body, keeping
        // only completion or error.
        return Completable.fromSingle(new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "v1/homefeed/token")
                .setRequestBody(body)
                .put());
    }

    /**
     * Returns null when the service is null or offline, when the request has no hash to cache
     * under, or when the fetch fails, in which case the error is logged. With cleanCache set the
     * cached value is not read, but a fresh result is still stored.
     */
    public static JsonElement getPreloadData(boolean cleanCache, Service service) {
        JsonElement result = null;
        if ((service != null) && (!service.isOffline())) {
            JsonRequestHelper request = new JsonRequestHelper(service, "preload");
            String requestHash = request.getRequestHash();

            if (requestHash != null) {
                synchronized (mPreloadDataLoading) {
                    if (!cleanCache) {
                        result = (JsonElement) PRRequestCache.CACHE.get(requestHash);
                    }
                    if (result == null) {
                        try {
                            // blockingGet runs the request on the calling thread while the lock is
                            // held, so this must not be called from the main thread.
                            result = request.get().blockingGet();
                        } catch (Throwable t) {
                            Timber.e(t);
                        }

                        if (result != null) {
                            // Expiry is an absolute time in milliseconds: now plus 15 * 60 * 1000
                            // = 900000 ms, which is fifteen minutes.
                            PRRequestCache.CACHE.add(requestHash, new Date().getTime() + 15 * 60 * 1000, result);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the token field through JsonHelper.get, passing an empty string as the fallback
     * argument.
     */
    public static Single<String> getLastToken() {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "v1/homefeed/token")
                .get()
                .map(el -> JsonHelper.get(el, "token", ""));
    }

    public static Single<JsonElement> getMonitorArticles(Service service,
                                                         String token,
                                                         long monitorId,
                                                         int pageSize) {
        // Unlike the v1 calls, this takes the service from the caller and sends fixed dir=1 and
        // showSame=true.
        return new JsonRequestHelper(service, "TopNewsFeed/GetMonitorArticles")
                .appendQueryParameter("dir", "1")
                .appendQueryParameter("showSame", "true")
                .appendQueryParameter("pageSize", String.valueOf(pageSize))
                .appendQueryParameter("monitor", String.valueOf(monitorId))
                .appendQueryParameter("token", token)
                .get();
    }

    public static Single<JsonElement> getCategoryArticles(int offset, int limit, String category, String locale) {
        // A null or empty locale selects the path without a locale segment; otherwise the locale
        // is placed between the category and feed/items.
        String requestUrl = TextUtils.isEmpty(locale)
                ? String.format("v1/categories/%s/feed/items", category)
                : String.format("v1/categories/%s/locales/%s/feed/items", category, locale);
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), requestUrl)
                .appendQueryParameter("limit", String.valueOf(limit))
                .appendQueryParameter("offset", String.valueOf(offset))
                .appendQueryParameter("articleFields", Integer.toString(ArticleFields.getFeedArticleFields()))
                .get();
    }

    /**
     * Uses the caller's service rather than the primary one, and sends no articleFields parameter.
     */
    public static Single<JsonElement> getSimilarArticles(Service service, int offset, int limit, String articleId) {
        String endPoint = String.format("articles/%s/similars", articleId);
        return new JsonRequestHelper(service, endPoint)
                .appendQueryParameter("limit", String.valueOf(limit))
                .appendQueryParameter("offset", String.valueOf(offset))
                .get();
    }
}
