/*
 * Wraps the page-set REST endpoints as RxJava calls: each method builds a JsonRequestHelper
 * against the given Service, sends it when subscribed, and maps the JSON reply. A page set is
 * created from an issue id plus page indexes and is known afterwards by the server-assigned id
 * that createPageSet extracts. The composite directLink and createBookmark overloads chain
 * creation with a second request, so the follow-up only runs once the id arrives, and a failure in
 * either step fails the whole result. getPageSetsCollections sends one collections request per id
 * and joins the replies into a map.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.BookmarkedCollection;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.utils.json.JsonHelper;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PageSetService {

    /**
     * Posts the issue id and page indexes and reads the new page set's "id" field from the reply;
     * a reply without "id" fails the Single.
     */
    public static Single<String> createPageSet(Service service, String issueCid, Set<Integer> pageIndexes) {
        return new JsonRequestHelper(service, "v1/pagesets/")
                .setRequestBody(new JsonHelper.JsonBuilder()
                        .add("issue", issueCid)
                        .add("pages", pageIndexes)
                        .build())
                .post()
                .map(result -> result.getAsJsonObject().get("id").getAsString());
    }

    /**
     * Replaces the page list of an existing page set with a PUT; the reply body is discarded and
     * only success or error is kept.
     */
    public static Completable editPageSet(Service service, String pageSetId, Set<Integer> pageIndexes) {
        return new JsonRequestHelper(service, String.format("v1/pagesets/%s", pageSetId))
                .setRequestBody(new JsonHelper.JsonBuilder()
                        .add("pages", pageIndexes)
                        .build())
                .put()
                .toCompletable();
    }

    /**
     * Two-step link: creates the page set, then requests its direct link with the id the server
     * returned.
     */
    public static Single<JsonElement> directLink(Service service, String issueCid, Set<Integer> pageIndexes) {
        return createPageSet(service, issueCid, pageIndexes)
                .flatMap(pageSetId -> directLink(pageSetId, service));
    }

    public static Single<JsonElement> directLink(String pageSetId, Service service) {
        return new JsonRequestHelper(service, String.format("v1/pagesets/%s/directlink/", pageSetId)).get();
    }

    /**
     * Creates a page set and then adds it to the given collection; Completable.fromSingle drops
     * the PUT reply and keeps only success or error.
     */
    public static Completable createBookmark(Service service, String issueCid, Set<Integer> pageIndexes, JsonObject collection) {
        return Completable.fromSingle(createPageSet(service, issueCid, pageIndexes)
                .flatMap(pageSetId -> addToCollections(pageSetId, service, collection)));

    }

    public static Completable createBookmark(Service service, String pageSetId, JsonObject collection) {
        return Completable.fromSingle(addToCollections(pageSetId, service, collection));
    }

    public static Single<JsonElement> getCollections(Service service, String pageSetId) {
        return new JsonRequestHelper(service, String.format("v1/pagesets/%s/collections/", pageSetId)).get();
    }

    public static Single<JsonElement> getPageSet(Service service, String pageSetId) {
        return new JsonRequestHelper(service, String.format("v1/pagesets/%s", pageSetId)).get();
    }

    /**
     * Maps each page-set id to the set of collections it belongs to, loading every id in parallel;
     * if any single request fails, the whole zip fails.
     */
    public static Single<HashMap<String, Set<BookmarkedCollection>>> getPageSetsCollections(Service service, Set<String> pageSetIds) {
        // With no ids there is nothing to zip, so an empty map is returned without sending any
        // request.
        if (pageSetIds.isEmpty()) {
            return Single.just(new HashMap<>());
        }

        // LinkedHashSet keeps the requests in the set's iteration order, which the zipper below
        // relies on to pair each result with its id.
        Set<Single<JsonElement>> requests = new LinkedHashSet<>(pageSetIds.size());
        for (String id : pageSetIds) {
            requests.add(getCollections(service, id));
        }

        return Single.zip(requests, results -> {
            HashMap<String, Set<BookmarkedCollection>> pageSetCollections = new HashMap<>(pageSetIds.size());
            int i = 0;
            // Iterating the unchanged pageSetIds again yields the same order as when the requests
            // were built, so results[i] is this id's reply; e.g. ids {a, b} take results[0] for a
            // and results[1] for b.
            for (String pageSetId : pageSetIds) {
                JsonArray collections = ((JsonElement) results[i++]).getAsJsonObject().get("collections").getAsJsonArray();

                Set<BookmarkedCollection> collectionsSet = new HashSet<>(collections.size());
                for (int j = 0; j < collections.size(); ++j) {
                    collectionsSet.add(new BookmarkedCollection(collections.get(j).getAsJsonObject()));
                }

                pageSetCollections.put(pageSetId, collectionsSet);
            }

            return pageSetCollections;
        });
    }

    /**
     * PUTs the collection object as the body; both createBookmark overloads go through here.
     */
    private static Single<JsonElement> addToCollections(String pageSetId, Service service, JsonObject collection) {
        return new JsonRequestHelper(service, String.format("v1/pagesets/%s/collections/", pageSetId))
                .setRequestBody(collection)
                .put();
    }

    /**
     * Loads all page sets of an issue, turning each element of the reply's "pageSets" array into a
     * PageSet in server order.
     */
    public static Single<List<PageSet>> getIssuePageSets(Service service, String issueCid) {
        return new JsonRequestHelper(service,  String.format("v1/issues/%s/pagesets", issueCid))
                .get()
                .map(result -> {
                    JsonArray pageSetsJson = result.getAsJsonObject().get("pageSets").getAsJsonArray();
                    List<PageSet> pageSets = new ArrayList<>(pageSetsJson.size());
                    for (int i = 0; i < pageSetsJson.size(); ++i) {
                        JsonObject pageSetJson = pageSetsJson.get(i).getAsJsonObject();
                        pageSets.add(new PageSet(pageSetJson));
                    }

                    return pageSets;
                });
    }
}
