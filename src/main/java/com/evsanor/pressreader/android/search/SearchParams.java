/*
 * Holds the parameters of one search request as a JSON object, with "query" as the search text and
 * optional "in" as its scope, plus an Article reference that is kept outside the JSON. extend
 * merges keys from another JSON object, and toString serializes only the JSON part. JSON errors
 * are logged through Timber and swallowed, so no method here throws them.
 */
package com.evsanor.pressreader.android.search;

import com.evsanor.pressreader.android.core.layout.Article;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class SearchParams {

    private final JSONObject mData = new JSONObject();
    /**
     * Not part of mData, so it never appears in toString output.
     */
    private Article mArticle;

    public SearchParams() {
    }

    public SearchParams(String text) {
        try {
            mData.put("query", text);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    public SearchParams(String title, String searchIn) {
        try {
            mData.put("query", title);
            mData.put("in", searchIn);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    /**
     * Each incoming key overwrites any existing key of the same name, including "query". If a put
     * fails partway, the keys copied before the failure remain. Returns this so calls can be
     * chained.
     */
    public SearchParams extend(JSONObject params) {

        try {
            for (Iterator<String> iterator = params.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                mData.put(key, params.get(key));
            }
        } catch (JSONException e) {
            Timber.e(e);
        }
        return this;
    }

    @Override
    public String toString() {
        return mData.toString();
    }

    public void setArticle(Article article) {
        mArticle = article;
    }

    public String getText() {
        // optString gives an empty string when "query" was never set, as with the no-argument
        // constructor.
        return mData.optString("query");
    }

    public Article getArticle() {
        return mArticle;
    }

    public void setText(String text) {
        try {
            mData.put("query", text);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    public String getDataParameter(String key) {
        return mData.optString(key);
    }

    public String getDataParameter(String key, String defaultValue) {
        return mData.optString(key, defaultValue);
    }
}
