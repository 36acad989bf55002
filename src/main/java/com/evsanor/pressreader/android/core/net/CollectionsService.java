/*
 * Wraps the server endpoints for bookmark collections, and for article membership in them, as Rx
 * calls. Each method builds a JsonRequestHelper from a path, optional query parameters and a JSON
 * body, then issues GET, POST, PUT or DELETE. The two list calls unwrap the "items" field and fall
 * back to an empty JsonArray on error, while the other calls pass errors through. Assigning an
 * article goes either through the article endpoint or, for issue articles, through PageSetService
 * bookmarks on a page set. serealizeCollections builds the shared {"collections":[{"id":...}]}
 * body.
 */
package com.evsanor.pressreader.android.core.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.events.BookmarkDeletedEvent;
import com.evsanor.pressreader.android.core.layout.Issue;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.di.ServiceLocator;
import com.evsanor.pressreader.android.reading.nativeflow.model.PageSet;
import com.evsanor.pressreader.android.rx.RxBus;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.net.URLEncoder;
import java.util.Set;

public class CollectionsService {

    /**
     * The user id is URL-encoded into the path, and the flag only toggles
     * enablePrVerificationWithKey. A response without "items" maps to null, which RxJava treats as
     * an error. So that case, a non-object response and any request failure all end as an empty
     * array.
     */
    public static Single<JsonElement> getCollections(Service serverService, String userId, boolean appendPrVerificationKey) {
        return new JsonRequestHelper(serverService, "user/" + URLEncoder.encode(userId) + "/collections")
                .enablePrVerificationWithKey(appendPrVerificationKey)
                .get().map(result -> result.getAsJsonObject().get("items")).onErrorReturn(throwable -> new JsonArray());
    }

    /**
     * Same unwrapping and empty-array fallback as the overload above, but on the plain
     * "collections/" path with no verification key.
     */
    public static Single<JsonElement> getCollections(Service serverService) {
        return new JsonRequestHelper(serverService, "collections/")
                .get().map(result -> result.getAsJsonObject().get("items")).onErrorReturn(throwable -> new JsonArray());
    }

    /**
     * Returns the raw response, and errors reach the subscriber, unlike the two list calls.
     */
    public static Single<JsonElement> getArticleCollections(Service serverService, String articleId) {
        return new JsonRequestHelper(serverService, String.format("v1/articles/%s/collections/", articleId))
                .get();
    }

    /**
     * The body comes from createCollectionInfoString; editCollection sends the same body with PUT
     * to the id path.
     */
    public static Single<JsonElement> createCollection(Service serverService, String collectionName, boolean isPrivate) {
        return new JsonRequestHelper(serverService, "collections/")
                .setRequestBody(createCollectionInfoString(collectionName, isPrivate))
                .post();
    }

    public static Single<JsonElement> editCollection(Service serverService, String collectionId, String collectionName, boolean isPrivate) {
        return new JsonRequestHelper(serverService, String.format("collections/%s/", collectionId))
                .setRequestBody(createCollectionInfoString(collectionName, isPrivate))
                .put();
    }

    /**
     * Builds {"name": collectionName, "isPublic": flag}, with the boolean argument written under
     * "isPublic" unchanged.
     */
    private static JsonObject createCollectionInfoString(String collectionName, boolean isPrivate) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", collectionName);
        jsonObject.addProperty("isPublic", isPrivate);
        return jsonObject;
    }

    public static Single<JsonElement> deleteCollection(Service serverService, String collectionId) {
        return new JsonRequestHelper(serverService, String.format("collections/%s/", collectionId))
                .delete();
    }

    /**
     * Uses the primary service from ServiceLocator rather than a passed one. String.valueOf turns
     * a null userId into "null" before encoding. Results are paged 18 at a time from startDate,
     * which is sent as startToken. plainText is the flag passed to enablePrVerificationWithKey.
     */
    public static Single<JsonElement> getFeed(String userId,
                                              String collectionId,
                                              boolean plainText,
                                              String startDate) {
        return new JsonRequestHelper(ServiceLocator.getInstance().getServiceManager().getPrimaryService(), "users/" + URLEncoder.encode(String.valueOf(userId)) + "/collections/" + URLEncoder.encode(collectionId) + "/items")
                .appendQueryParameter("useContentProxy", "true")
                .appendQueryParameter("startToken", startDate)
                .appendQueryParameter("limit", "18")
                .enablePrVerificationWithKey(plainText)
                .get();
    }

    /**
     * A non-empty set replaces the article's collections with a PUT. A null or empty set deletes
     * them all, so clearing also posts the deletion event.
     */
    public static Completable addToCollections(Service serverService, String articleId, Set<String> collectionIds){
        if (collectionIds != null && !collectionIds.isEmpty()) {
            return Completable.fromSingle(new JsonRequestHelper(serverService, String.format("v1/articles/%s/collections/", articleId))
                    .setRequestBody(serealizeCollections(collectionIds))
                    .put());
        }
        return deleteArticleCollections(serverService, articleId);
    }

    public static Completable deleteArticleCollections(Service serverService, String articleId) {
        // BookmarkDeletedEvent is posted on RxBus only after the DELETE completes, not when it
        // fails.
        return Completable.fromSingle(new JsonRequestHelper(serverService, String.format("v1/articles/%s/collections/", articleId))
                .delete()).doOnComplete(() -> RxBus.getDefault().postEvent(new BookmarkDeletedEvent(articleId)));
    }

    /**
     * Bookmarks a set of issue articles. Without a page set, one is looked up in the issue layout
     * for exactly these articles. If none exists, a bookmark is created from the issue id. If the
     * page set has the same pages, it is bookmarked directly. Otherwise it is first edited to the
     * new articles. The page sets are reloaded afterwards, except in the same-pages case with
     * non-empty or null ids.
     */
    public static Completable addToCollections(Service serverService,
                                               Issue issue,
                                               Set<Integer> articles,
                                               PageSet pageSet,
                                               Set<String> collectionIds){
        // Serialized once so every branch sends the same body; null collectionIds become an empty
        // array.
        JsonObject ids = serealizeCollections(collectionIds);
        MyLibraryItem libraryItem = issue != null ? issue.getMyLibraryItem() : null;
        if (pageSet == null) {
            if (libraryItem != null && libraryItem.getLayout() != null) {
                pageSet = libraryItem.getLayout().getPageSet(articles);
            } else {
                pageSet = null;
            }
        }
        if (pageSet == null) {
            // issue must be non-null on this path, since its id is read.
            return PageSetService
                    .createBookmark(serverService, issue.getId(), articles, ids).andThen(Completable.fromAction(() -> {
                        if (libraryItem != null && libraryItem.getLayout() != null) {
                            libraryItem.getLayout().loadPageSets();
                        }
                    }));
        } else if (pageSet.isTheSamePages(articles)) {
            Completable completable = PageSetService
                    .createBookmark(serverService, pageSet.getId(), ids);
            // Only an empty, non-null set triggers the reload here; a null set skips it.
            if (collectionIds != null && collectionIds.isEmpty()) {
                completable = completable.andThen(Completable.fromAction(() -> {
                    if (libraryItem != null && libraryItem.getLayout() != null) {
                        libraryItem.getLayout().loadPageSets();
                    }
                }));
            }
            return completable;
        } else {
            // A final copy is needed because pageSet is reassigned above, and lambdas capture only
            // effectively final locals.
            PageSet finalPageSet = pageSet;
            // andThen subscribes in order, so the edit finishes before the bookmark. The nested
            // chain runs the final action only after both succeed.
            return PageSetService
                    .editPageSet(serverService, pageSet.getId(), articles)
                    .andThen(PageSetService.createBookmark(serverService, pageSet.getId(), ids)
                    .andThen(Completable.fromAction(() -> {
                        if (libraryItem != null && libraryItem.getLayout() != null) {
                            libraryItem.getLayout().loadPageSets();
                        } else {
                            // With no layout to reload from, the local page set object is updated
                            // to the new articles instead.
                            finalPageSet.rebuildPages(articles);
                        }
                    })));
        }
    }

    /**
     * For example, {"a","b"} gives {"collections":[{"id":"a"},{"id":"b"}]}, in Set iteration
     * order. A null or empty set gives {"collections":[]}.
     */
    public static JsonObject serealizeCollections(Set<String> collectionIds) {
        JsonObject ids = new JsonObject();
        if (collectionIds != null && collectionIds.size() > 0) {
            JsonArray array = new JsonArray();
            for (String collectionId : collectionIds) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", collectionId);
                array.add(jsonObject);
            }
            ids.add("collections", array);
        } else {
            ids.add("collections", new JsonArray());
        }
        return ids;
    }
}
