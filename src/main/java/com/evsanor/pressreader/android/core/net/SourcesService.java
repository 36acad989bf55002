/*
 * Searches the publication catalog of the primary service and turns each returned item into a
 * Newspaper with title, cid and latest issue date. Results are requested in descending rank order,
 * capped by limit, and parsed in one pass over the "items" array.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.di.ServiceLocator;

import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SourcesService {
    public static Single<List<Newspaper>> getSources(String query, int limit) {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "catalog/publications")
                .appendQueryParameter("orderBy", "rank desc")
                .appendQueryParameter("q", query)
                .appendQueryParameter("limit", String.valueOf(limit))
                .get()
                .map(result -> {
                    List<Newspaper> sources = new ArrayList<>();
                    // A missing reply or a missing "items" field gives an empty list.
                    if (result != null && result.getAsJsonObject().has("items")) {
                        JsonArray itemsJson = result.getAsJsonObject().get("items").getAsJsonArray();

                        if (!itemsJson.isJsonNull()) {
                            // One formatter per reply, reused for every item; it is local to this
                            // call, so no other thread shares it.
                            SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                            for (int i = 0; i < itemsJson.size(); i++) {
                                JsonObject sourceJson = itemsJson.get(i).getAsJsonObject();
                                Newspaper source = new Newspaper();
                                source.setTitle(sourceJson.getAsJsonPrimitive("name").getAsString());
                                source.setCid(sourceJson.getAsJsonPrimitive("cid").getAsString());

                                // A missing or unparsable latestIssue.issueDate is only logged,
                                // and the source is still added with latestIssueDate unset,
                                // whereas a missing name or cid throws and fails the whole Single.
                                try {
                                    source.latestIssueDate = issueDateFormat.parse(sourceJson.getAsJsonObject("latestIssue").getAsJsonPrimitive("issueDate").getAsString());
                                } catch (Throwable e) {
                                    Timber.e(e);
                                }

                                sources.add(source);
                            }
                        }
                    }

                    return sources;});
    }
}
