/*
 * Fetches and clears full-text search history, and fetches search recommendations, all from the
 * primary service through JsonRequestHelper. search and getRecommendation send a pattern and row
 * count and turn a JSON array of strings into a list of wrapper objects. remove clears the history
 * of one area. Area values are the distinct bit flags 1, 2 and 4.
 */
package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.search.SearchHistory;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class FTSHistoryService {

    /**
     * The chosen value is sent as the SearchArea query parameter.
     */
    public static final int AREA_DEFAULT = 1;
    public static final int AREA_HOTSPOT = 2;
    public static final int AREA_OTHER = 4;

    /**
     * Retained only in source, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Area{
    }

    public static Single<List<SearchHistory>> search(String pattern, int area, int rowCount) {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "fts/GetHistory")
                .appendQueryParameter("useContentProxy", String.valueOf(true))
                .appendQueryParameter("SearchArea", String.valueOf(area))
                .appendQueryParameter("pattern", pattern)
                .appendQueryParameter("rowCount", String.valueOf(rowCount))
                .get()
                .map(jsonElement -> {
                    List<SearchHistory> queries = new ArrayList<>();
                    // A null response gives an empty list. A non-array response, or an element
                    // that is not a JSON string, throws inside map, and the Single errors.
                    if (jsonElement != null) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        if (jsonArray != null) {
                            queries = new ArrayList<>(jsonArray.size());
                            for (int i = 0; i < jsonArray.size(); i++) {
                                queries.add(new SearchHistory(jsonArray.get(i).getAsString()));
                            }
                        }
                    }
                    return queries;
                });
    }

    public static Completable remove(int area) {
        // Uses GET; the response is dropped via toCompletable, so only success or failure remains.
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "fts/RemoveHistory")
                .appendQueryParameter("SearchArea", String.valueOf(area))
                .get()
                .toCompletable();
    }

    /**
     * Same parsing as search, but sends no area and no useContentProxy parameter.
     */
    public static Single<List<Recommendation>> getRecommendation(String pattern, int rowCount) {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "fts/GetRecommendation")
                .appendQueryParameter("pattern", pattern)
                .appendQueryParameter("rowCount", String.valueOf(rowCount))
                .get()
                .map(jsonElement -> {
                    List<Recommendation> queries = new ArrayList<>();
                    if (jsonElement != null) {
                        JsonArray jsonArray = jsonElement.getAsJsonArray();
                        if (jsonArray != null) {
                            queries = new ArrayList<>(jsonArray.size());
                            for (int i = 0; i < jsonArray.size(); i++) {
                                queries.add(new Recommendation(jsonArray.get(i).getAsString()));
                            }
                        }
                    }
                    return queries;
                });

    }

    /**
     * Wrapper holding one recommendation string.
     */
    public static class Recommendation {
        public String value;

        public Recommendation(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // A null or empty value falls back to Object's default class-name-and-hash text.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }

            return super.toString();
        }
    }
}
